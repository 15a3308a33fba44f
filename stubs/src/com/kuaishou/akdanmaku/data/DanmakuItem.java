// Stand-in for the danmaku engine's on-screen item (com.kuaishou.akdanmaku); no registry serves it.
package com.kuaishou.akdanmaku.data;

public class DanmakuItem {
    private final DanmakuItemData data;

    public DanmakuItem(DanmakuItemData data) {
        this.data = data;
    }

    public DanmakuItemData getData() {
        return data;
    }
}
