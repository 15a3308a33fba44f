/*
 * Shares one eagerly created instance across the UI to hold the chat room manager; getManager
 * returns null until setManager is called, and a later call replaces it.
 */
package com.bokecc.chatroom.ui;

import com.bokecc.chatroom.impl.ChatRoomManagerImpl;

/**
 * 聊天室界面入口（单例），持有传入的聊天室管理
 */
public class ChatRoomUi {
    private static final ChatRoomUi INSTANCE = new ChatRoomUi();
    private ChatRoomManagerImpl manager;

    public static ChatRoomUi getInstance() {
        return INSTANCE;
    }

    private ChatRoomUi() {
    }

    public void setManager(ChatRoomManagerImpl manager) {
        this.manager = manager;
    }

    public ChatRoomManagerImpl getManager() {
        return manager;
    }
}
