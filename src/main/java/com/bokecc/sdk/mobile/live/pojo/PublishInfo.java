/*
 * Read-only publish state parsed from one JSON object.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

/**
 * 直播间的推流状态
 */
public class PublishInfo {
    private String id;
    private boolean publishing;

    public PublishInfo(JSONObject json) {
        id = json.optString("id");
        // Only a status of exactly 1 counts as publishing; missing or other values give false.
        publishing = json.optInt("status") == 1;
    }

    public String getId() { return id; }
    public boolean isPublishing() { return publishing; }
}
