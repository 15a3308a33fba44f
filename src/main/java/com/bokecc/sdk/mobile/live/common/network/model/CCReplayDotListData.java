/*
 * Parses a dots array into a list of time and description pairs, kept in array order.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放打点：时间点（秒）与说明
 */
public class CCReplayDotListData {
    private final List<Dot> dots = new ArrayList<>();

    public CCReplayDotListData(JSONObject json) throws JSONException {
        // getJSONArray throws JSONException when dots is missing or not an array, so construction
        // fails rather than giving an empty list.
        JSONArray array = json.getJSONArray("dots");
        for (int i = 0; i < array.length(); i++) {
            JSONObject dot = array.getJSONObject(i);
            // time must be readable as an int or getInt throws; a missing desc becomes an empty
            // string.
            dots.add(new Dot(dot.getInt("time"), dot.optString("desc")));
        }
    }

    public List<Dot> getDots() {
        return dots;
    }

    public static class Dot {
        private final int time;
        private final String desc;

        public Dot(int time, String desc) {
            this.time = time;
            this.desc = desc;
        }

        public int getTime() {
            return time;
        }

        public String getDesc() {
            return desc;
        }
    }
}
