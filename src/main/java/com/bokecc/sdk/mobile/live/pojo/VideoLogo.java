/*
 * Reads a video corner logo from a JSON object: an image URL, empty when absent, and an integer
 * position, zero when absent.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

/**
 * 视频角标：图片地址与位置
 */
public class VideoLogo {
    private String logoUrl;
    private int logoPosition;

    public VideoLogo(JSONObject json) {
        logoUrl = json.optString("url");
        logoPosition = json.optInt("position");
    }

    public String getLogoUrl() { return logoUrl; }
    public int getLogoPosition() { return logoPosition; }
}
