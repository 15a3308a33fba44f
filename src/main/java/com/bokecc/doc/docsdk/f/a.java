package com.bokecc.doc.docsdk.f;

import android.util.Log;

/**
 * 文档 SDK 日志：a 调试，b 错误，c 信息
 */
public class a {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }
}
