package com.bokecc.sdk.mobile.live.pojo;

/**
 * 回放记录的标题与简介
 */
public class RecordInfo {
    private String title;
    private String description;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
