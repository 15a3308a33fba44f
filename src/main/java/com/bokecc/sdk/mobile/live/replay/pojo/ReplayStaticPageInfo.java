/*
 * Parses one page turn from JSON, and converts lists of page turns into the ReplayPageInfo objects
 * handed to users. Missing keys give empty strings and zero numbers.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import com.bokecc.sdk.mobile.live.replay.config.DataPageConfig;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 回放元数据里的一次翻页：在 time（秒）时显示文档 docId 的第 pageNum 页
 */
public class ReplayStaticPageInfo {
    private final String docId;
    private final String docName;
    private final int pageNum;
    private final int time;

    public ReplayStaticPageInfo(JSONObject json) {
        docId = json.optString("docId");
        docName = json.optString("docName");
        pageNum = json.optInt("pageNum");
        time = json.optInt("time");
    }

    public String getDocId() { return docId; }
    public String getDocName() { return docName; }
    public int getPageNum() { return pageNum; }
    public int getTime() { return time; }

    public static ArrayList<ReplayPageInfo> toReplayPageInfoList(ArrayList<ReplayStaticPageInfo> pages, DataPageConfig config) {
        ArrayList<ReplayPageInfo> list = new ArrayList<>();
        // Input order and every entry are kept, including repeated turns to the same page. A null
        // pages list throws.
        for (ReplayStaticPageInfo page : pages) {
            list.add(new ReplayPageInfo(page));
        }
        return list;
    }
}
