/*
 * Builds a private chat panel in code: a tappable title row, a scrollable message column, and an
 * input view the host adds below. Every received message is kept in one list, and refresh rebuilds
 * the whole column from that list, showing only messages whose sender or receiver is the partner
 * chosen by showChatWith. Tapping the title, or a down touch while the panel is visible, hides the
 * panel and reports the change. Tapping a row reports that row's message.
 */
package com.bokecc.chatroom.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bokecc.chatroom.impl.ChatRoomManagerImpl;
import com.bokecc.chatroom.pojo.PrivateMessage;
import com.bokecc.chatroom.ui.chat.model.ChatMessageData;
import com.bokecc.chatroom.ui.chat.privatechat.listener.PrivateTextListener;
import com.bokecc.common.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 私聊面板：与选定的一个用户的对话。收到的私聊消息都保存，面板只显示与该用户往来的消息
 */
public class LivePrivateChatLayout extends LinearLayout {
    private ChatRoomManagerImpl chatManager;
    private MoreFunctionLayout.AnnounceListener listener;
    private PrivateChatBackListener backListener;
    private PrivateTextListener textListener;
    private String toUserId;
    private String toUserName;
    /**
     * The list grows with each added message and nothing in this class removes entries; all
     * partners' messages share it, and refresh filters them.
     */
    private final List<PrivateMessage> messages = new ArrayList<>();
    private final TextView titleView;
    private final ScrollView scrollView;
    private final LinearLayout messageList;

    public LivePrivateChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        int padding = DensityUtil.dp2px(context, 10);
        titleView = new TextView(context);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setTextColor(0xFF333333);
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (backListener != null) {
                    backListener.onPrivateChatBack();
                }
            }
        });
        addView(titleView);
        scrollView = new ScrollView(context);
        messageList = new LinearLayout(context);
        messageList.setOrientation(VERTICAL);
        messageList.setPadding(padding, 0, padding, padding);
        scrollView.addView(messageList);
        // A height of 0 with weight 1 lets the scroll area take whatever height the title and any
        // input view leave over.
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setChatManager(ChatRoomManagerImpl chatManager) {
        this.chatManager = chatManager;
    }

    public void setListener(MoreFunctionLayout.AnnounceListener listener) {
        this.listener = listener;
    }

    public void setPrivateChatBack(PrivateChatBackListener listener) {
        this.backListener = listener;
    }

    public void setPrivateTextListener(PrivateTextListener listener) {
        this.textListener = listener;
    }

    /** 宿主提供的输入区，放在面板底部 */
    public void setPrivateChatView(View view) {
        // The view is appended after the scroll area, so it lands at the bottom; calling this
        // twice adds two views.
        addView(view);
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    /**
     * Switching partner only changes the filter; earlier messages with the new partner reappear at
     * once, since nothing was dropped.
     */
    public void showChatWith(ChatMessageData data) {
        toUserId = data.getUserId();
        toUserName = data.getNickName();
        refresh();
    }

    public void addPrivateMessage(PrivateMessage msg) {
        messages.add(msg);
        refresh();
    }

    /** 用同 id 的新消息替换旧消息 */
    public void updatePrivateMessage(PrivateMessage msg) {
        // Every entry with a matching id is replaced, not only the first; if none matches, the
        // list is unchanged but the column is still rebuilt.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getId().equals(msg.getId())) {
                messages.set(i, msg);
            }
        }
        refresh();
    }

    public void refresh() {
        // Before any partner is chosen the title is the bare label and the column stays empty,
        // because the null toUserId check below skips every message.
        titleView.setText(toUserName == null ? "私聊" : "‹ 与" + toUserName + "私聊");
        messageList.removeAllViews();
        for (final PrivateMessage msg : messages) {
            // Example: with partner A, a message from A to me and one from me to A both show,
            // while one between B and C is skipped.
            if (toUserId == null || !(toUserId.equals(msg.getFromUserId()) || toUserId.equals(msg.getToUserId()))) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(msg.getFromUserName() + "：" + msg.getContent());
            // The final loop variable lets each row's listener report its own message.
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (textListener != null) {
                        textListener.onPrivateTextClick(msg);
                    }
                }
            });
            messageList.addView(row);
        }
    }

    public void onScrollChanged(int dx, int dy) {
        // Only the vertical delta is applied; dx is ignored.
        scrollView.scrollBy(0, dy);
    }

    /** 留出底部距离（如软键盘高度） */
    public void setOffset(int offset) {
        // Setting the bottom padding this way also resets the other three sides to zero.
        setPadding(0, 0, 0, offset);
    }

    /** 面板显示时，按下面板外的区域即收起面板 */
    public boolean handleTouch(View v, MotionEvent event) {
        // The touch position is not checked: any down event passed in while the panel is visible
        // hides it and is consumed, and every other action returns false.
        if (getVisibility() != VISIBLE || event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        hide();
        return true;
    }

    /**
     * Both the title tap and handleTouch go through here, so the visibility listener hears false
     * each time.
     */
    private void hide() {
        setVisibility(GONE);
        if (listener != null) {
            listener.onPrivateChatVisibilityChanged(false);
        }
    }

    public interface PrivateChatBackListener {
        void onPrivateChatBack();
    }
}
