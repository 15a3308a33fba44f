/*
 * Generic two-outcome callback: a result of type T on success, an error of type E on failure.
 */
package com.bokecc.sdk.mobile.live;

/**
 * SDK 接口的结果回调：成功给结果，失败给错误码
 */
public interface BaseLiveCallback<T, E> {

    void onSuccess(T result);

    void onError(E error);
}
