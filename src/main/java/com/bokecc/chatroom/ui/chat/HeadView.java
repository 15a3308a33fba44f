/*
 * Shows a head picture as a plain ImageView, offering only the XML inflation constructor.
 */
package com.bokecc.chatroom.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 头像
 */
public class HeadView extends ImageView {

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
