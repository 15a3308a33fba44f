package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.common.http.BaseRequest;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.common.engine.DataEngine;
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
        dataEngine = engine;
        engine.replayPrepare(null, loginInfo); // 入口不持有 Context，引擎的请求也不用它
        engine.doLogin(new DataEngine.Callback<DataEngine.Response>() {
            @Override
            public void onResult(DataEngine.Response response) {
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

    public boolean isOpenCustomEmoji() {
        return openCustomEmoji;
    }
}
