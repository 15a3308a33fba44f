package com.bokecc.sdk.mobile.live.replay.pojo;

/**
 * 回放登录信息：回放、直播间、账号 id 与观看者的名字、密码等
 */
public class ReplayLoginInfo {
    private String roomId;
    private String userId;
    private String recordId;
    private String viewerName;
    private String viewerToken;
    private String viewerCustomUa;
    private String viewerCustomInfo;
    private String groupId;
    private int secondaryVerify;

    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getRecordId() { return recordId; }
    public void setRecordId(String recordId) { this.recordId = recordId; }
    public String getViewerName() { return viewerName; }
    public void setViewerName(String viewerName) { this.viewerName = viewerName; }
    public String getViewerToken() { return viewerToken; }
    public void setViewerToken(String viewerToken) { this.viewerToken = viewerToken; }
    public String getViewerCustomUa() { return viewerCustomUa; }
    public void setViewerCustomUa(String viewerCustomUa) { this.viewerCustomUa = viewerCustomUa; }
    public String getViewerCustomInfo() { return viewerCustomInfo; }
    public void setViewerCustomInfo(String viewerCustomInfo) { this.viewerCustomInfo = viewerCustomInfo; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public int getSecondaryVerify() { return secondaryVerify; }
    public void setSecondaryVerify(int secondaryVerify) { this.secondaryVerify = secondaryVerify; }

    /** 不含密码 */
    @Override
    public String toString() {
        return "ReplayLoginInfo{roomId=" + roomId + ", userId=" + userId + ", recordId=" + recordId
                + ", viewerName=" + viewerName + ", groupId=" + groupId + "}";
    }
}
