/*
 * Static logging helpers for the levels e, w, i and d. Each adds a fixed prefix to the message and
 * passes it with the tag to the matching Tools log method. Exceptions thrown while logging are
 * caught and printed, so a logging failure never reaches the caller. Each method first lets
 * PatchProxy take over the call.
 */
package com.bokecc.interact.utils;

import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

/**
 * <p>
 * 日志
 *
 */
public class LogUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Joined to the message with no separator, so a message "join" is logged as
     * "hd_interactive:join".
     */
    private final static String LOG_PREFIX = "hd_interactive:";

    public static void e(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 141, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Tools.loge(tag, LOG_PREFIX + message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void w(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 142, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Tools.logw(tag, LOG_PREFIX + message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void i(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 143, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Tools.logi(tag, LOG_PREFIX + message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void d(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 144, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Tools.logd(tag, LOG_PREFIX + message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
