package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.core.net.request.live.LiveLoginRequest;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

/**
 * 直播 SDK 入口（单例）
 */
public class DWLive {

    private static final DWLive INSTANCE = new DWLive();

    // 登录成功后由 startLogin 写入；课件等接口据此请求
    private String roomId;
    private String userId;
    private String sessionId;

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
                roomId = loginInfo.getRoomId();
                userId = loginInfo.getUserId();
                sessionId = viewer.getKey();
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
}
