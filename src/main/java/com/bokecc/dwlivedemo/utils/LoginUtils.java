package com.bokecc.dwlivedemo.utils;

/**
 * 登录失败时给观看者看的说明
 */
public class LoginUtils {

    /** 已知错误码给出中文说明，其余沿用服务端的说明 */
    public static String getErrorMessage(int errorCode, String msg) {
        switch (errorCode) {
            case 1001:
                return "直播间不存在，请检查直播间ID";
            case 1002:
                return "直播间与账号不匹配，请检查账号ID";
            case 1003:
                return "密码错误，请重新输入";
            case 1004:
                return "昵称不能为空";
            default:
                return msg;
        }
    }
}
