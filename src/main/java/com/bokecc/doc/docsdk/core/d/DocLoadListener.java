/*
 * Callbacks a loader implements to react to page readiness or timeout.
 */
package com.bokecc.doc.docsdk.core.d;

/**
 * 文档页面加载结果：页面发出就绪信号，或在超时前没有发出
 */
public interface DocLoadListener {
    void onInitSuccess();

    void onTimeOut();
}
