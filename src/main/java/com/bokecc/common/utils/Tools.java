/*
 * Wraps Android logging in static methods and adds a helper that returns an MD5 digest as hex
 * text.
 */
package com.bokecc.common.utils;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 通用工具：日志与摘要
 */
public class Tools {

    private static final String TAG = "CCLive";

    public static void loge(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logw(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logi(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logd(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        // Unlike the other methods, this logs at info level under the fixed CCLive tag and puts
        // the given tag into the message text.
        Log.i(TAG, tag + ": " + msg);
    }

    /**
     * 字符串的 MD5，32 位小写十六进制
     */
    public static String getMD5Str(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte into 0 to 255 so it prints as two hex
                // digits, for example -1 as ff; the 16 digest bytes make 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
