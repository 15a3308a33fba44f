/*
 * Scaling choices passed unchanged to DocView through DocEngine.setDocScaleType.
 */
package com.bokecc.sdk.mobile.live.doc;

/**
 * 文档缩放方式
 */
public enum ScaleType {
    CENTER_INSIDE,
    FIT_XY,
    CROP_CENTER
}
