package com.bokecc.doc.docsdk.core;

/**
 * 文档视图事件监听（DocView 交给 WebView 保存）
 */
public interface DocViewEventListener {
}
