/*
 * Mutable holder for one courseware list entry, pairing descriptive data (name, size, document id,
 * type, URL) with download state (status, local path, byte counts, progress, speed) that callers
 * update as a download runs.
 */
package com.bokecc.livemodule.live.courseware.bean;

/**
 * 课件列表的一项；status: 0 未下载, 1 下载中, 2 已下载; speed 单位 KB/s, progress 为百分比
 */
public class CoursewareBean {
    private String name;
    private long size;
    private String docId;
    private int type;
    /**
     * Holds one of the class comment's 0/1/2 codes; nothing here checks the value.
     */
    private int status;
    private String url;
    private String localPath;
    private long realSize;
    private long fetchedSize;
    private int progress;
    private long speed;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getDocId() { return docId; }
    public void setDocId(String docId) { this.docId = docId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public long getRealSize() { return realSize; }
    public void setRealSize(long realSize) { this.realSize = realSize; }
    public long getFetchedSize() { return fetchedSize; }
    public void setFetchedSize(long fetchedSize) { this.fetchedSize = fetchedSize; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public long getSpeed() { return speed; }
    public void setSpeed(long speed) { this.speed = speed; }
}
