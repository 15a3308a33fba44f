/*
 * Picks the WebView class from one flag and logs the request; both kinds get the same context and
 * handler.
 */
package com.bokecc.doc.docsdk.core.impl;

import android.content.Context;
import android.os.Handler;

import com.bokecc.doc.docsdk.core.IDocWebView;
import com.bokecc.doc.docsdk.ui.DocWebView;
import com.bokecc.doc.docsdk.ui.X5DocWebView;
import com.bokecc.sdk.mobile.live.common.log.ELog;

/**
 * 创建文档 WebView：启用 X5 时用 X5DocWebView，否则用系统 WebView 的 DocWebView
 */
public class DocWebViewFactory {
    public IDocWebView createWebView(Context context, Handler handler, int width, int height, boolean enableX5) {
        // Width and height appear only in this log line; the returned view is not sized here.
        ELog.i("DocWebViewFactory", "[create web view]  [width=" + width + ", height=" + height + ", enableX5=" + enableX5 + "]");
        if (enableX5) {
            return new X5DocWebView(context, handler);
        }
        return new DocWebView(context, handler);
    }
}
