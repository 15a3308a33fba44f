/*
 * Tests InvitationCardManagerImpl against a local StubServer whose room data is read from
 * stubs/data/card/rooms.json and looked up by token. Recorder turns every listener and request
 * callback into a string event. await pumps the main looper until enough events have arrived. The
 * tests cover init with QR code and avatar, a bad token, the list requests, and release followed
 * by reconnect.
 */
package com.bokecc.invitationcard.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.bokecc.invitationcard.IBaseCallBack;
import com.bokecc.invitationcard.InvitationCardInteractSDK;
import com.bokecc.invitationcard.callback.BaseInvitationCardListener;
import com.bokecc.invitationcard.pojo.InvitationCardConfigBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InvitationCardManagerImplTest {

    private static final String TOKEN = "it_room1_8f3a2c";
    private static final String ORIGIN = "https://live.test/room?roomid=room1&userid=u1";
    private StubServer server;
    private JsonObject room;
    private final Application app = RuntimeEnvironment.getApplication();
    private final Recorder listener = new Recorder();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // Requests build their address from this property, so it must be set before any manager is
        // created.
        System.setProperty("cc.base.url", server.getBaseUrl());
        // The expected config, cards and rank are taken from the same file the stub server serves.
        // This lets the test compare the Gson output with the stub JSON text.
        room = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/card/rooms.json")), "UTF-8"))
                .getAsJsonObject().getAsJsonObject(TOKEN);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initGivesConfigQrCodeOfShortLinkAndRoundDefaultAvatar() throws Exception {
        InvitationCardInteractSDK.getInstance().init(app);
        InvitationCardManagerImpl manager = new InvitationCardManagerImpl();
        manager.init(listener, "u1", "room1", TOKEN, ORIGIN, null, app);
        // Connect and init results can arrive in either order, so the two events are sorted before
        // comparing.
        await(listener.events, 2);
        Collections.sort(listener.events);
        assertEquals("[onConnect, onInitSuccess " + room.get("config") + "]", listener.events.toString());
        InvitationCardConfigBean config = manager.getInvitationCardConfigBean();

        Bitmap qr = config.getQrBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The QR bitmap's pixels are decoded with ZXing, which gives the text it holds.
        String shortLink = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The QR is expected to hold a short link issued by the stub server, not ORIGIN.
        assertTrue(shortLink, shortLink.startsWith(server.getBaseUrl() + "/s/"));

        Bitmap avatar = config.getAvatarBitmap();
        // The avatar must be square with a transparent corner and an opaque centre, which means it
        // is cut to a circle.
        assertEquals(avatar.getWidth(), avatar.getHeight());
        assertEquals(0, Color.alpha(avatar.getPixel(0, 0)));
        assertEquals(255, Color.alpha(avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2)));
    }

    @Test
    public void badTokenFailsInitAndEachCall() throws Exception {
        InvitationCardManagerImpl manager = new InvitationCardManagerImpl();
        manager.init(listener, "u1", "room1", "bad", ORIGIN, null, app);
        // A list call made after a failed init is expected to fail with code -1 and the token
        // message.
        manager.getCardList(listener.callBack("list"));
        await(listener.events, 2);
        Collections.sort(listener.events);
        assertEquals("[list onFailed -1 interact token invalid, onInitFailure]", listener.events.toString());
    }

    @Test
    public void listsComeFromTheServer() throws Exception {
        InvitationCardManagerImpl manager = new InvitationCardManagerImpl();
        // A null origin must still let both list requests succeed.
        manager.init(listener, "u1", "room1", TOKEN, null, null, app);
        manager.getCardList(listener.callBack("list"));
        manager.getCardRankList(listener.callBack("rank"));
        await(listener.events, 3);
        assertTrue(listener.events.toString(), listener.events.contains("list " + room.get("cards")));
        assertTrue(listener.events.toString(), listener.events.contains("rank " + room.get("rank")));
    }

    @Test
    public void releaseCancelsCallsInFlightAndReConnectReports() throws Exception {
        InvitationCardManagerImpl released = new InvitationCardManagerImpl();
        released.init(listener, "u1", "room1", TOKEN, ORIGIN, null, app);
        released.getCardRankList(listener.callBack("rank"));
        // release right after init and a rank request must cancel all three. Only the new
        // manager's list event may arrive.
        released.release();
        // The new manager is never initialised, and the test only requires that its list call
        // reports back.
        new InvitationCardManagerImpl().getCardList(listener.callBack("list"));
        await(listener.events, 1);
        assertTrue(listener.events.toString(), listener.events.size() == 1 && listener.events.get(0).startsWith("list "));

        listener.events.clear();
        released.reConnect();
        await(listener.events, 1);
        // Once the server has stopped, reConnect must report onConnectFailure instead of
        // onConnect.
        server.stop();
        released.reConnect();
        await(listener.events, 2);
        assertEquals("[onConnect, onConnectFailure]", listener.events.toString());
    }

    /** Idles the main looper until n events came (up to 10 s), then a little more. */
    private static void await(List<String> events, int n) throws InterruptedException {
        // The first 20 rounds always run, 10 ms apart, so events that come later still get caught.
        // After that the rounds are 100 ms apart until n events arrive. The total is at most about
        // 20 × 10 + 100 × 100 ms, roughly 10 s.
        for (int i = 0; i < 120 && (events.size() < n || i < 20); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(i < 20 ? 10 : 100);
        }
        // A last idle delivers callbacks posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds each callback to events as one string. Successes are stored as Gson JSON, so they can
     * be compared with the stub file text.
     */
    private static class Recorder implements BaseInvitationCardListener {
        final List<String> events = new ArrayList<>();

        <T> IBaseCallBack<T> callBack(final String name) {
            return new IBaseCallBack<T>() {
                @Override
                public void onSuccess(T t) {
                    events.add(name + " " + new Gson().toJson(t));
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    events.add(name + " onFailed " + errorCode + " " + errorMsg);
                }
            };
        }

        @Override
        public void onInitSuccess(InvitationCardConfigBean bean) {
            events.add("onInitSuccess " + new Gson().toJson(bean));
        }

        @Override
        public void onInitFailure() {
            events.add("onInitFailure");
        }

        @Override
        public void onConnect() {
            events.add("onConnect");
        }

        @Override
        public void onConnectFailure() {
            events.add("onConnectFailure");
        }
    }
}
