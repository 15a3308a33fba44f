/*
 * Thin adapter over one DocView; prepare should run first, since it stores the scene and page url
 * later calls reuse. Live draw, animation and page change pass that scene with their JSON,
 * doResetWebView reloads the stored url, and most other methods forward one call to the view.
 */
package com.bokecc.sdk.mobile.live.doc;

import com.bokecc.doc.docsdk.core.d.DocLoadListener;
import com.bokecc.doc.docsdk.ui.DocView;

/**
 * 文档引擎：把文档消息和设置交给 DocView
 */
public class DocEngine {
    private final DocView docView;
    /**
     * null until prepare runs, and scene-aware calls made earlier pass null to the view.
     */
    private SceneType playScene;
    private String url;

    public DocEngine(DocView docView) {
        this.docView = docView;
    }

    /**
     * 添加 WebView（X5 内核可用时用 X5，否则用系统 WebView）并加载文档框架页，timeout 秒内等待页面就绪
     */
    public void prepare(SceneType playScene, String url, int timeout, final IDocInitEvent event) {
        this.playScene = playScene;
        this.url = url;
        // The first WebView is always added; a second, with false, only when isUseX5Core reports
        // false.
        docView.addWebView(true);
        if (!docView.isUseX5Core()) {
            docView.addWebView(false);
        }
        // Only onInitSuccess and onTimeOut are relayed; the event's two DP load methods are not
        // called from here.
        docView.loadWebView(url, timeout, new DocLoadListener() {
            @Override
            public void onInitSuccess() {
                event.onInitSuccess();
            }

            @Override
            public void onTimeOut() {
                event.onTimeOut();
            }
        });
    }

    public void setDocScaleType(ScaleType scaleType) {
        docView.setScaleType(scaleType);
    }

    public void enableScroll(boolean enable) {
        docView.setScrollable(enable);
    }

    /**
     * 启用时加上遮罩：文档视图离开窗口时显示，回到窗口一秒后隐藏
     */
    public void enableCover(boolean enable) {
        // The cover view is added only when enabling; disabling only passes false on.
        if (enable) {
            docView.addCoverView();
        }
        docView.enableCover(enable);
    }

    public void doSetWebViewBackground(String color) {
        docView.setBackgroundColor(color);
    }

    public void resizeDP() {
        docView.dpResize();
    }

    public void doResetDPLoading() {
        docView.docLoadingReset();
    }

    public void doResetWebView() {
        docView.resetWebView(url);
    }

    public void doClearDoc() {
        docView.onClearDrawInfo();
    }

    public void doHistoryMeta(String json) {
        docView.onLoadHistoryMeta(json);
    }

    public void doDraw(String json) {
        docView.onLoadHistoryDraw(json);
    }

    public void doLiveDraw(String json) {
        docView.onCacheAndDraw(playScene, json);
    }

    public void doAnimation(String json) {
        docView.onAnimationChange(playScene, json);
    }

    public void doPageChange(String json) {
        docView.onChangePage(playScene, json);
    }
}
