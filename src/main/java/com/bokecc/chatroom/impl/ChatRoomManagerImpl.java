/*
 * Keeps the live room it was built with and hands it back; the room cannot be replaced afterwards.
 */
package com.bokecc.chatroom.impl;

import com.bokecc.sdk.mobile.live.pojo.RoomInfo;

/**
 * 聊天室管理：持有所在直播间
 */
public class ChatRoomManagerImpl {
    private RoomInfo room;

    public ChatRoomManagerImpl(RoomInfo room) {
        this.room = room;
    }

    public RoomInfo getRoom() {
        return room;
    }
}
