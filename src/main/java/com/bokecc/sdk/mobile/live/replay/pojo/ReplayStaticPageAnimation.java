/*
 * Reads one animation step from JSON into immutable fields. A missing step, page number or time
 * parses as zero, and a missing docId as an empty string, so an absent value can't be told apart
 * from zero.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import org.json.JSONObject;

/**
 * 回放元数据里的一步页内动画：在 time（秒）时文档 docId 第 pageNum 页走到第 step 步
 */
public class ReplayStaticPageAnimation {
    private final String docId;
    private final int pageNum;
    private final int step;
    private final int time;

    public ReplayStaticPageAnimation(JSONObject json) {
        docId = json.optString("docId");
        pageNum = json.optInt("pageNum");
        step = json.optInt("step");
        time = json.optInt("time");
    }

    public String getDocId() { return docId; }
    public int getPageNum() { return pageNum; }
    public int getStep() { return step; }
    public int getTime() { return time; }
}
