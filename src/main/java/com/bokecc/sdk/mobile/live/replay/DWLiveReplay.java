package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.BaseLiveCallback;
import com.bokecc.sdk.mobile.live.core.net.request.live.CoursewareRequest;

/**
 * 回放 SDK 入口（单例）
 */
public class DWLiveReplay {

    private static final DWLiveReplay INSTANCE = new DWLiveReplay();

    // TEMP until part4's startLogin/DataEngine are merged
    private String sessionId;
    private String recordId;

    public static DWLiveReplay getInstance() {
        return INSTANCE;
    }

    // 回放房间是否启用自定义表情（登录成功后 DataEngine 据此取表情列表）
    private boolean openCustomEmoji;

    private DWLiveReplay() {
    }

    /** 回放的课件列表的第 page 页（每页 size 条），回调 CoursewareInfo / 错误码 */
    public void getCoursewareList(int page, int size, BaseLiveCallback callback) {
        new CoursewareRequest(sessionId, recordId, page, size, callback);
    }

    /** 回放课件的下载地址，回调 String / 错误码 */
    public void getCoursewareDownUrl(String docId, BaseLiveCallback callback) {
        new CoursewareRequest(sessionId, recordId, docId, callback);
    }

    public boolean isOpenCustomEmoji() {
        return openCustomEmoji;
    }
}
