/*
 * Maps each display mode to the number sent to the page.
 */
package com.bokecc.doc.docsdk.ui;

/**
 * 文档显示模式：1 适应窗口，2 适应宽度
 */
public enum DocDisplayMode {
    FIT_WINDOW(1),
    FIT_WIDTH(2);

    private final int value;

    DocDisplayMode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static DocDisplayMode getDocMode(int mode) {
        // Any number other than 2, such as 0 or 3, falls back to FIT_WINDOW.
        return mode == 2 ? FIT_WIDTH : FIT_WINDOW;
    }
}
