/*
 * Drives MoreTextLayout through both of its setData forms in a Robolectric activity. The test
 * checks the header icon, the shortened nickname, the nickname colour for each role, the emoji
 * image spans, copying to the clipboard and closing. The emoji-list form is called first and the
 * role/nick form second, on the same layout, so the second call must replace all of the earlier
 * content.
 */
package com.bokecc.chatroom.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.pojo.bean.EmojiBean;
import com.bokecc.chatroom.ui.chat.model.ChatMessageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MoreTextLayoutTest {
    private MoreTextLayout layout;

    /**
     * Reads the drawable resource id that the header ImageView's drawable was created from, using
     * the Robolectric shadow. It needs the layout field to have been set by the test.
     */
    private int headRes() {
        return shadowOf(((ImageView) layout.findViewById(R.id.cc_chat_header_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsHeadNickInRoleColourEmojiCopiesAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new MoreTextLayout(activity);
        activity.setContentView(layout);
        // The 12-character nickname is expected to be cut to its first 10 characters plus "...".
        // The role "publisher" is expected to choose the teacher icon and the orange nickname
        // colour.
        layout.setData(new ChatMessageData("u1", "王老师一二三四五六七八九", "publisher", null, "你好[em2_01]同学们[em2_01]"),
                Arrays.asList(new EmojiBean.EmojiDetail("[em2_01]", R.drawable.cc_chat_user_head_icon)));
        assertEquals(R.drawable.cc_chat_teacher_head_icon, headRes());
        // The expected order of the visible texts is nickname, copy label, message. The message
        // keeps its emoji tags as characters.
        assertEquals("[王老师一二三四五六七..., 复制, 你好[em2_01]同学们[em2_01]]", MoreFunctionLayoutTest.texts(layout).toString());
        assertEquals(0xFFF57C00, ((TextView) layout.findViewById(R.id.cc_chat_nick)).getCurrentTextColor());
        Spanned shown = (Spanned) ((TextView) layout.findViewById(R.id.cc_chat_all_text)).getText();
        ImageSpan[] emojis = shown.getSpans(0, shown.length(), ImageSpan.class);
        assertEquals(2, emojis.length);
        // "你好" has 2 characters and "[em2_01]" has 8, so the first image span covers offsets 2 to
        // 10. The span lies over the tag text and does not replace it.
        assertEquals(2, shown.getSpanStart(emojis[0]));
        assertEquals(10, shown.getSpanEnd(emojis[0]));

        // Copy is expected to put the raw message on the clipboard, with its tags and not the
        // images.
        layout.findViewById(R.id.cc_chat_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("你好[em2_01]同学们[em2_01]", clipboard.getText().toString());
        layout.findViewById(R.id.cc_chat_close).performClick();
        assertEquals(View.GONE, layout.getVisibility());

        // This form takes role, nickname and message directly. "student" is expected to give the
        // user icon and blue text, and with no emoji details the tag stays plain text.
        layout.setData(null, "student", "小明", "[em2_01]", Collections.<EmojiBean.EmojiDetail>emptyList());
        assertEquals(R.drawable.cc_chat_user_head_icon, headRes());
        assertEquals(0xFF1E6FD9, ((TextView) layout.findViewById(R.id.cc_chat_nick)).getCurrentTextColor());
        assertEquals("[小明, 复制, [em2_01]]", MoreFunctionLayoutTest.texts(layout).toString());
    }
}
