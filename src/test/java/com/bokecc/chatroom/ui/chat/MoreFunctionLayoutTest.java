/*
 * Robolectric tests for MoreFunctionLayout. They cover its floating button menu, the announcement
 * and private chat panels that the menu toggles, a private conversation limited to one user, and a
 * notice whose close shows a tip for three seconds. setUp records every announcement and private
 * chat visibility callback in heard. The static texts helper is shared with AnnounceLayoutTest.
 */
package com.bokecc.chatroom.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.impl.ChatRoomManagerImpl;
import com.bokecc.chatroom.pojo.PrivateMessage;
import com.bokecc.chatroom.ui.ChatRoomUi;
import com.bokecc.chatroom.ui.chat.model.ChatMessageData;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreFunctionLayoutTest {
    private MoreFunctionLayout layout;
    private MoreFunctionFab fab;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new MoreFunctionLayout(activity);
        activity.setContentView(layout);
        fab = layout.findViewById(R.id.cc_chat_fab_top);
        layout.setAnnounceListener(new MoreFunctionLayout.AnnounceListener() {
            public void onAnnounceVisibilityChanged(boolean show) {
                heard.add("announce " + show);
            }

            public void onPrivateChatVisibilityChanged(boolean show) {
                heard.add("private " + show);
            }

            public void onNoticeChanged(boolean show, String notice) {
            }
        });
    }

    /**
     * Puts a manager for a room with the given private chat switch into the ChatRoomUi instance,
     * then rebuilds the private chat item of the menu from it.
     */
    private void roomWithPrivateChat(int privateChatSwitch) {
        RoomInfo room = new RoomInfo();
        room.setPrivateChatSwitch(privateChatSwitch);
        ChatRoomUi.getInstance().setManager(new ChatRoomManagerImpl(room));
        layout.initPrivateChatFab();
    }

    /** The texts a view shows (visible views only), depth first. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE drops its whole subtree, so text inside a GONE panel never
        // shows up.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // TextView is checked before ViewGroup, so every TextView, buttons included, adds its own
        // text.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void fabItemsOpenAnnounceAndTogglePrivateChatAndScrollCollapses() {
        // Item tag 3 exists only after a room with switch 1: there is none at first and none for
        // switch 0.
        assertNull(fab.getFabByTag(3));
        roomWithPrivateChat(0);
        assertNull(fab.getFabByTag(3));
        roomWithPrivateChat(1);
        View privateChat = layout.findViewById(R.id.cc_chat_private_chat_layout);
        // Child 0 is the main button, and clicking it expands the menu so that item 1 becomes
        // visible.
        fab.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, fab.getFabByTag(1).getVisibility());
        fab.getFabByTag(1).performClick();
        // heard must hold exactly these three events, in this order, once item 1 has been clicked,
        // and the menu collapses after that click.
        assertEquals(Arrays.asList("announce false", "private false", "announce true"), heard);
        assertEquals(View.GONE, fab.getFabByTag(1).getVisibility());

        // Item 3 toggles the private chat panel: the first click shows it and the second hides it.
        fab.getFabByTag(3).performClick();
        assertEquals(View.VISIBLE, privateChat.getVisibility());
        fab.getFabByTag(3).performClick();
        assertEquals(View.GONE, privateChat.getVisibility());

        fab.getChildAt(0).performClick();
        // After the menu is expanded again, a scroll change of 5 leaves the items visible, while
        // 20 hides them.
        layout.onScrollChanged(5, 0);
        assertEquals(View.VISIBLE, fab.getFabByTag(3).getVisibility());
        layout.onScrollChanged(20, 0);
        assertEquals(View.GONE, fab.getFabByTag(3).getVisibility());
    }

    @Test
    public void privateChatWithUserShowsThatConversation() {
        View panel = layout.findViewById(R.id.cc_chat_private_chat_layout);
        // u1 writes to t1 and u2 writes to t1. Only the conversation with u1 is opened below.
        layout.addPrivateMessage(new PrivateMessage("m1", "u1", "小明", "t1", "老师好"));
        layout.addPrivateMessage(new PrivateMessage("m2", "u2", "小红", "t1", "在吗"));
        layout.showPrivateChatWith(new ChatMessageData("u1", "小明", "student", null, "老师好"));
        assertEquals("u1", layout.getToUserId());
        assertEquals("小明", layout.getToUserName());
        // A reply from t1 to u1 joins the open conversation. Updating m1 by its id replaces its
        // text in place instead of adding a line.
        layout.addPrivateMessage(new PrivateMessage("m3", "t1", "王老师", "u1", "你好"));
        layout.updatePrivateMessage(new PrivateMessage("m1", "u1", "小明", "t1", "老师好！"));
        // The panel shows a title row, then each message as name：text in send order. u2's message
        // is left out.
        assertEquals(Arrays.asList("‹ 与小明私聊", "小明：老师好！", "王老师：你好"), texts(panel));
    }

    @Test
    public void noticeShowsAndItsCloseShowsTipsForThreeSeconds() {
        View notice = layout.findViewById(R.id.cc_chat_notice_layout);
        View tips = layout.findViewById(R.id.cc_chat_rl_notice_float_tips);
        // The first visible text inside the notice panel is the notice itself.
        layout.showNotice("请翻到第3页");
        assertEquals("请翻到第3页", texts(notice).get(0));
        notice.findViewById(R.id.cc_chat_iv_notice_float_close).performClick();
        assertEquals(View.GONE, notice.getVisibility());
        assertEquals(View.VISIBLE, tips.getVisibility());
        // After 3000 ms the tip hides again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.GONE, tips.getVisibility());
    }
}
