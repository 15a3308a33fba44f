/*
 * Tests DocView with its system web view in an 800 x 450 px area. Follow mode must wait until the
 * followed document is the one shown before applying zoom and offset. Free paging works only after
 * FREE_MODE is set and only for existing pages. Bitmap capture is tested both through the
 * JavaScript bridge and directly from the web view. Each test idles the main looper so posted work
 * runs before the asserts.
 */
package com.bokecc.doc.docsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alexvasilkov.gestures.State;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.bokecc.doc.docsdk.BaseDocCallback;
import com.bokecc.doc.docsdk.bean.RoomDocInfo;
import com.bokecc.doc.docsdk.core.DocBridge;
import com.bokecc.sdk.mobile.live.doc.SceneType;
import com.bokecc.sdk.mobile.live.doc.SwitchType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * DocView on an 800 x 450 px area with its system web view: follow mode, free paging, captures, X5.
 */
@RunWith(RobolectricTestRunner.class)
public class DocViewTest {
    private Activity activity;
    private DocView docView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        docView = new DocView(activity);
        activity.setContentView(docView, new FrameLayout.LayoutParams(800, 450));
        // The false argument selects the system web view. The 100 ms idle lets anything the view
        // posts at setup run first.
        docView.addWebView(false);
        idle(100);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private DocWebView web() {
        // The DocView's first child is the gesture container, and that container's first child is
        // the web view.
        return (DocWebView) ((ViewGroup) docView.getChildAt(0)).getChildAt(0);
    }

    private State state() {
        // The gesture controller state holds the zoom and translation that follow mode applies.
        return ((GestureFrameLayout) docView.getChildAt(0)).getController().getState();
    }

    @Test
    public void followModeZoomsAndTranslatesByTheRemoteOffsetOnceItsDocumentIsShown() {
        docView.setFollowSwitch(1);
        docView.onChangePage(SceneType.LIVE, "{\"docId\":\"A\",\"width\":1600,\"height\":900,\"pageNum\":1}");
        idle(100);
        String operation = "{\"docid\":\"B\",\"operation\":\"fit_window\",\"data\":{\"offset\":{\"s\":200,\"x\":50,\"y\":50}}}";
        // The operation is for document B while document A is shown, so the zoom must stay at 1.
        docView.onFollowChange(SceneType.LIVE, operation);
        idle(200);
        assertEquals(1f, state().getZoom(), 0.001f);

        // Once B becomes the shown page, the stored follow operation is expected to be applied.
        docView.onChangePage(SceneType.LIVE, "{\"docId\":\"B\",\"width\":1600,\"height\":900,\"pageNum\":2}");
        idle(300);
        // s=200 -> zoom 2; the 1600 x 900 page overflows 800 x 450 by 800 x 450, x=y=50% of that
        assertEquals(2f, state().getZoom(), 0.001f);
        assertEquals(-400f, state().getX(), 0.5f);
        assertEquals(-225f, state().getY(), 0.5f);
    }

    @Test
    public void freePagingWorksOnlyInFreeMode() {
        RoomDocInfo doc = new RoomDocInfo("doc.pptx", 3, Arrays.asList(new RoomDocInfo.Page("p0.jpg"), new RoomDocInfo.Page("p1.jpg")));
        // Before the mode is switched this returns false and nothing is sent to the page.
        assertFalse(docView.onFreeChangePage("D", 1, doc));
        docView.setDocModeType(SwitchType.FREE_MODE);
        assertTrue(docView.onFreeChangePage("D", 1, doc));
        // The document has two pages, so index 2 is out of range and gives false.
        assertFalse(docView.onFreeChangePage("D", 2, doc));
        String js = shadowOf(web()).getLastEvaluatedJavascript();
        // The page info is sent as a JSON string inside a JavaScript string literal, so its quotes
        // appear escaped. The document's second constructor argument, 3, shows up as "sign".
        assertTrue(js.startsWith("changePage(") && js.contains("p1.jpg") && js.contains("\\\"sign\\\":3"));
    }

    @Test
    @Config(shadows = RecordingWebView.class)
    public void capturesReturnBitmaps() {
        Bitmap[] result = new Bitmap[1];
        String[] error = new String[1];
        BaseDocCallback<Bitmap, String> callback = new BaseDocCallback<Bitmap, String>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                result[0] = bitmap;
            }

            @Override
            public void onError(String s) {
                error[0] = s;
            }
        };
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The capture result comes back through the DocBridge object registered on the web view.
        // The test calls the bridge itself, as the page script would.
        DocBridge bridge = (DocBridge) shadowOf(web()).getJavascriptInterface(DocBridge.NAME);

        docView.captureBitmap(callback);
        assertEquals("captureImage()", shadowOf(web()).getLastEvaluatedJavascript());
        // A 4 x 3 PNG is sent as Base64. The decoded bitmap reaches the callback only after the
        // looper idles.
        bridge.onCapture(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
        idle(0);
        assertEquals(4, result[0].getWidth());

        docView.captureBitmap(callback);
        // An empty payload cannot be decoded, so the callback's onError is expected to get
        // "capture error".
        bridge.onCapture("");
        idle(0);
        assertEquals("capture error", error[0]);

        // the page as the web engine records it (Robolectric's engine records none)
        assertEquals(6, docView.captureBitmap().getWidth());
    }

    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        @Implementation
        protected Picture capturePicture() {
            Picture picture = new Picture();
            picture.beginRecording(6, 5);
            picture.endRecording();
            return picture;
        }
    }
}
