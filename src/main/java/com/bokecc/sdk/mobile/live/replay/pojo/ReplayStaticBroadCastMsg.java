/*
 * Parses one broadcast from JSON into fixed fields. A missing id or content becomes an empty
 * string, and a missing time becomes zero.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import org.json.JSONObject;

/**
 * 回放元数据里的一条广播（time 为秒）
 */
public class ReplayStaticBroadCastMsg {
    private final String id;
    private final String content;
    private final int time;

    public ReplayStaticBroadCastMsg(JSONObject json) {
        id = json.optString("id");
        content = json.optString("content");
        time = json.optInt("time");
    }

    public String getId() { return id; }
    public String getContent() { return content; }
    public int getTime() { return time; }
}
