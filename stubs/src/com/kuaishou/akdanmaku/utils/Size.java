// Stand-in for the danmaku engine's size value (com.kuaishou.akdanmaku); no registry serves it.
package com.kuaishou.akdanmaku.utils;

public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
