package com.bokecc.sdk.mobile.live.pojo;

/**
 * 回放记录的标题与简介
 */
public class RecordInfo extends BaseRecordInfo {
}
