/*
 * Parses one stroke from a JSON object into immutable fields. Absent keys leave docId and data as
 * empty strings and pageNum and time as zero, so a stroke without a docId arrives with an empty
 * docId, not null.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import org.json.JSONObject;

/**
 * 回放元数据里的一笔画笔：在 time（秒）时画到文档 docId 的第 pageNum 页；没有 docId 的是全局画笔。
 * data 为画笔内容（JSON 文本，交给文档组件）
 */
public class ReplayDrawData {
    private final String docId;
    private final int pageNum;
    private final int time;
    private final String data;

    public ReplayDrawData(JSONObject json) {
        docId = json.optString("docId");
        pageNum = json.optInt("pageNum");
        time = json.optInt("time");
        data = json.optString("data");
    }

    public String getDocId() { return docId; }
    public int getPageNum() { return pageNum; }
    public int getTime() { return time; }
    public String getData() { return data; }
}
