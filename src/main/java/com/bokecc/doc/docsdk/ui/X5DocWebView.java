/*
 * Same bridge setup and script evaluation as DocWebView, but on the X5 WebView.
 * getX5WebViewExtension, loadUrl, clearHistory, destroy and setLayoutParams are inherited from
 * that WebView class.
 */
package com.bokecc.doc.docsdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.bokecc.doc.docsdk.core.DocBridge;
import com.bokecc.doc.docsdk.core.IDocWebView;
import com.tencent.smtt.sdk.WebView;

/**
 * X5 WebView 上的文档页面（约定和实现在 core.IDocWebView）
 */
public class X5DocWebView extends WebView implements IDocWebView {
    private final DocBridge bridge;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public X5DocWebView(Context context, Handler handler) {
        super(context);
        bridge = new DocBridge(handler);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(bridge, DocBridge.NAME);
    }

    @Override
    public View getWebView() {
        return this;
    }

    @Override
    public DocBridge getBridge() {
        return bridge;
    }

    @Override
    public void evaluate(String script) {
        // No value callback is passed, so the script's return value is discarded.
        evaluateJavascript(script, null);
    }
}
