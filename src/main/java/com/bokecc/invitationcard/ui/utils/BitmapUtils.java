/*
 * Cuts a circular avatar from a bitmap: the centred square is copied into a pixel array, every
 * pixel outside the inscribed circle is set transparent, and a new ARGB bitmap is built from the
 * array.
 */
package com.bokecc.invitationcard.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 图片处理
 */
public class BitmapUtils {

    /** 取图片中间的正方形裁成圆形，圆外透明 */
    public static Bitmap toCircle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        int[] pixels = new int[size * size];
        // For a 300×200 source, size is 200 and the copied square starts at x 50, y 0.
        source.getPixels(pixels, 0, size, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        float r = size / 2f;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Each pixel's centre is tested, which keeps the circle symmetric: with size 200,
                // r is 100 and pixel (0,0) has dx = dy = -99.5, so it is cleared.
                float dx = x + 0.5f - r;
                float dy = y + 0.5f - r;
                if (dx * dx + dy * dy > r * r) {
                    pixels[y * size + x] = Color.TRANSPARENT;
                }
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
