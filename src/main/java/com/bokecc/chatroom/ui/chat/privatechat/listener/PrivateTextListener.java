/*
 * LivePrivateChatLayout calls this with the tapped row's message.
 */
package com.bokecc.chatroom.ui.chat.privatechat.listener;

import com.bokecc.chatroom.pojo.PrivateMessage;

/**
 * 私聊面板中点击一条消息
 */
public interface PrivateTextListener {
    void onPrivateTextClick(PrivateMessage message);
}
