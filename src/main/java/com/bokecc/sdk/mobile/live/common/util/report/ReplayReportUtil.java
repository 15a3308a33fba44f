/*
 * Logs replay request results at info level; a static start time ties each reportMetaRule line to
 * the latest startConfigureReport call.
 */
package com.bokecc.sdk.mobile.live.common.util.report;

import com.bokecc.sdk.mobile.live.common.log.ELog;

/**
 * 回放请求的上报：写入 SDK 日志（结果码、说明、耗时）
 */
public class ReplayReportUtil {

    private static final String TAG = "ReplayReport";
    /**
     * Call startConfigureReport first: until then this stays 0 and the logged elapsed time is the
     * full current time in milliseconds.
     */
    private static long configureStartTime;

    /** 一次内容配置（规则地址 → 规则 → 元数据）开始 */
    public static void startConfigureReport() {
        configureStartTime = System.currentTimeMillis();
    }

    public static void reportRequest(String url, int code, String msg, long costMs) {
        ELog.i(TAG, "request " + url + " code=" + code + " msg=" + msg + " cost=" + costMs + "ms");
    }

    public static void reportMetaRule(int code, String msg, long costMs) {
        ELog.i(TAG, "meta rule code=" + code + " msg=" + msg + " cost=" + costMs + "ms, "
                + (System.currentTimeMillis() - configureStartTime) + "ms since configure start");
    }
}
