/*
 * Parses one participant from JSON, assigning only the fields whose keys exist.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One participant of a multi-voice (co-host) session. Fields whose keys are absent stay null or 0.
 */
public class InterlocutorInfo {
    private String id;
    private String name;
    private int role;

    public InterlocutorInfo(JSONObject jsonObject) throws JSONException {
        // The has checks keep id and name null for missing keys; optString alone would turn them
        // into empty strings.
        if (jsonObject.has("id"))
            id = jsonObject.optString("id");
        if (jsonObject.has("name"))
            name = jsonObject.optString("name");
        // A value optInt cannot read as a number leaves role at 0.
        if (jsonObject.has("role"))
            role = jsonObject.optInt("role");
    }

    @Override
    public String toString() {
        return "InterlocutorInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", role=" + role +
                '}';
    }
}
