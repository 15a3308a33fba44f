// Stand-in for the danmaku engine's message data (com.kuaishou.akdanmaku); no registry serves it.
package com.kuaishou.akdanmaku.data;

public class DanmakuItemData {
    private final String content;
    private final int textSize;
    private final int textColor;
    private final int danmakuStyle;
    private final Long userId;

    public DanmakuItemData(String content, int textSize, int textColor, int danmakuStyle, Long userId) {
        this.content = content;
        this.textSize = textSize;
        this.textColor = textColor;
        this.danmakuStyle = danmakuStyle;
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getDanmakuStyle() {
        return danmakuStyle;
    }

    /** may be null */
    public Long getUserId() {
        return userId;
    }
}
