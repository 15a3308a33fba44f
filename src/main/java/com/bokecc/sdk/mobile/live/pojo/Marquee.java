/*
 * Holds marquee configuration text unchanged and can build a default text configuration from a
 * viewer name.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

/**
 * 跑马灯：其内容为一段 JSON 配置文本
 */
public class Marquee {
    private final String content;

    public Marquee(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /** 未配置跑马灯时，用观看者名字生成的默认跑马灯 */
    public static String getDefault(String name) {
        // JSONObject.quote escapes the name and adds its quotes, so names containing quotes or
        // backslashes still give valid JSON.
        return "{\"type\":\"text\",\"text\":{\"content\":" + JSONObject.quote(name)
                + ",\"font_size\":20,\"color\":\"0xf0f00f\"},\"alpha\":0.8,\"duration\":5000}";
    }
}
