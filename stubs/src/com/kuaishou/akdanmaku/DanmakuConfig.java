// Stand-in for the danmaku engine's display settings (com.kuaishou.akdanmaku); no registry serves it.
package com.kuaishou.akdanmaku;

public class DanmakuConfig {
    private final float textSizeScale;
    private final boolean bold;

    public DanmakuConfig(float textSizeScale, boolean bold) {
        this.textSizeScale = textSizeScale;
        this.bold = bold;
    }

    public float getTextSizeScale() {
        return textSizeScale;
    }

    public boolean getBold() {
        return bold;
    }
}
