/*
 * Extends the live login details with the record id that DWLiveReplay reads for its courseware
 * requests.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import com.bokecc.sdk.mobile.live.pojo.LoginInfo;

/**
 * 回放登录信息：直播登录的直播间、账号与观看者，另加回放 id
 */
public class ReplayLoginInfo extends LoginInfo {
    private String recordId;

    public String getRecordId() { return recordId; }
    public void setRecordId(String recordId) { this.recordId = recordId; }

    /** 不含密码 */
    @Override
    public String toString() {
        // Fields are listed one by one through the getters, so a field added to LoginInfo appears
        // here only if it is added to this list.
        return "ReplayLoginInfo{roomId=" + getRoomId() + ", userId=" + getUserId() + ", recordId=" + recordId
                + ", viewerName=" + getViewerName() + ", groupId=" + getGroupId() + "}";
    }
}
