/*
 * Adds nothing to View beyond a constructor that takes only a context.
 */
package com.bokecc.doc.docsdk.ui;

import android.content.Context;
import android.view.View;

/**
 * 盖在文档上的遮罩：文档视图离开窗口时显示，挡住 WebView 重新显示前的内容
 */
public class CoverView extends View {
    public CoverView(Context context) {
        super(context);
    }
}
