/*
 * Reports the remind bar's position and the chat list's scroll offsets.
 */
package com.bokecc.chatroom.ui.chat;

/**
 * 聊天区域的状态变化：提醒栏位置、聊天列表滚动
 */
public interface ChatLayoutListener {
    void setRemindTranslation(boolean show);

    void onScrollChanged(int dx, int dy);
}
