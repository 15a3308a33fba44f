/*
 * Plain enum of two constants with no fields or behaviour.
 */
package com.bokecc.sdk.mobile.live.doc;

/**
 * 文档模式：普通模式跟随讲师翻页，自由模式由观众自己翻页
 */
public enum SwitchType {
    NORMAL_MODE,
    FREE_MODE
}
