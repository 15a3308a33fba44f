/*
 * Keeps the rule JSON by reference and looks up a file name by metadata kind.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import org.json.JSONObject;

/**
 * 元数据规则：每类元数据（broadcast、chat、qa、practice、page、draw、animation）所在的文件名，
 * 相对于规则文件所在的目录
 */
public class CCRePlayMetaDataRule {
    private final JSONObject documents;

    public CCRePlayMetaDataRule(JSONObject json) {
        documents = json;
    }

    /** 某类元数据的文件名，没有这一类时为 null */
    public String getDocument(String kind) {
        // isNull is true for a missing key and for JSON null alike; other values come back as
        // strings via optString.
        return documents.isNull(kind) ? null : documents.optString(kind);
    }
}
