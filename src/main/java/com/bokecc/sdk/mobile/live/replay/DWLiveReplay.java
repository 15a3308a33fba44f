/*
 * Serves replay login and courseware queries through one instance that is created eagerly.
 * startLogin makes a new DataEngine, stores it, prepares it with the login info and runs its
 * login. The callback maps the outcome three ways: success goes to onLogin with the engine's
 * digest template and viewer marquee, a network error goes to onException, and any other failure
 * goes to onLoginFailed. The courseware calls read the session key and record id from the last
 * engine stored, so they need a successful login to have finished first.
 */
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.common.http.BaseRequest;
import com.bokecc.sdk.mobile.live.BaseLiveCallback;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.common.engine.DataEngine;
import com.bokecc.sdk.mobile.live.core.net.request.live.CoursewareRequest;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;

/**
 * 回放 SDK 入口（单例）
 */
public class DWLiveReplay {

    private static final DWLiveReplay INSTANCE = new DWLiveReplay();

    public static DWLiveReplay getInstance() {
        return INSTANCE;
    }

    // 回放房间是否启用自定义表情（登录成功后 DataEngine 据此取表情列表）
    private boolean openCustomEmoji;

    // startLogin 登录所用的引擎：会话与回放 id 从它取
    private DataEngine dataEngine;

    private DWLiveReplay() {
    }

    /** 登录回放（登录 + 摘要）；成功回调模板与跑马灯 */
    public void startLogin(ReplayLoginInfo loginInfo, final DWLiveReplayLoginListener listener) {
        final DataEngine engine = new DataEngine();
        // The engine is stored before the login returns, so a courseware call made meanwhile
        // already gets this engine's record id, while sessionKey returns null as long as the
        // engine has no login response.
        dataEngine = engine;
        engine.replayPrepare(null, loginInfo); // 入口不持有 Context，引擎的请求也不用它
        engine.doLogin(new DataEngine.Callback<DataEngine.Response>() {
            @Override
            public void onResult(DataEngine.Response response) {
                // On success both responses are read back from the engine. The marquee is null
                // when the viewer JSON had no marquee key.
                if (response.isSuccess) {
                    listener.onLogin(engine.getReplayDigestResponse().getTemplate(),
                            engine.getReplayLoginResponse().getViewer().getMarquee());
                } else if (response.code == BaseRequest.NETWORK_ERROR) {
                    listener.onException(new DWLiveException(ErrorCode.NETWORK_ERROR, response.msg));
                } else {
                    listener.onLoginFailed(response.code, response.msg);
                }
            }
        });
    }

    /** 回放的课件列表的第 page 页（每页 size 条），回调 CoursewareInfo / 错误码 */
    public void getCoursewareList(int page, int size, BaseLiveCallback callback) {
        // The session key and record id are read at call time, so a login started later changes
        // what the next call sends.
        new CoursewareRequest(sessionKey(), recordId(), page, size, callback);
    }

    /** 回放课件的下载地址，回调 String / 错误码 */
    public void getCoursewareDownUrl(String docId, BaseLiveCallback callback) {
        new CoursewareRequest(sessionKey(), recordId(), docId, callback);
    }

    // 登录后引擎里的会话 key 与回放 id（未登录为 null，服务端会拒绝）
    private String sessionKey() {
        boolean loggedIn = dataEngine != null && dataEngine.getReplayLoginResponse() != null;
        return loggedIn ? dataEngine.getReplayLoginResponse().getViewer().getKey() : null;
    }

    private String recordId() {
        return dataEngine == null ? null : dataEngine.getReplayLoginInfo().getRecordId();
    }

    public boolean isOpenCustomEmoji() {
        return openCustomEmoji;
    }
}
