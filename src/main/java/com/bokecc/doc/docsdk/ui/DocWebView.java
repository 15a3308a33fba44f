/*
 * Hosts the document page in the platform WebView. The shared default methods supply the
 * behaviour; this class only provides the bridge, script evaluation and a null X5 extension.
 */
package com.bokecc.doc.docsdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.bokecc.doc.docsdk.core.DocBridge;
import com.bokecc.doc.docsdk.core.IDocWebView;

/**
 * 系统 WebView 上的文档页面（约定和实现在 core.IDocWebView）
 */
public class DocWebView extends WebView implements IDocWebView {
    private final DocBridge bridge;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public DocWebView(Context context, Handler handler) {
        super(context);
        bridge = new DocBridge(handler);
        // JavaScript is enabled and the bridge is registered in the constructor, before any page
        // loads, so the first page can already call it under DocBridge.NAME.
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
        evaluateJavascript(script, null);
    }

    @Override
    public Object getX5WebViewExtension() {
        return null;
    }
}
