/*
 * Reads the replay video's play URL from a JSON object, as an empty string when the key is
 * missing.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import org.json.JSONObject;

/**
 * 回放视频的播放地址
 */
public class ReplayUrlInfo {
    private final String url;

    public ReplayUrlInfo(JSONObject json) {
        url = json.optString("url");
    }

    public String getUrl() {
        return url;
    }
}
