/*
 * Builds the login failure text; a null or empty msg falls back to showing the error code.
 */
package com.bokecc.dwlivedemo.utils;

import android.text.TextUtils;

/**
 * 登录失败时给观看者看的说明
 */
public class LoginUtils {

    /** 带上服务端的说明；没有说明时给出错误码 */
    public static String getErrorMessage(int errorCode, String msg) {
        return TextUtils.isEmpty(msg) ? "登录失败（错误码 " + errorCode + "）" : "登录失败：" + msg;
    }
}
