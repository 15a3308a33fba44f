package com.bokecc.livemodule.live.function.lottery.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.bokecc.dwlivedemo.R;
import com.bokecc.sdk.mobile.live.pojo.LotteryUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of five users. stop(index) must bring that user to the top edge at offset 0 and fire
 * onScrollEnd exactly once.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeChooseViewTest {
    private final List<LotteryUserInfo> users = new ArrayList<>();
    private TimeChooseView view;
    private int ends;
    private int heardIndex = -1;
    private LotteryUserInfo heard;

    @Before
    public void setUp() {
        // the 400 ms ease before the stop is skipped, so the wheel slows down from where stop() finds it
        ValueAnimator.setDurationScale(0);
        for (int k = 0; k < 5; k++) users.add(new LotteryUserInfo("用户" + k, null, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new TimeChooseView(activity);
        view.setItems(users);
        view.setAutoScrollEndListener(new TimeChooseView.AutoScrollEndListener() {
            @Override
            public void onScrollEnd() {
                ends++;
            }
        });
        view.setOnWheelChangeListener(new TimeChooseView.OnWheelChangeListener() {
            @Override
            public void onItemSelected(int index, LotteryUserInfo value) {
                heardIndex = index;
                heard = value;
            }
        });
        activity.setContentView(view);
        // Runs the layout and posts queued by setContentView.
        idle(0);
    }

    @After
    public void tearDown() {
        // The duration scale is global and static, so it is put back for the tests that follow.
        ValueAnimator.setDurationScale(1);
    }

    @Test
    public void spinsOnStartAndStopsWithTheChosenUserOnTop() {
        view.start(40);
        idle(500);
        assertTrue(view.getFirstVisiblePosition() > 0);
        // Three rows after the current top, wrapping at 5. For example, top user 3 gives target 1.
        int target = (users.indexOf(top().getData()) + 3) % users.size();

        stopAndWait(target);

        assertSame(users.get(target), top().getData());
        assertEquals(0, top().getTop());
        assertEquals(view.getCurrentPosition(), heardIndex);
        assertSame(users.get(heardIndex), heard);
        assertSame(heard, view.getSelectedItem());
    }

    @Test
    public void stopLandsOnTheChosenUserFromEachBranch() {
        // {pixels scrolled first, target}: top row aligned, target after it / before it; top row
        // partly scrolled off, target after it / before it / on it
        int[][] cases = {{0, 3}, {0, 1}, {40, 4}, {40, 2}, {40, 2}};
        for (int[] c : cases) {
            scrollBy(c[0]);
            view.start(0);
            stopAndWait(c[1]);
            assertSame("target " + c[1], users.get(c[1]), top().getData());
            assertEquals(0, top().getTop());
        }
        // One onScrollEnd for each stop, never more.
        assertEquals(cases.length, ends);
    }

    @Test
    public void stopLandsOnAUserAtOrJustBelowTheTopEdge() {
        // pixels scrolled first, then the target is the top row itself (0 px away) or the next
        // row 45 px or 5 px away: too short for the slowdown, so the wheel goes one more turn
        int[][] cases = {{0, 0}, {40, 1}, {80, 1}};
        for (int[] c : cases) {
            scrollBy(c[0]);
            // Rows are 85 px tall, so after scrolling 40 or 80 px the next row is 45 or 5 px below
            // the edge.
            int target = (users.indexOf(top().getData()) + c[1]) % users.size();
            view.start(0);
            stopAndWait(target);
            assertSame("target " + target, users.get(target), top().getData());
            assertEquals(0, top().getTop());
        }
    }

    @Test
    public void aRefusedEmptyListLeavesTheWheelAsItWas() {
        try {
            // setItems rejects an empty list. The five users must still be there, so stop(3) lands
            // on user 3.
            view.setItems(new ArrayList<LotteryUserInfo>());
            fail();
        } catch (IllegalArgumentException expected) {
            // refused
        }
        view.start(0);
        stopAndWait(3);
        assertSame(users.get(3), top().getData());
    }

    @Test
    public void onlyTheMoreItemCallsClickMore() {
        final int[] clicks = {0};
        view.setOnClickMoreListener(new TimeChooseView.OnClickMoreListener() {
            @Override
            public void clickMore() {
                clicks[0]++;
            }
        });
        // Only an item carrying the "more" icon id calls clickMore.
        LotteryUserInfo more = new LotteryUserInfo("更多", null, R.mipmap.icon_local_more);
        view.setItem(more);
        idle(0);
        top().performClick();
        assertEquals(1, clicks[0]);

        view.setItems(users);
        idle(0);
        assertNotEquals(more, top().getData());
        top().performClick();
        // After the list is replaced, tapping an ordinary row leaves the count at 1.
        assertEquals(1, clicks[0]);
    }

    private void stopAndWait(int index) {
        int before = ends;
        view.stop(index);
        // Up to 300 frames of 16 ms, about 4.8 s of looper time. The assert fails if no end
        // arrived, or if more than one arrived in the same frame.
        for (int t = 0; t < 300 && ends == before; t++) idle(16);
        assertEquals("onScrollEnd", before + 1, ends);
    }

    /** scrolls one pixel further and back, so no row is left above the top edge */
    private void scrollBy(int px) {
        // Moves in steps of at most 84 px. For example, px = 40 gives one step of 41, then a step
        // of -1, for a net 40.
        for (int left = px + 1; left > 0; left -= 84) view.scrollListBy(Math.min(left, 84));
        view.scrollListBy(-1);
    }

    /** the row showing at the top edge (a row just scrolled off stays a child with bottom 0) */
    private TimeChooseItemView top() {
        View first = view.getChildAt(0);
        return (TimeChooseItemView) (first.getBottom() > 0 ? first : view.getChildAt(1));
    }

    private static void idle(long ms) {
        // Advances the looper clock by ms, running everything due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
