/*
 * Turns each document command into a JavaScript call on the loaded page. Every setter and drawing
 * command goes through callPage, which formats one argument and hands the script to evaluate.
 * Listener, callback and timeout setters only write DocBridge fields. Loading starts the bridge
 * timeout before the URL loads. Release tears down the bridge before it detaches and destroys the
 * view.
 */
package com.bokecc.doc.docsdk.core;

import android.view.View;
import android.view.ViewGroup;

import com.bokecc.doc.docsdk.BaseDocCallback;
import com.bokecc.doc.docsdk.core.d.DocLoadListener;
import com.bokecc.doc.docsdk.ui.DocDisplayMode;
import com.bokecc.sdk.mobile.live.doc.ScaleType;
import com.bokecc.sdk.mobile.live.doc.SceneType;

import org.json.JSONObject;

/**
 * 文档 WebView 的约定，DocWebView（系统 WebView）与 X5DocWebView（X5 WebView）共用这里的实现：
 * 每个调用在页面上执行一个同名 JavaScript 函数；页面经 DocBridge 回报就绪信号和截图。
 */
public interface IDocWebView {
    // 以下由两种 WebView 各自提供
    View getWebView();

    DocBridge getBridge();

    void evaluate(String script);

    Object getX5WebViewExtension();

    void loadUrl(String url);

    void clearHistory();

    void destroy();

    void setLayoutParams(ViewGroup.LayoutParams params);

    /**
     * 执行页面函数；字符串参数以 JSON 字符串传入，无参数传 null
     */
    default void callPage(String function, Object arg) {
        // Null gives an empty argument list, a String is quoted as a JSON string, and anything
        // else uses String.valueOf. For example, ("setBaseScale", 1.5f) becomes setBaseScale(1.5)
        // and ("setScaleType", "FILL") becomes setScaleType("FILL"), so JSON passed as a String
        // reaches the page as a string, not an object.
        String param = arg == null ? "" : arg instanceof String ? JSONObject.quote((String) arg) : String.valueOf(arg);
        evaluate(function + "(" + param + ")");
    }

    /**
     * 加载文档框架页，并开始等待它的就绪信号
     */
    default void loadDpFramework(String url) {
        // startTimeout is called before loadUrl, so the wait is already running when the page
        // begins loading.
        getBridge().startTimeout();
        loadUrl(url);
    }

    /**
     * 重置WebView,首页重新加载
     */
    default void resetWebView(String url) {
        // Clears the back/forward list first, then reloads the page, which restarts the bridge
        // timeout.
        clearHistory();
        loadDpFramework(url);
    }

    /**
     * This setter and the next two only store into DocBridge fields; nothing is sent to the page.
     */
    default void setTimeOut(int timeOutSeconds) {
        getBridge().timeOut = timeOutSeconds;
    }

    default void setCallBack(DocLoadListener callBack) {
        getBridge().callBack = callBack;
    }

    default void setDocViewListener(DocViewEventListener listener) {
        getBridge().listener = listener;
    }

    default void captureWebView(BaseDocCallback<String, String> callback) {
        // The callback is stored before the page is asked for captureImage; a second capture
        // before the first reports back replaces the stored callback.
        getBridge().captureCallback = callback;
        callPage("captureImage", null);
    }

    default void release() {
        // The bridge goes first, then the view is detached from any parent ViewGroup, then
        // destroyed.
        getBridge().release();
        View view = getWebView();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        destroy();
    }

    default void setBaseScale(float scale) {
        callPage("setBaseScale", scale);
    }

    default void setHistoryMeta(String json) {
        callPage("setHistoryMeta", json);
    }

    default void setScrollable(boolean scrollable) {
        callPage("setScrollable", scrollable);
    }

    default void setBackgroundColor(String color) {
        callPage("setBackgroundColor", color);
    }

    default void setScaleType(ScaleType scaleType) {
        callPage("setScaleType", scaleType.name());
    }

    default void setPlayScene(SceneType playScene) {
        callPage("setPlayScene", playScene.name());
    }

    default void setContentRatio(float ratio) {
        callPage("setContentRatio", ratio);
    }

    default void setFollowSwitch(int followSwitch) {
        callPage("setFollowSwitch", followSwitch);
    }

    default void setDocumentDisplayMode(DocDisplayMode mode) {
        callPage("setDocumentDisplayMode", mode.value());
    }

    default void setDocFitWidth(boolean fitWidth) {
        callPage("setDocFitWidth", fitWidth);
    }

    default void cacheHistoryDraws(String json) {
        callPage("cacheHistoryDraws", json);
    }

    default void cacheReloadDraws(String json) {
        callPage("cacheReloadDraws", json);
    }

    default void cacheAndDraw(String json) {
        callPage("cacheAndDraw", json);
    }

    default void clearDrawInfo() {
        callPage("clearDrawInfo", null);
    }

    default void docLoadingReset() {
        callPage("docLoadingReset", null);
    }

    default void dpResize() {
        callPage("dpResize", null);
    }

    default void animationChange(String json) {
        callPage("animationChange", json);
    }

    default void changePage(String json) {
        callPage("changePage", json);
    }
}
