/*
 * A RelativeLayout whose only child is a DocView created for the live scene and sized to fill it,
 * so placing this component places the document view.
 */
package com.bokecc.livemodule.live.doc;

import android.content.Context;
import android.widget.RelativeLayout;

import com.bokecc.doc.docsdk.ui.DocView;
import com.bokecc.sdk.mobile.live.doc.SceneType;

/**
 * 直播文档组件：铺满自身的 DocView
 */
public class LiveDocComponent extends RelativeLayout {
    public LiveDocComponent(Context context) {
        super(context);
        addView(new DocView(context, null, SceneType.LIVE), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
