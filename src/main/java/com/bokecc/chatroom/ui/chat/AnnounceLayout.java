/*
 * Shows a one-line announcement with a close button, built from a layout that each constructor
 * inflates into this view. setAnnounce and showNoAnnounce post their text change to the
 * announcement view, so the update runs on the UI thread whichever thread calls them. The close
 * button hides the whole inflated bar.
 */
package com.bokecc.chatroom.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bokecc.chatroom.R;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class AnnounceLayout extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView announceView;
    private ImageView closeButton;
    private Context context;
    /**
     * Holds the return value of inflate with attachToRoot true, which is this layout itself, so
     * hiding it hides the whole announcement bar.
     */
    private View rootView;

    public AnnounceLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AnnounceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AnnounceLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Does nothing when the text view was never set up. Otherwise it queues the new text on that
     * view, and the latest posted call wins.
     */
    public void setAnnounce(final String announce) {
        if (PatchProxy.proxy(new Object[]{announce}, this, changeQuickRedirect, false, 257, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        TextView textView = this.announceView;
        if (textView != null) {
            textView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 260, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    AnnounceLayout.this.announceView.setText(announce);
                }
            });
        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 256, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflates into this layout, so the child ids are found directly on this view.
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.cc_chat_live_portrait_announce, this, true);
        this.announceView = (TextView) findViewById(R.id.cc_chat_announce);
        this.closeButton = (ImageView) findViewById(R.id.cc_chat_close_announce);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 259, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Hiding leaves the view in place. A later setAnnounce changes the text but does
                // not make the bar visible again.
                AnnounceLayout.this.rootView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the "no announcement" placeholder, posted the same way as setAnnounce.
     */
    public void showNoAnnounce() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 258, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TextView textView = this.announceView;
        if (textView != null) {
            textView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 261, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    AnnounceLayout.this.announceView.setText("暂无公告");
                }
            });
        }
    }
}
