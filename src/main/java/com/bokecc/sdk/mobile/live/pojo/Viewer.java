/*
 * Holds one viewer parsed from a login or digest JSON object: id, name, key, group id and an
 * optional marquee. Missing text keys become empty strings. The marquee stays null unless the JSON
 * has a marquee key, and it can also be set later through the setter.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 观看者：直播登录、回放登录和回放摘要里的用户
 */
public class Viewer {
    private String id;
    private String name;
    private String key;
    private String groupId;
    private Marquee marquee;

    public Viewer() {
    }

    public Viewer(JSONObject json) throws JSONException {
        id = json.optString("id");
        name = json.optString("name");
        key = json.optString("key");
        groupId = json.optString("groupId");
        if (json.has("marquee")) {
            // The value under marquee is read as text, so a nested object reaches Marquee as its
            // JSON string.
            marquee = new Marquee(json.optString("marquee"));
        }
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getKey() { return key; }
    public String getGroupId() { return groupId; }
    public Marquee getMarquee() { return marquee; }
    public void setMarquee(Marquee marquee) { this.marquee = marquee; }
}
