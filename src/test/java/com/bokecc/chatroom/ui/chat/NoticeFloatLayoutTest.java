package com.bokecc.chatroom.ui.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.bokecc.chatroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeFloatLayoutTest {

    @Test
    public void showsNoticeAndCloseHidesItAndTellsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeFloatLayout layout = new NoticeFloatLayout(activity);
        activity.setContentView(layout);
        final int[] closed = {0};
        layout.setNoticeFloatListener(new NoticeFloatLayout.NoticeFloatListener() {
            public void onClose() {
                closed[0]++;
            }
        });
        layout.setNotice("请翻到第3页");
        assertEquals("[请翻到第3页]", MoreFunctionLayoutTest.texts(layout).toString());
        layout.findViewById(R.id.cc_chat_iv_notice_float_close).performClick();
        assertEquals(View.GONE, layout.getVisibility());
        assertEquals(1, closed[0]);
    }
}
