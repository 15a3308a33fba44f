/*
 * Callback set for a document message dispatcher. The scene-aware methods carry the play scene
 * together with raw JSON text, and onFreeChangePage returns a boolean to its caller for a given
 * document id, page and room info.
 */
package com.bokecc.doc.docsdk.core.d;

import com.bokecc.doc.docsdk.bean.RoomDocInfo;
import com.bokecc.sdk.mobile.live.doc.SceneType;

/**
 * 文档消息的接收方：翻页、动画、画笔、历史数据和页面重载
 */
public interface DocMessageListener {
    void onAnimationChange(SceneType playScene, String json);

    void onCacheAndDraw(SceneType playScene, String jsonObj);

    void onChangePage(SceneType playScene, String json);

    void onClearDrawInfo();

    void onDocReload();

    void onDocReloadAndRecover();

    boolean onFreeChangePage(String docId, int page, RoomDocInfo roomDocInfo);

    void onLoadHistoryDraw(String jsonObj);

    void onLoadHistoryMeta(String jsonObj);

    void onLoadUrl(String url);

    void onReplayDocReload();

    void onRelease();

    void onResetWebView();
}
