/*
 * Keeps one animation JSON string in a static field shared across the process; save overwrites it.
 */
package com.bokecc.doc.docsdk.f;

/**
 * 最近一次动画消息：收到时保存，清除画笔时清空
 */
public class DocAnimationCache {
    private static String lastAnimation;

    public static void save(String json) {
        lastAnimation = json;
    }

    public static void clear() {
        lastAnimation = null;
    }
}
