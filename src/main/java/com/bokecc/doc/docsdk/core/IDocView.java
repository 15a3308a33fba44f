/*
 * Declares what a document view offers: setters for page look, scaling and scrolling, panning and
 * zooming with optional animation, the Android View to place in a layout, and a Bitmap snapshot of
 * the document.
 */
package com.bokecc.doc.docsdk.core;

import android.graphics.Bitmap;
import android.view.View;

import com.bokecc.sdk.mobile.live.doc.ScaleType;
import com.bokecc.sdk.mobile.live.doc.SwitchType;

/**
 * 文档视图的设置与操作
 */
public interface IDocView {
    void setBackgroundColor(String color);

    void setContentRatio(float ratio);

    void setDocModeType(SwitchType docModeType);

    void setDocViewListener(DocViewEventListener docViewListener);

    void setDocumentDisplayMode(int displayMode);

    void setFitWidth(boolean fitWidth);

    void setFollowSwitch(int followSwitch);

    void setScaleType(ScaleType scaleType);

    void setScrollable(boolean scrollable);

    View getView();

    void translate(float xOffset, float yOffset, boolean inAnimation);

    void zoom(float scale, boolean inAnimation);

    Bitmap captureBitmap();
}
