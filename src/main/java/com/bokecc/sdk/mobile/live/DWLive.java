package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.core.net.request.live.CoursewareRequest;
import com.bokecc.sdk.mobile.live.pojo.CoursewareInfo;

/**
 * 直播 SDK 入口（单例）
 */
public class DWLive {

    private static final String TAG = "DWLive";
    private static final DWLive INSTANCE = new DWLive();

    // 登录成功后由 startLogin 写入；课件等接口据此请求
    private String roomId;
    private String userId;
    private String sessionId;

    // 课件推送的接收者，和正在接收推送的登录（会话 key）
    private BaseLiveCallback<CoursewareInfo, Integer> coursewareEventCallback;
    private String pushSessionId;

    public static DWLive getInstance() {
        return INSTANCE;
    }

    private DWLive() {
    }

    /** 直播间课件列表的第 page 页（每页 size 条），回调 CoursewareInfo / 错误码 */
    public void getCoursewareList(int page, int size, BaseLiveCallback callback) {
        new CoursewareRequest(sessionId, roomId, page, size, callback);
    }

    /** 课件的下载地址，回调 String / 错误码 */
    public void getCoursewareDownUrl(String docId, BaseLiveCallback callback) {
        new CoursewareRequest(sessionId, roomId, docId, callback);
    }

    /** 课件推送（撤回或发送）在主线程交给 callback；已登录时即开始接收 */
    public void setCoursewareEventCallback(BaseLiveCallback<CoursewareInfo, Integer> callback) {
        coursewareEventCallback = callback;
        receiveCoursewareEvents();
    }

    /** 向服务端长轮询本次登录的课件推送，一批收完再等下一批；换了登录或出错即停 */
    private void receiveCoursewareEvents() {
        final String session = sessionId;
        if (session == null || coursewareEventCallback == null || session.equals(pushSessionId)) {
            return;
        }
        pushSessionId = session;
        new CoursewareRequest(session, roomId, new BaseLiveCallback<CoursewareInfo, Integer>() {
            @Override
            public void onSuccess(CoursewareInfo info) {
                if (!session.equals(sessionId)) {
                    return;
                }
                if (!info.getDocs().isEmpty()) {
                    coursewareEventCallback.onSuccess(info);
                }
                pushSessionId = null;
                receiveCoursewareEvents();
            }

            @Override
            public void onError(Integer code) {
                ELog.e(TAG, "courseware push stopped: " + code);
                if (session.equals(pushSessionId)) {
                    pushSessionId = null;
                }
            }
        });
    }
}
