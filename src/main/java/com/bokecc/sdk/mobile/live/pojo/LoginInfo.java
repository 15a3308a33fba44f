/*
 * Mutable bag of live-login fields set by the caller; LiveLoginRequest copies each one into the
 * POST body under a lower-case key, e.g. viewerCustomUa as viewercustomua.
 */
package com.bokecc.sdk.mobile.live.pojo;

/**
 * 直播登录信息：直播间、账号与观看者
 */
public class LoginInfo {
    /**
     * String fields start null, and LiveLoginRequest still puts unset ones into the body as null
     * values.
     */
    private String roomId;
    private String userId;
    private String viewerName;
    private String viewerToken;
    private String viewerCustomUa;
    private String viewerCustomInfo;
    private String groupId;
    /**
     * A primitive, so it defaults to 0 and is always present in the login body, boxed to Integer.
     */
    private int secondaryVerify;

    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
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
}
