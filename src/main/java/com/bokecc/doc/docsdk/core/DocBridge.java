/*
 * Serves as the JavaScript bridge for the document WebView and turns page calls into work on the
 * handler's thread. startTimeout arms a delayed task that reports onTimeOut unless onReady arrives
 * first and removes it; onReady then reports onInitSuccess. onCapture hands the page's data to the
 * waiting capture callback once and then clears it. release removes the pending timeout and drops
 * both callbacks, so later page calls report nothing.
 */
package com.bokecc.doc.docsdk.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.bokecc.doc.docsdk.BaseDocCallback;
import com.bokecc.doc.docsdk.core.d.DocLoadListener;
import com.bokecc.sdk.mobile.live.common.log.ELog;

/**
 * 页面回调入口，以 JavaScript 接口 NAME 加到文档 WebView：页面就绪信号、截图结果；
 * 并在就绪信号超时未到时回报超时。页面的回调在主线程（或给定 Handler）上执行。
 */
public class DocBridge {
    public static final String NAME = "docBridge";
    private static final String TAG = "DocBridge";
    private final Handler handler;
    DocLoadListener callBack;
    int timeOut;
    BaseDocCallback<String, String> captureCallback;
    DocViewEventListener listener;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            ELog.e(TAG, "dp framework not ready in " + timeOut + "s");
            if (callBack != null) {
                callBack.onTimeOut();
            }
        }
    };

    public DocBridge(Handler handler) {
        // A null handler falls back to one on the main looper.
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    void startTimeout() {
        // Removing first means a second call restarts the countdown instead of adding a second
        // timeout.
        handler.removeCallbacks(timeoutTask);
        if (callBack != null && timeOut > 0) {
            // timeOut is in seconds, so 15 becomes a 15000 ms delay; a value of zero or less, or a
            // missing load callback, arms nothing.
            handler.postDelayed(timeoutTask, timeOut * 1000L);
        }
    }

    void release() {
        handler.removeCallbacks(timeoutTask);
        callBack = null;
        captureCallback = null;
    }

    /**
     * 页面框架就绪
     */
    @JavascriptInterface
    public void onReady() {
        // JavaScript interface methods are not called on the UI thread, so the work is posted to
        // the handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(timeoutTask);
                if (callBack != null) {
                    callBack.onInitSuccess();
                }
            }
        });
    }

    /**
     * 截图结果：Base64 图片数据，空表示截图失败
     */
    @JavascriptInterface
    public void onCapture(final String data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BaseDocCallback<String, String> callback = captureCallback;
                // Cleared before reporting, so each capture callback gets at most one result and a
                // later stray call finds null.
                captureCallback = null;
                if (callback == null) {
                    return;
                }
                if (TextUtils.isEmpty(data)) {
                    callback.onError("capture failed");
                } else {
                    callback.onSuccess(data);
                }
            }
        });
    }
}
