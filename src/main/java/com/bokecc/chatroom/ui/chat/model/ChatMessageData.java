/*
 * Holds one chat list entry, with every field set once in the constructor;
 * LivePrivateChatLayout.showChatWith takes its userId and nickName as the private chat partner.
 */
package com.bokecc.chatroom.ui.chat.model;

/**
 * 聊天列表中的一条消息
 */
public class ChatMessageData {
    private String userId;
    private String nickName;
    /**
     * The role is kept as raw text, like the strings ChatTextUtils tests to tell teachers from
     * students.
     */
    private String role;
    private String headUrl;
    private String content;

    public ChatMessageData(String userId, String nickName, String role, String headUrl, String content) {
        this.userId = userId;
        this.nickName = nickName;
        this.role = role;
        this.headUrl = headUrl;
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRole() {
        return role;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getContent() {
        return content;
    }
}
