package com.bokecc.doc.docsdk.f;

import com.bokecc.common.utils.Tools;

/**
 * 文档 SDK 日志：d 调试，e 错误，i 信息
 */
public class DocLog {
    public static void d(String tag, String msg) {
        Tools.logd(tag, msg);
    }

    public static void e(String tag, String msg) {
        Tools.loge(tag, msg);
    }

    public static void i(String tag, String msg) {
        Tools.logi(tag, msg);
    }
}
