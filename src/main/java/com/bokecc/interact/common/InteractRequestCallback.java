package com.bokecc.interact.common;

/**
 * 请求回调（回调方法同 {@link InteractRequestCallbackV2}）
 */
public interface InteractRequestCallback<T> extends InteractRequestCallbackV2<T> {
}
