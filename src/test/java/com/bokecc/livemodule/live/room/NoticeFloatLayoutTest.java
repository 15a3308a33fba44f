/*
 * Shows NoticeFloatLayout in a bare activity and checks that the notice text reaches its content
 * TextView. Tapping the close icon must hide the whole layout and call onShowTips exactly once.
 */
package com.bokecc.livemodule.live.room;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bokecc.dwlivedemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeFloatLayoutTest {

    @Test
    public void showsTheNoticeAndItsCloseHidesItAndAsksForTheTips() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeFloatLayout notice = new NoticeFloatLayout(activity);
        activity.setContentView(notice);
        // An array counter, so the anonymous listener can count calls.
        final int[] tips = {0};
        notice.setNoticeFloatListener(new NoticeFloatLayout.OnNoticeFloatListener() {
            @Override
            public void onShowTips() {
                tips[0]++;
            }
        });

        notice.setNotice("今晚八点开始抽奖");
        assertEquals("今晚八点开始抽奖", ((TextView) notice.findViewById(R.id.tv_notice_float_content)).getText().toString());

        notice.findViewById(R.id.iv_notice_float_close).performClick();
        assertEquals(View.GONE, notice.getVisibility());
        assertEquals(1, tips[0]);
    }
}
