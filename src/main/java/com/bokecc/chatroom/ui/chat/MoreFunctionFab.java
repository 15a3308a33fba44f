/*
 * Lays out a vertical stack whose first child is the main button and whose later children are item
 * buttons made from FabItem settings. Tapping the main button flips the expanded flag and shows or
 * hides every item. Tapping an item passes the button and its tag to the FabClickListener. Loops
 * that touch items start at child index 1, so the main button is never hidden or matched.
 */
package com.bokecc.chatroom.ui.chat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.bokecc.chatroom.R;
import com.bokecc.common.utils.DensityUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * 更多功能按钮：点主按钮展开或收起各功能按钮，点功能按钮回调 onFabClick(按钮, tag)
 */
public class MoreFunctionFab extends LinearLayout {
    private FabClickListener fabClickListener;
    /**
     * Starts false, so items stay hidden until the first tap on the main button.
     */
    private boolean expanded;

    public MoreFunctionFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        FloatingActionButton main = new FloatingActionButton(context);
        main.setImageResource(R.drawable.cc_chat_more_function);
        main.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
        addView(main);
    }

    public void setFabClickListener(FabClickListener listener) {
        this.fabClickListener = listener;
    }

    public void addItems(FabItem... items) {
        for (final FabItem item : items) {
            final FloatingActionButton button = new FloatingActionButton(getContext());
            button.setSize(FloatingActionButton.SIZE_MINI);
            button.setBackgroundTintList(ColorStateList.valueOf(item.backgroundColor));
            button.setImageDrawable(item.icon);
            GradientDrawable border = new GradientDrawable();
            border.setShape(GradientDrawable.OVAL);
            border.setStroke(item.borderSize, item.borderColor);
            // View.setForeground exists only from API 23, so older devices show the button without
            // the border ring.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                button.setForeground(border);
            }
            button.setTag(item.tag);
            // Items added while the menu is open appear at once, matching their siblings.
            button.setVisibility(expanded ? VISIBLE : GONE);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fabClickListener != null) {
                        fabClickListener.onFabClick(button, item.tag);
                    }
                }
            });
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Each item sits 8 dp below the view above it.
            params.topMargin = DensityUtil.dp2px(getContext(), 8);
            addView(button, params);
        }
    }

    public FloatingActionButton getFabByTag(Object tag) {
        // Returns the first item whose tag equals the argument, or null if none does; the argument
        // is dereferenced, so it must not be null.
        for (int i = 1; i < getChildCount(); i++) {
            if (tag.equals(getChildAt(i).getTag())) {
                return (FloatingActionButton) getChildAt(i);
            }
        }
        return null;
    }

    private void expand() {
        setItemsVisibility(VISIBLE);
        expanded = true;
    }

    /**
     * Tapping an item does not collapse the menu; this public method is the way to close it from
     * outside.
     */
    public void collapse() {
        setItemsVisibility(GONE);
        expanded = false;
    }

    private void setItemsVisibility(int visibility) {
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visibility);
        }
    }
}
