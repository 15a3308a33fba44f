/*
 * Holds one private message, with every field set once in the constructor and only read
 * afterwards.
 */
package com.bokecc.chatroom.pojo;

/**
 * 一条私聊消息
 */
public class PrivateMessage {
    /**
     * LivePrivateChatLayout.updatePrivateMessage matches on this value to replace an earlier
     * message with the same id.
     */
    private String id;
    /**
     * The private chat panel shows a message when either this or toUserId equals the chosen
     * partner's id.
     */
    private String fromUserId;
    private String fromUserName;
    private String toUserId;
    private String content;

    public PrivateMessage(String id, String fromUserId, String fromUserName, String toUserId, String content) {
        this.id = id;
        this.fromUserId = fromUserId;
        this.fromUserName = fromUserName;
        this.toUserId = toUserId;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getContent() {
        return content;
    }
}
