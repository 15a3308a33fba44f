/*
 * Checks CCLiveDanmakuRenderer's measure and draw on native graphics. Text runs and bracketed
 * emote codes are laid out left to right with fixed gaps. The test recomputes the expected size
 * with a Paint at the same text size, then samples bitmap pixels where the text and emote should
 * fall. DISPLAYER, CONFIG, item and draw are reused by UpLogoRendererTest.
 */
package com.bokecc.livemodule.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.kuaishou.akdanmaku.DanmakuConfig;
import com.kuaishou.akdanmaku.data.DanmakuItem;
import com.kuaishou.akdanmaku.data.DanmakuItemData;
import com.kuaishou.akdanmaku.ui.DanmakuDisplayer;
import com.kuaishou.akdanmaku.utils.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CCLiveDanmakuRendererTest {
    static final DanmakuDisplayer DISPLAYER = new DanmakuDisplayer() {
        @Override
        public float getDensity() {
            // With density 2.6, the clamped size 25 becomes 25 × (2.6 − 0.6) = 50 px of text.
            return 2.6f;
        }
    };
    static final DanmakuConfig CONFIG = new DanmakuConfig(1f, false);
    static final int EMOTE = 24; // em2_05.png, a filled circle

    @Test
    public void measuresAndDrawsTextAndEmotesAtTheMeasuredPlaces() {
        CCLiveDanmakuRenderer renderer = new CCLiveDanmakuRenderer(RuntimeEnvironment.getApplication());
        DanmakuItem item = item("ab[em2_05]cd", 0);
        Paint paint = new Paint();
        paint.setTextSize(25 * (2.6f - 0.6f)); // size 30 is clamped to 25
        float ab = paint.measureText("ab");
        float cd = paint.measureText("cd");
        Paint.FontMetrics fm = paint.getFontMetrics();

        Size size = renderer.measure(item, DISPLAYER, CONFIG);
        // padding 6, then each run and the emote with 20 px after it
        assertEquals((int) (6 + ab + 20 + EMOTE + 20 + cd + 20), size.getWidth());
        // Height is one line of the 50 px font (descent − ascent + leading) plus 6 px of padding.
        assertEquals((int) (fm.descent - fm.ascent + fm.leading + 6), size.getHeight());

        Bitmap bitmap = draw(renderer, item, size);
        // The text starts 3 px in, half of the 6 px horizontal padding, and the emote follows "ab"
        // directly.
        float emoteX = 3 + ab;
        // the emote sits on the baseline
        int emote = bitmap.getPixel((int) (emoteX + EMOTE / 2f), (int) (3 - fm.ascent - EMOTE / 2f));
        // A strongly green, low-blue pixel there comes from the emote image, not from the white
        // text.
        assertTrue(Color.green(emote) > 200 && Color.blue(emote) < 80);
        assertTrue("text before the emote", hasWhite(bitmap, 3, (int) emoteX));
        assertTrue("text after the emote", hasWhite(bitmap, (int) (emoteX + EMOTE + 20), (int) (emoteX + EMOTE + 20 + cd)));
        // With style 0, the left edge stays fully transparent: no background or border is drawn.
        assertEquals(0, Color.alpha(bitmap.getPixel(0, size.getHeight() / 2)));
        // style 8 adds a white border
        assertEquals(Color.WHITE, draw(renderer, item("ab[em2_05]cd", 8), size).getPixel(0, size.getHeight() / 2));
        // an emote not in the table is dropped
        assertEquals(6, renderer.measure(item("[em2_99]", 0), DISPLAYER, CONFIG).getWidth());
        // bracketed text before an emote stays text, and an unpaired bracket is kept
        assertEquals((int) (6 + paint.measureText("[x]") + 20 + EMOTE + 20), renderer.measure(item("[x][em2_05]", 0), DISPLAYER, CONFIG).getWidth());
        // "a]" is split into two runs, "a" and "]", and each gets its own 20 px gap.
        assertEquals((int) (6 + paint.measureText("a") + 20 + paint.measureText("]") + 20), renderer.measure(item("a]", 0), DISPLAYER, CONFIG).getWidth());
    }

    static DanmakuItem item(String content, int style) {
        // Size 30, white text, no user id. The style picks the border case.
        return new DanmakuItem(new DanmakuItemData(content, 30, Color.WHITE, style, null));
    }

    static Bitmap draw(CCLiveDanmakuRenderer renderer, DanmakuItem item, Size size) {
        // The bitmap matches the measured size, so pixel positions line up with the measured
        // layout.
        Bitmap bitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
        renderer.draw(item, new Canvas(bitmap), DISPLAYER, CONFIG);
        return bitmap;
    }

    /**
     * Scans columns from inclusive to exclusive, over the full height, for a mostly opaque pixel
     * with high red and blue, i.e. near-white text.
     */
    private static boolean hasWhite(Bitmap bitmap, int from, int to) {
        for (int x = from; x < to; x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int c = bitmap.getPixel(x, y);
                if (Color.alpha(c) > 200 && Color.red(c) > 200 && Color.blue(c) > 200) return true;
            }
        }
        return false;
    }
}
