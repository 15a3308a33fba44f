/*
 * Shows a zoomable image through the PhotoView library, and offers only the constructor used when
 * inflating from XML.
 */
package com.bokecc.chatroom.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * 图片详情页中可缩放的图片
 */
public class CCPhotoView extends PhotoView {

    public CCPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
