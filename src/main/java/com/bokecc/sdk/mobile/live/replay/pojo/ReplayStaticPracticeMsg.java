/*
 * Parses one in-class test from a JSON object into an immutable id, type, title and time, with
 * empty strings and zeros for missing keys. ReplayPracticeInfo copies all four.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import org.json.JSONObject;

/**
 * 回放元数据里的一道随堂测（type：题型；time 为秒）
 */
public class ReplayStaticPracticeMsg {
    private final String id;
    private final int type;
    private final String title;
    private final int time;

    public ReplayStaticPracticeMsg(JSONObject json) {
        id = json.optString("id");
        type = json.optInt("type");
        title = json.optString("title");
        time = json.optInt("time");
    }

    public String getId() { return id; }
    public int getType() { return type; }
    public String getTitle() { return title; }
    public int getTime() { return time; }
}
