/*
 * Mutable holder for a title and description, filled by the two-argument constructor or the
 * setters; RecordInfo extends it unchanged.
 */
package com.bokecc.sdk.mobile.live.pojo;

/**
 * 回放记录的基本信息：标题与简介
 */
public class BaseRecordInfo {
    private String title;
    private String description;

    /**
     * Leaves both fields null.
     */
    public BaseRecordInfo() {
    }

    public BaseRecordInfo(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
