/*
 * Checks that AnnounceLayout shows a placeholder when there is no announcement, then the text that
 * was set, and hides itself when its close button is clicked. Idling the main looper after each
 * call lets posted UI updates run before the texts are read.
 */
package com.bokecc.chatroom.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.bokecc.chatroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnnounceLayoutTest {

    @Test
    public void showsAnnouncementAndCloseHidesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnnounceLayout layout = new AnnounceLayout(activity);
        activity.setContentView(layout);
        layout.showNoAnnounce();
        shadowOf(Looper.getMainLooper()).idle();
        // texts collects only visible TextViews, so the list holds just the line on screen.
        assertEquals("[暂无公告]", MoreFunctionLayoutTest.texts(layout).toString());
        layout.setAnnounce("今晚八点开课");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[今晚八点开课]", MoreFunctionLayoutTest.texts(layout).toString());
        layout.findViewById(R.id.cc_chat_close_announce).performClick();
        assertEquals(View.GONE, layout.getVisibility());
    }
}
