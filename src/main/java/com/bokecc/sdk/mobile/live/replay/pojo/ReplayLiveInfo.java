/*
 * Mutable holder for the start and end text, filled only through its setters. Both fields stay
 * null until they are set.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

/**
 * 回放对应那场直播的开始与结束时间（服务端原样的文本）
 */
public class ReplayLiveInfo {
    private String startTime;
    private String endTime;

    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
}
