/*
 * Wraps an AutoScrollTextView inflated from a layout and shows or hides itself as that view's
 * scroll cycle starts and ends. showMessage passes each message straight to the text view. The
 * text view's listener callbacks make this layout visible on onStart and GONE on onHide.
 */
package com.bokecc.chatroom.ui.chat;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.pojo.ScrollMessage;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

/**
 * 自动垂直滚动View
 */
public class AutoScrollView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AutoScrollTextView textSwitcher;
    /**
     * Handler created with the view and used to post the visibility change in onStart.
     */
    private Handler handler = new Handler();
    private AutoScrollListener listener = new AutoScrollListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onHide() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 268, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Called by the text view after it clears its text, hiding the whole bar.
            setVisibility(GONE);
        }

        @Override
        public void onStart() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 269, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Visibility is posted rather than set directly, so it changes later on this handler's
            // thread instead of inside addMessage.
            handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 270, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    setVisibility(VISIBLE);
                }
            });
        }
    };

    public AutoScrollView(Context context) {
        super(context);
        initView(context);
    }

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AutoScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 266, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        inflate(context, R.layout.cc_chat_auto_scroll_view, this);
        this.textSwitcher = (AutoScrollTextView) findViewById(R.id.cc_chat_text_switcher);
        // Without this listener the text view would still cycle messages, but this layout would
        // never change its visibility.
        this.textSwitcher.setListener(this.listener);
    }

    /**
     * Adds or updates one message; see AutoScrollTextView.addMessage for the merging by id and the
     * 10-message cap.
     */
    public void showMessage(ScrollMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 267, new Class[]{ScrollMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        this.textSwitcher.addMessage(message);
    }

    public interface AutoScrollListener {
        void onHide();

        void onStart();
    }
}
