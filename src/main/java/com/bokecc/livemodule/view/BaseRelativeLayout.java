/*
 * Base for layouts built in code: each of its three constructors calls the subclass's initViews()
 * right after the RelativeLayout constructor, so the child views exist once construction returns.
 */
package com.bokecc.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 直播模块布局基类：构造时调用 initViews()
 */
public abstract class BaseRelativeLayout extends RelativeLayout {

    public BaseRelativeLayout(Context context) {
        super(context);
        initViews();
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs before the subclass's field initialisers and constructor body, so a field assigned here
     * that also has an initialiser ends up with the initialiser's value.
     */
    public abstract void initViews();
}
