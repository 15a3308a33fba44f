/*
 * Static logging helpers that hand tag and text to the matching Tools method; loge and logi first
 * join method, tag list and text.
 */
package com.bokecc.sdk.mobile.live.common.log;

import com.bokecc.common.utils.Tools;

import java.util.Arrays;

/**
 * SDK 日志
 */
public class ELog {

    public static void e(String tag, String msg) {
        Tools.loge(tag, msg);
    }

    public static void d(String tag, String msg) {
        Tools.logd(tag, msg);
    }

    public static void i(String tag, String msg) {
        Tools.logi(tag, msg);
    }

    /**
     * Arrays.toString renders a null tags array as "null" instead of throwing.
     */
    public static void loge(String tag, String method, String[] tags, String msg) {
        Tools.loge(tag, method + " " + Arrays.toString(tags) + " " + msg);
    }

    public static void logi(String tag, String method, String[] tags, String msg) {
        Tools.logi(tag, method + " " + Arrays.toString(tags) + " " + msg);
    }
}
