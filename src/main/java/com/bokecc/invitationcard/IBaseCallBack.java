/*
 * Typed result with an int error code and a message on failure.
 */
package com.bokecc.invitationcard;

/**
 * 邀请卡接口回调
 */
public interface IBaseCallBack<T> {

    void onSuccess(T t);

    void onFailed(int errorCode, String errorMsg);
}
