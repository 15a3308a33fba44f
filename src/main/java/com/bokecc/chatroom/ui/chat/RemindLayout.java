/*
 * Shows a horizontal bar with a message text and a close icon for a new announcement or private
 * message. A tap on the bar reports its type through onRemindClick. A tap on the close icon
 * reports onRemindClose instead, because the icon's own listener takes that click. The bar only
 * reports; the listener decides whether to open a panel or remove the bar.
 */
package com.bokecc.chatroom.ui.chat;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bokecc.chatroom.R;
import com.bokecc.common.utils.DensityUtil;

/**
 * 新公告、新私聊的提醒条：点击打开对应面板，点关闭移除
 */
public class RemindLayout extends LinearLayout {
    /**
     * Null until setContent runs, so a click before then reports a null type.
     */
    private RemindType type;
    private RemindListener remindListener;
    private final TextView contentView;

    public RemindLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        // The alpha of 0xCC makes the black background partly see-through.
        setBackgroundColor(0xCC000000);
        contentView = new TextView(context);
        contentView.setTextColor(0xFFFFFFFF);
        int padding = DensityUtil.dp2px(context, 6);
        contentView.setPadding(padding, padding, padding, padding);
        addView(contentView);
        ImageView close = new ImageView(context);
        close.setImageResource(R.drawable.cc_chat_close);
        int size = DensityUtil.dp2px(context, 20);
        addView(close, new LayoutParams(size, size));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remindListener != null) {
                    remindListener.onRemindClick(RemindLayout.this, type);
                }
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remindListener != null) {
                    remindListener.onRemindClose(RemindLayout.this);
                }
            }
        });
    }

    public RemindType getType() {
        return type;
    }

    public void setContent(RemindType type) {
        this.type = type;
        // Any type other than ANNOUNCE, null included, gets the private-message text.
        contentView.setText(type == RemindType.ANNOUNCE ? "您有新的公告" : "您有新的私聊消息");
    }

    public void setRemindListener(RemindListener listener) {
        this.remindListener = listener;
    }

    public interface RemindListener {
        void onRemindClick(RemindLayout remind, RemindType type);

        void onRemindClose(RemindLayout remind);
    }

    public enum RemindType {
        ANNOUNCE, PRIVATE_CHAT
    }
}
