package com.bokecc.doc.docsdk.f;

/**
 * 最近一次动画消息：收到时保存，清除画笔时清空
 */
public class b {
    private static String a;

    public static void a(String json) {
        a = json;
    }

    public static void g() {
        a = null;
    }
}
