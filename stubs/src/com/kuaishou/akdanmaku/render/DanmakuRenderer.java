// Stand-in for the danmaku engine's renderer contract (com.kuaishou.akdanmaku); no registry serves it.
package com.kuaishou.akdanmaku.render;

import android.graphics.Canvas;

import com.kuaishou.akdanmaku.DanmakuConfig;
import com.kuaishou.akdanmaku.data.DanmakuItem;
import com.kuaishou.akdanmaku.ui.DanmakuDisplayer;
import com.kuaishou.akdanmaku.utils.Size;

public interface DanmakuRenderer {
    void updatePaint(DanmakuItem item, DanmakuDisplayer displayer, DanmakuConfig config);

    Size measure(DanmakuItem item, DanmakuDisplayer displayer, DanmakuConfig config);

    void draw(DanmakuItem item, Canvas canvas, DanmakuDisplayer displayer, DanmakuConfig config);
}
