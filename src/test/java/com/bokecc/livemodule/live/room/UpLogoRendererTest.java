/*
 * Builds UpLogoRenderer with a 20×10 badge and a solid background per role. For each role, the
 * measured size is compared with the plain renderer's size for the same item plus fixed padding
 * and the badge width. The drawn bitmap is then sampled at a background corner and at the badge
 * centre.
 */
package com.bokecc.livemodule.live.room;

import static com.bokecc.livemodule.live.room.CCLiveDanmakuRendererTest.CONFIG;
import static com.bokecc.livemodule.live.room.CCLiveDanmakuRendererTest.DISPLAYER;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;

import com.kuaishou.akdanmaku.data.DanmakuItem;
import com.kuaishou.akdanmaku.data.DanmakuItemData;
import com.kuaishou.akdanmaku.utils.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpLogoRendererTest {

    @Test
    public void drawsEachRolesBadgeAndBackgroundAndWidensTheSizeByTheBadge() {
        // student, publisher, teacher, host: badge colours, then background colours
        int[] badges = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        int[] backgrounds = {Color.CYAN, Color.MAGENTA, Color.GRAY, Color.BLACK};
        Drawable[] d = new Drawable[8];
        for (int k = 0; k < 4; k++) {
            ShapeDrawable badge = new ShapeDrawable();
            badge.getPaint().setColor(badges[k]);
            badge.setIntrinsicWidth(20);
            badge.setIntrinsicHeight(10);
            d[k] = badge;
            d[k + 4] = new ColorDrawable(backgrounds[k]);
        }
        // The first four drawables are the badges and the last four the backgrounds, in the role
        // order of the arrays above.
        UpLogoRenderer renderer = new UpLogoRenderer(RuntimeEnvironment.getApplication(), d[0], d[1], d[2], d[3], d[4], d[5], d[6], d[7]);
        CCLiveDanmakuRenderer plain = new CCLiveDanmakuRenderer(RuntimeEnvironment.getApplication());

        Long[] userIds = {null, 1L, 2L, 3L, 0L}; // null and 0 are students
        for (int k = 0; k < 5; k++) {
            // k % 4 picks the expected role. For k = 4 the user id is 0, which must give the same
            // student colours as null.
            int role = k % 4;
            DanmakuItem item = new DanmakuItem(new DanmakuItemData("老师好", 20, Color.WHITE, 0, userIds[k]));
            Size text = plain.measure(item, DISPLAYER, CONFIG);
            Size size = renderer.measure(item, DISPLAYER, CONFIG);
            int logo = text.getHeight() * 2; // the badge keeps its 2:1 shape at the text's height
            // Adds 26 px of padding on each side, the badge width and an 8 px gap. If the text
            // were 40 px high, the badge would be 80 px and the width text + 52 + 80 + 8.
            assertEquals(text.getWidth() + 26 * 2 + logo + 8, size.getWidth());
            // Adds 12 px of vertical padding above and below the text.
            assertEquals(text.getHeight() + 12 * 2, size.getHeight());

            Bitmap bitmap = CCLiveDanmakuRendererTest.draw(renderer, item, size);
            // (2, 2) lies in the padding, so only the background shows there.
            assertEquals("role " + role, backgrounds[role], bitmap.getPixel(2, 2));
            // Samples the middle of the badge, which starts 26 px in and is centred vertically.
            assertEquals("role " + role, badges[role], bitmap.getPixel(26 + logo / 2, size.getHeight() / 2));
        }
    }
}
