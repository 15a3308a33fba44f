/*
 * Scene stored by DocEngine.prepare and sent with draw, animation and page events.
 */
package com.bokecc.sdk.mobile.live.doc;

/**
 * 播放场景
 */
public enum SceneType {
    LIVE,
    REPLAY,
    LOCAL_REPLAY
}
