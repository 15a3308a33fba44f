/*
 * Runs the document test screen in TestDocEngineActivity and taps its 17 list rows one at a time.
 * Each tap is checked by the JavaScript it sends to the web view, a toast, a dialog, a checked
 * state or where the DocView sits. Row 0 prepares the web view, and the test sends the page's
 * ready signal itself through the DocBridge, so most tests call prepareAndSignalReady first. Tap
 * and check helpers scroll the row into view and idle, so that its view holder exists.
 */
package com.bokecc.dwlivedemo.testsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.doc.docsdk.core.DocBridge;
import com.bokecc.doc.docsdk.ui.DocView;
import com.bokecc.doc.docsdk.ui.DocWebView;
import com.bokecc.dwlivedemo.R;
import com.bokecc.dwlivedemo.testsdk.TestDocEngineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/**
 * The document test screen in its host Activity: each row drives DocEngine, DocView and the web view.
 */
@RunWith(RobolectricTestRunner.class)
public class TestDocEngineFragmentTest {
    private TestDocEngineActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TestDocEngineActivity.class).setup().get();
        idle(0);
        list = activity.findViewById(R.id.rv_test_doc_engine);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Scrolling and idling make sure the RecyclerView has bound a holder for the row. Otherwise
     * findViewHolderForAdapterPosition could return null.
     */
    private void tap(int row) {
        list.scrollToPosition(row);
        idle(0);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private boolean checked(int row) {
        list.scrollToPosition(row);
        idle(0);
        return ((CheckedTextView) list.findViewHolderForAdapterPosition(row).itemView).isChecked();
    }

    private DocView docView(int container) {
        // A container holds one wrapper whose first child is the DocView.
        return (DocView) ((ViewGroup) ((ViewGroup) activity.findViewById(container)).getChildAt(0)).getChildAt(0);
    }

    private DocWebView web() {
        // The web view is always looked up in the doc_max container, so this is only valid while
        // the DocView is there.
        return (DocWebView) ((ViewGroup) docView(R.id.doc_max).getChildAt(0)).getChildAt(0);
    }

    /**
     * Taps row 0 to load the page, then calls onReady on the bridge just as the loaded page would.
     * This makes row 0 count as done.
     */
    private ShadowWebView prepareAndSignalReady() {
        tap(0);
        idle(0);
        ShadowWebView page = shadowOf(web());
        ((DocBridge) page.getJavascriptInterface(DocBridge.NAME)).onReady();
        idle(0);
        return page;
    }

    @Test
    public void prepareChecksTheRowOnTheReadySignalAndTimesOutWithoutIt() {
        assertEquals(17, list.getAdapter().getItemCount());
        // Row 2 is tapped before the web view is prepared. The test only requires that this does
        // not stop the later prepare.
        tap(2);
        ShadowWebView page = prepareAndSignalReady();
        assertTrue(page.getLastLoadedUrl().endsWith("/dp.html?displayMode=1"));
        assertTrue(checked(0));
        assertEquals("WebView加载成功", ShadowToast.getTextOfLatestToast());
        // 6 s is longer than the 5 s timeout, so this checks that the ready signal cancelled it.
        idle(6000);
        assertTrue(checked(0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        tap(0);
        // Without a ready signal, 5 s is enough for the timeout to uncheck row 0 and show the
        // alert.
        idle(5000);
        assertFalse(checked(0));
        assertEquals("WebView加载超时！请稍后重试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void eachRowReachesThePageAsItsJavaScriptCall() {
        ShadowWebView page = prepareAndSignalReady();
        // Each entry is a row index and the start of the JavaScript that row is expected to
        // evaluate.
        Object[][] rows = {
                {2, "setHistoryMeta(\"{\\\"pageChange\\\":[{\\\"docId\\\":\\\"FDF91F45266508B89C33DC5901307461\\\""},
                {4, "changePage(\"{\\\"docId\\\":\\\"FDF91F45266508B89C33DC5901307461\\\""},
                {5, "animationChange(\"{\\\"docId\\\":\\\"FDF91F45266508B89C33DC5901307461\\\""},
                {6, "cacheAndDraw(\"[{\\\"data\\\":{\\\"color\\\":16711695"},
                {7, "clearDrawInfo()"},
                {9, "docLoadingReset()"},
                {10, "dpResize()"},
                {11, "setBackgroundColor(\"#FF7F50\")"},
                {13, "setScrollable(false)"},
                {14, "setScaleType(\"CENTER_INSIDE\")"},
                {15, "setScaleType(\"FIT_XY\")"},
                {16, "setScaleType(\"CROP_CENTER\")"},
        };
        for (Object[] row : rows) {
            tap((Integer) row[0]);
            idle(0);
            // The message shows the expected prefix next to what was actually evaluated, to help
            // when it fails.
            assertTrue(row[1] + " <- " + page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().startsWith((String) row[1]));
        }

        // page change: the content ratio from the message reaches the page first, then the page
        tap(3);
        // The content ratio is 1800 / 1013 and is sent at once, without idling. The page change
        // itself only arrives after the looper idles.
        assertEquals("setContentRatio(" + 1800f / 1013f + ")", page.getLastEvaluatedJavascript());
        idle(0);
        assertTrue(page.getLastEvaluatedJavascript().startsWith("changePage(\"{\\\"docId\\\":\\\"697F87C39B33661C9C33DC5901307461\\\""));

        // scroll toggled off: the document view swallows touches
        tap(13);
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0);
        assertTrue(docView(R.id.doc_max).onInterceptTouchEvent(down));

        // After the page is replaced, row 8 is expected to clear history and load dp.html again.
        web().loadUrl("about:blank");
        tap(8);
        assertTrue(page.wasClearHistoryCalled());
        assertTrue(page.getLastLoadedUrl().endsWith("/dp.html?displayMode=1"));
    }

    @Test
    public void swapMovesTheSameDocumentAndTheCoverHidesItWhileItMoves() {
        prepareAndSignalReady();
        DocView docView = docView(R.id.doc_max);
        tap(12);
        assertEquals(View.GONE, docView.getCoverImage().getVisibility());

        tap(1);
        assertSame(docView, docView(R.id.doc_min));
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.doc_max)).getChildCount());
        assertEquals(View.VISIBLE, docView.getCoverImage().getVisibility());
        // After 1 s the cover is expected to be hidden again.
        idle(1000);
        assertEquals(View.GONE, docView.getCoverImage().getVisibility());

        tap(12);
        tap(1);
        assertSame(docView, docView(R.id.doc_max));
        assertEquals(View.GONE, docView.getCoverImage().getVisibility());
    }
}
