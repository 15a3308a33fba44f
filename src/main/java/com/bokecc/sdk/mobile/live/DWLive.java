package com.bokecc.sdk.mobile.live;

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
}
