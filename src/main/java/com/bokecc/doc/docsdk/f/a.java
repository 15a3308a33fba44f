package com.bokecc.doc.docsdk.f;

import com.bokecc.common.utils.Tools;

/**
 * 文档 SDK 日志：a 调试，b 错误，c 信息
 */
public class a {
    public static void a(String tag, String msg) {
        Tools.logd(tag, msg);
    }

    public static void b(String tag, String msg) {
        Tools.loge(tag, msg);
    }

    public static void c(String tag, String msg) {
        Tools.logi(tag, msg);
    }
}
