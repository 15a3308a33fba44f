/*
 * Setup results for the document view; DocEngine.prepare relays two of the four.
 */
package com.bokecc.sdk.mobile.live.doc;

/**
 * 文档初始化结果
 */
public interface IDocInitEvent {
    void onInitSuccess();

    void onDpLoadSuccess();

    void onDpLoadFailed();

    void onTimeOut();
}
