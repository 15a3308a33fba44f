package com.bokecc.sdk.mobile.live.common.log;

import android.util.Log;

import java.util.Arrays;

/**
 * SDK 日志
 */
public class ELog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void loge(String tag, String method, String[] tags, String msg) {
        Log.e(tag, method + " " + Arrays.toString(tags) + " " + msg);
    }

    public static void logi(String tag, String method, String[] tags, String msg) {
        Log.i(tag, method + " " + Arrays.toString(tags) + " " + msg);
    }
}
