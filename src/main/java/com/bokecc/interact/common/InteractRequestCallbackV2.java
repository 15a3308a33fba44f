/*
 * Error codes arrive as strings, so callers compare them as text.
 */
package com.bokecc.interact.common;

/**
 * 请求回调：成功时给出数据，失败时给出错误码与错误信息
 */
public interface InteractRequestCallbackV2<T> {

    void onSuccess(T t);

    void onFailure(String code, String message);
}
