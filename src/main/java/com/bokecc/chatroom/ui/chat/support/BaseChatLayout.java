/*
 * Routes every constructor of this FrameLayout base into the three-argument one, which stores the
 * context and then calls initView.
 */
package com.bokecc.chatroom.ui.chat.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 聊天室控件的基类：构造时调用 initView 加载各自的布局
 */
public abstract class BaseChatLayout extends FrameLayout {
    protected Context context;

    public BaseChatLayout(Context context) {
        this(context, null);
    }

    public BaseChatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseChatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initView runs before subclass field initializers, so a subclass field with an explicit
        // initializer is reset after initView sets it.
        initView();
    }

    public abstract void initView();
}
