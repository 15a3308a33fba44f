/*
 * Robolectric tests for AutoScrollView. Messages are queued and shown one at a time as
 * "欢迎【name】suffix", and the view hides once the queue is empty. Time moves forward through the
 * main looper's idleFor, and every text shown is captured by watchers on the switcher's children.
 * record is public so other tests can reuse it.
 */
package com.bokecc.chatroom.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.pojo.ScrollMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoScrollViewTest {
    private AutoScrollView view;
    private final List<String> shown = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new AutoScrollView(activity);
        activity.setContentView(view);
        record(view, shown);
    }

    /** Records each text shown (Robolectric's ViewAnimator shadow loses track of the next child). */
    public static void record(AutoScrollView view, final List<String> shown) {
        ViewGroup switcher = view.findViewById(R.id.cc_chat_text_switcher);
        // One watcher is added per child TextView of the switcher, and each watcher appends every
        // new text to the shared list, which is how the final "" appears once the view hides.
        for (int i = 0; i < switcher.getChildCount(); i++) {
            ((TextView) switcher.getChildAt(i)).addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int a, int b, int c) {
                }

                public void onTextChanged(CharSequence s, int a, int b, int c) {
                }

                public void afterTextChanged(Editable s) {
                    shown.add(s.toString());
                }
            });
        }
    }

    /**
     * Builds a message with the prefix 欢迎 and the given suffix. With a null suffix, nothing is
     * shown after the name.
     */
    static ScrollMessage message(String id, String name, String suffix) {
        ScrollMessage m = new ScrollMessage(id, name);
        m.setPrefix("欢迎");
        m.setSuffix(suffix);
        return m;
    }

    private void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void showsMessagesInOrderUpdatesRepeatedIdAndHidesWhenEmpty() {
        // The 12-character name is cut to its first ten characters plus "...". Message 2 is sent
        // twice with the same id and only the later suffix is shown, so three calls give two texts
        // and then "".
        view.showMessage(message("1", "一二三四五六七八九十壹贰", "进入直播间"));
        view.showMessage(message("2", "小明", "进入直播间"));
        view.showMessage(message("2", "小明", "送出鲜花"));
        // 6000 ms covers both texts and the hide in this test.
        advance(6000);
        assertEquals(Arrays.asList("欢迎【一二三四五六七八九十...】进入直播间", "欢迎【小明】送出鲜花", ""), shown);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void textIsDrawnAtItsPixelSize() {
        // xhdpi has density 2, so a 13 dp size would read 26. Reading 13 means the size is set in
        // pixels.
        ViewGroup switcher = view.findViewById(R.id.cc_chat_text_switcher);
        assertEquals(13f, ((TextView) switcher.getChildAt(0)).getTextSize(), 0f);
    }

    @Test
    public void queueKeepsLatestTenAndNewMessageShowsViewAgain() {
        // Twelve messages go into a queue that keeps the latest ten, so users 1 and 2 are dropped.
        // 用户3 is shown first, 用户12 tenth, and "" follows as the view hides.
        for (int i = 1; i <= 12; i++) {
            view.showMessage(message("" + i, "用户" + i, null));
        }
        // 22000 ms covers all ten texts and the hide.
        advance(22000);
        assertEquals(Arrays.asList("欢迎【用户3】", "欢迎【用户12】", ""), Arrays.asList(shown.get(0), shown.get(9), shown.get(10)));
        assertEquals(View.GONE, view.getVisibility());
        view.showMessage(message("13", "用户13", null));
        // advance(0) runs only tasks that are already due, so the new message must make the view
        // visible again without any wait.
        advance(0);
        assertEquals(View.VISIBLE, view.getVisibility());
        // Index 11 comes after the ten texts and the "" recorded at the hide.
        assertEquals("欢迎【用户13】", shown.get(11));
    }
}
