/*
 * Converts dp or sp to pixels using the screen's density, rounded by adding 0.5 before truncation:
 * 10 dp at density 2.75 gives 27.5 + 0.5, so 28.
 */
package com.bokecc.common.utils;

import android.content.Context;

/**
 * dp、sp 与像素的换算
 */
public class DensityUtil {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
