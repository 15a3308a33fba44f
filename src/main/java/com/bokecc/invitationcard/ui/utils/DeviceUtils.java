/*
 * Converts dp to pixels with the system display density, rounding to the nearest pixel: 10 dp at
 * density 2.75 gives 28.
 */
package com.bokecc.invitationcard.ui.utils;

import android.content.res.Resources;

/**
 * 设备尺寸换算
 */
public class DeviceUtils {

    /** dp 转 px（按系统屏幕密度） */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
