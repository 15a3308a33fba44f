package com.bokecc.sdk.mobile.live.replay.config;

/**
 * 取回放页面列表时的选项（目前没有可选项）
 */
public class DataPageConfig {
}
