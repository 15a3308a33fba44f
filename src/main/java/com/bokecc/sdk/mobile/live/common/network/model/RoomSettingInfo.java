/*
 * Parses replay room settings into three integer flags read with fallbacks and an optional video
 * logo.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.sdk.mobile.live.pojo.VideoLogo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回放的房间设置：跑马灯、弹幕开关（1 开），文档显示模式，视频角标
 */
public class RoomSettingInfo {
    private final int marquee;
    private final int barrage;
    private final int documentDisplayMode;
    private VideoLogo videoLogo;

    public RoomSettingInfo(JSONObject json) throws JSONException {
        // A missing or non-numeric marquee or barrage reads as 0.
        marquee = json.optInt("marquee");
        barrage = json.optInt("barrage");
        // Unlike the other two flags, a missing documentDisplayMode falls back to 1, not 0.
        documentDisplayMode = json.optInt("documentDisplayMode", 1);
        // videoLogo stays null unless the key holds a JSON object.
        JSONObject logo = json.optJSONObject("videoLogo");
        if (logo != null) {
            videoLogo = new VideoLogo(logo);
        }
    }

    public int getMarquee() {
        return marquee;
    }

    public int getBarrage() {
        return barrage;
    }

    public int getDocumentDisplayMode() {
        return documentDisplayMode;
    }

    public VideoLogo getVideoLogo() {
        return videoLogo;
    }
}
