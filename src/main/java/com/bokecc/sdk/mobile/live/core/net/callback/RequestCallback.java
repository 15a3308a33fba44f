/*
 * Two-method result callback; ReplayRequest forwards its success and failure hooks to it.
 */
package com.bokecc.sdk.mobile.live.core.net.callback;

/**
 * 一次 SDK 请求的结果，在主线程回调
 */
public interface RequestCallback<T> {

    void onSuccess(T response);

    void onFailure(int errorCode, String msg);
}
