/*
 * Copies a parsed replay chat entry into a message for users, and converts whole lists in input
 * order. Each instance also works as a Comparator that orders two messages by time in seconds,
 * then by chat id.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 给用户的回放聊天；作为 Comparator 按时间、再按 id 排序
 */
public class ReplayChatMsg implements Comparator<ReplayChatMsg> {
    private String chatId;
    private String userId;
    private String userName;
    private String userRole;
    private String content;
    private int time;

    public ReplayChatMsg() {
    }

    public ReplayChatMsg(ReplayStaticChatMsg msg) {
        chatId = msg.getId();
        userId = msg.getUserId();
        userName = msg.getUserName();
        userRole = msg.getUserRole();
        content = msg.getContent();
        time = msg.getTime();
    }

    public String getChatId() { return chatId; }
    public String getUserId() { return userId; }
    public String getUserName() { return userName; }
    public String getUserRole() { return userRole; }
    public String getContent() { return content; }
    public int getTime() { return time; }

    @Override
    public int compare(ReplayChatMsg lhs, ReplayChatMsg rhs) {
        // With times 5 and 3 the result is positive, so the second message sorts first. Equal
        // times fall back to string order, so ids "10" and "9" put "10" first. A null chatId, as
        // left by the no-arg constructor, throws on a time tie.
        return lhs.time != rhs.time ? Integer.compare(lhs.time, rhs.time) : lhs.chatId.compareTo(rhs.chatId);
    }

    public static List<ReplayChatMsg> toReplayChatMsgList(ArrayList<ReplayStaticChatMsg> msgs) {
        List<ReplayChatMsg> list = new ArrayList<>();
        for (ReplayStaticChatMsg msg : msgs) {
            list.add(new ReplayChatMsg(msg));
        }
        return list;
    }
}
