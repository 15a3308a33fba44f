/*
 * Copies the document id, document name, page number and time of one parsed page turn into an
 * immutable object for users. ReplayStaticPageInfo.toReplayPageInfoList builds lists of these
 * objects.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

/**
 * 给用户的回放翻页
 */
public class ReplayPageInfo {
    private final String docId;
    private final String docName;
    private final int pageNum;
    private final int time;

    public ReplayPageInfo(ReplayStaticPageInfo page) {
        docId = page.getDocId();
        docName = page.getDocName();
        pageNum = page.getPageNum();
        time = page.getTime();
    }

    public String getDocId() { return docId; }
    public String getDocName() { return docName; }
    public int getPageNum() { return pageNum; }
    public int getTime() { return time; }
}
