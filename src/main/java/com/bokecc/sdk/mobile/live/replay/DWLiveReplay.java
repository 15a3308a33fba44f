package com.bokecc.sdk.mobile.live.replay;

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

    private DWLiveReplay() {
    }

    public boolean isOpenCustomEmoji() {
        return openCustomEmoji;
    }
}
