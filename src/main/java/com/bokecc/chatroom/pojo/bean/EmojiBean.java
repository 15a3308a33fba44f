/*
 * Groups emoji types; EmojiDetail pairs an emoji code with the drawable resource id that
 * EmojiSpanUtils draws in the code's place.
 */
package com.bokecc.chatroom.pojo.bean;

/**
 * 表情
 */
public class EmojiBean {

    /**
     * 一个表情：文本中的表情码（如 [em2_01]）和它的图片
     */
    public static class EmojiDetail {
        private String code;
        private int imageRes;

        public EmojiDetail(String code, int imageRes) {
            this.code = code;
            this.imageRes = imageRes;
        }

        public String getCode() {
            return code;
        }

        public int getImageRes() {
            return imageRes;
        }
    }
}
