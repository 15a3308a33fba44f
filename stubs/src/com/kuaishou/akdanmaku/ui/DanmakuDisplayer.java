// Stand-in for the danmaku engine's display surface (com.kuaishou.akdanmaku); no registry serves it.
package com.kuaishou.akdanmaku.ui;

public interface DanmakuDisplayer {
    float getDensity();
}
