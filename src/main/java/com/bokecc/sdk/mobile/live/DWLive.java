package com.bokecc.sdk.mobile.live;

/**
 * 直播 SDK 入口（单例）
 */
public class DWLive {

    private static final DWLive INSTANCE = new DWLive();

    public static DWLive getInstance() {
        return INSTANCE;
    }

    private DWLive() {
    }
}
