/*
 * Reads the rule file's url and key from a response object; optString turns a missing key into an
 * empty string.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import org.json.JSONObject;

/**
 * 元数据规则文件的地址，以及取规则和元数据文件时要带的 key
 */
public class CCReplayMetaDataRuleAddress {
    private final String url;
    private final String key;

    public CCReplayMetaDataRuleAddress(JSONObject json) {
        url = json.optString("url");
        key = json.optString("key");
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }
}
