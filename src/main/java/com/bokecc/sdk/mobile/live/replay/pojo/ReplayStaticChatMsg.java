/*
 * Parses one chat entry from a JSON object into immutable fields: id, user id, user name and role,
 * content and time. Missing text keys become empty strings, and a missing or non-numeric time
 * becomes zero. ReplayChatMsg copies these fields for users.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import org.json.JSONObject;

/**
 * 回放元数据里的一条聊天（time 为秒）
 */
public class ReplayStaticChatMsg {
    private final String id;
    private final String userId;
    private final String userName;
    private final String userRole;
    private final String content;
    private final int time;

    public ReplayStaticChatMsg(JSONObject json) {
        id = json.optString("id");
        userId = json.optString("userId");
        userName = json.optString("userName");
        userRole = json.optString("userRole");
        content = json.optString("content");
        time = json.optInt("time");
    }

    public String getId() { return id; }
    public String getUserId() { return userId; }
    public String getUserName() { return userName; }
    public String getUserRole() { return userRole; }
    public String getContent() { return content; }
    public int getTime() { return time; }
}
