/*
 * Applies static display rules keyed on the role string: teacher roles get their own head icon and
 * color, and anything else, null included, gets the student ones.
 */
package com.bokecc.chatroom.ui.chat.support;

import com.bokecc.chatroom.R;

/**
 * 聊天文本的显示规则：默认头像、昵称和角色颜色
 */
public class ChatTextUtils {
    private static final int MAX_NICK_LENGTH = 10;

    /** 主讲、助教和主持人是老师，其余都是学员 */
    private static boolean isTeacher(String role) {
        return "publisher".equals(role) || "teacher".equals(role) || "host".equals(role);
    }

    public static int getDefaultHeadIcon(String role) {
        return isTeacher(role) ? R.drawable.cc_chat_teacher_head_icon : R.drawable.cc_chat_user_head_icon;
    }

    public static CharSequence formatNickName(String nick) {
        if (nick == null) {
            return "";
        }
        // Names longer than 10 characters are cut: a 12-character name keeps its first 10 plus
        // "...", and a name of exactly 10 stays whole.
        return nick.length() > MAX_NICK_LENGTH ? nick.substring(0, MAX_NICK_LENGTH) + "..." : nick;
    }

    public static int getRoleColor(String role) {
        return isTeacher(role) ? 0xFFF57C00 : 0xFF1E6FD9;
    }
}
