/*
 * Singleton entry to the live SDK. startLogin stores the room id and session key that the
 * courseware calls send; once a session and a courseware callback both exist, one long poll per
 * session runs, re-requesting after each batch. Login and setCoursewareEventCallback may come in
 * either order, since each tries to start the poll.
 */
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.core.net.request.live.CoursewareRequest;
import com.bokecc.sdk.mobile.live.core.net.request.live.LiveLoginRequest;
import com.bokecc.sdk.mobile.live.pojo.CoursewareInfo;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

/**
 * 直播 SDK 入口（单例）
 */
public class DWLive {

    private static final String TAG = "DWLive";
    private static final DWLive INSTANCE = new DWLive();

    // 登录成功后由 startLogin 写入；课件等接口据此请求
    private String roomId;
    private String sessionId;

    // 课件推送的接收者，和正在接收推送的登录（会话 key）
    private BaseLiveCallback<CoursewareInfo, Integer> coursewareEventCallback;
    /**
     * Session key of the poll in flight; null means none is running, so the next login or callback
     * registration may start one.
     */
    private String pushSessionId;

    public static DWLive getInstance() {
        return INSTANCE;
    }

    private DWLive() {
    }

    /** 登录直播间；成功后记下直播间、账号与会话 */
    public void startLogin(final LoginInfo loginInfo, final DWLiveLoginListener listener) {
        new LiveLoginRequest(loginInfo, new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // Written before the poll starts so its first request carries the new session; a
                // poll from an older session then drops its replies because the keys differ.
                roomId = loginInfo.getRoomId();
                sessionId = viewer.getKey();
                receiveCoursewareEvents();
                listener.onLogin(templateInfo, viewer, roomInfo, publishInfo);
            }

            @Override
            public void onLoginFailed(int errorCode, String msg) {
                listener.onLoginFailed(errorCode, msg);
            }

            @Override
            public void onException(DWLiveException e) {
                listener.onException(e);
            }
        });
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
        // Returns without a session or a receiver, or when a poll for this same session is already
        // pending; a second setCoursewareEventCallback during a pending poll ends here.
        if (session == null || coursewareEventCallback == null || session.equals(pushSessionId)) {
            return;
        }
        pushSessionId = session;
        new CoursewareRequest(session, roomId, new BaseLiveCallback<CoursewareInfo, Integer>() {
            @Override
            public void onSuccess(CoursewareInfo info) {
                // A reply for an earlier login is discarded and that chain ends, as the new
                // session runs its own poll.
                if (!session.equals(sessionId)) {
                    return;
                }
                if (!info.getDocs().isEmpty()) {
                    coursewareEventCallback.onSuccess(info);
                }
                // Clearing the marker lets the recursive call pass its duplicate check and start
                // the next request for the same session.
                pushSessionId = null;
                receiveCoursewareEvents();
            }

            @Override
            public void onError(Integer code) {
                ELog.e(TAG, "courseware push stopped: " + code);
                // The marker is cleared only while it still belongs to this session, so an old
                // poll's error cannot let a second poll run beside the current one; after an error
                // nothing restarts until the next login or callback registration.
                if (session.equals(pushSessionId)) {
                    pushSessionId = null;
                }
            }
        });
    }
}
