/*
 * Marks every occurrence of each emoji code in the text with an image span, changing the given
 * SpannableString in place and returning it.
 */
package com.bokecc.chatroom.ui.chat.support;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.bokecc.chatroom.pojo.bean.EmojiBean;

import java.util.List;

/**
 * 把文本中的表情码换成表情图片
 */
public class EmojiSpanUtils {

    public static CharSequence parseEmoji(Context context, SpannableString text, List<EmojiBean.EmojiDetail> emojiDetails) {
        // Searching a plain copy is enough, because spans never change the characters.
        String plain = text.toString();
        for (EmojiBean.EmojiDetail emoji : emojiDetails) {
            String code = emoji.getCode();
            int start = plain.indexOf(code);
            while (start >= 0) {
                text.setSpan(new ImageSpan(context, emoji.getImageRes()), start, start + code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Resuming after the match skips overlaps: in [a][a] with the code [a], the spans
                // cover 0..3 and 3..6.
                start = plain.indexOf(code, start + code.length());
            }
        }
        return text;
    }
}
