package com.bokecc.sdk.mobile.live.replay;

/**
 * 回放 SDK 入口（单例）
 */
public class DWLiveReplay {

    private static final DWLiveReplay INSTANCE = new DWLiveReplay();

    public static DWLiveReplay getInstance() {
        return INSTANCE;
    }

    private DWLiveReplay() {
    }
}
