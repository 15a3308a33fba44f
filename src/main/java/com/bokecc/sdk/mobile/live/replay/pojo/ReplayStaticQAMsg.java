/*
 * Parses a question from JSON together with its answers array, building each answer with this same
 * constructor, so an answer's own answers array would be read as well.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 回放元数据里的一个提问及其回答（回答也是本类，没有下一层回答；time 为秒）
 */
public class ReplayStaticQAMsg {
    private final String id;
    private final String userName;
    private final String content;
    private final int time;
    private final ArrayList<ReplayStaticQAMsg> answers = new ArrayList<>();

    public ReplayStaticQAMsg(JSONObject json) throws JSONException {
        id = json.optString("id");
        userName = json.optString("userName");
        content = json.optString("content");
        time = json.optInt("time");
        JSONArray array = json.optJSONArray("answers");
        // A missing or non-array answers value makes optJSONArray return null, which the loop
        // condition turns into an empty list. An element that is not an object makes getJSONObject
        // throw a JSONException out of the constructor.
        for (int i = 0; array != null && i < array.length(); i++) {
            answers.add(new ReplayStaticQAMsg(array.getJSONObject(i)));
        }
    }

    public String getId() { return id; }
    public String getUserName() { return userName; }
    public String getContent() { return content; }
    public int getTime() { return time; }
    public ArrayList<ReplayStaticQAMsg> getAnswers() { return answers; }
}
