/*
 * Supplies a vertical or horizontal list layout that turns off predictive item animations and
 * keeps exceptions thrown during child layout from propagating. Each layout pass first offers the
 * call to a patch hook through the shared changeQuickRedirect field, and only runs the normal
 * layout when the hook does not handle it.
 */
package com.bokecc.commerce.view.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class CCLinearLayoutManager extends LinearLayoutManager {
    /**
     * Passed to PatchProxy.proxy on every layout pass; the patch runs in place of the method only
     * when the returned result reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returning false makes RecyclerView skip the predictive pre-layout pass, so item changes use
     * simple animations.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    public CCLinearLayoutManager(Context context) {
        super(context);
    }

    public CCLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CCLinearLayoutManager(Context appContext, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(appContext, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Hot-patch hook: a loaded patch may replace this method entirely
        if (PatchProxy.proxy(new Object[]{recycler, state}, this, changeQuickRedirect, false, 96,
                new Class[]{RecyclerView.Recycler.class, RecyclerView.State.class}, void.class).isSupported) {
            return;
        }
        // Layout failures (e.g. inconsistent adapter state) are logged instead of crashing
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            // Only Exception is caught, so Errors still propagate; after a failure the children
            // stay as far as the superclass got.
            e.printStackTrace();
        }
    }
}
