/*
 * Sends CardListRequest to a path the stub server does not serve, then to a port nobody listens
 * on. The test checks that both failures reach onFailure with their codes. The base address comes
 * from the "cc.base.url" system property, which is set before each request is built.
 */
package com.bokecc.interact.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.invitationcard.pojo.InvitationCardDataBean;
import com.bokecc.invitationcard.request.CardListRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommonBaseRequestV2Test {

    private static final String TOKEN = "it_room1_8f3a2c";
    private StubServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, so parallel runs do not clash.
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aNon200TextAnswerAndARefusedConnectionReachOnFailure() throws Exception {
        System.setProperty("cc.base.url", server.getBaseUrl() + "/no/such");
        list();
        // Binding a socket and then closing it gives a port that refuses connections.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("cc.base.url", "http://127.0.0.1:" + closed.getLocalPort());
        list();
        // The requests finish off the main thread and their callbacks are posted to the main
        // looper. So the test idles that looper, up to 1000 × 10 ms, until both events have
        // arrived.
        for (int i = 0; i < 1000 && events.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The two answers can arrive in either order, so the 404 is removed by value. The one left
        // must be the refused connection with code "-1".
        assertTrue(events.toString(), events.remove("404 http unknown error"));
        assertTrue(events.toString(), events.size() == 1 && events.get(0).startsWith("-1 "));
    }

    private void list() {
        new CardListRequest(TOKEN, new InteractRequestCallback<List<InvitationCardDataBean>>() {
            @Override
            public void onSuccess(List<InvitationCardDataBean> cards) {
                events.add("success");
            }

            @Override
            public void onFailure(String code, String message) {
                events.add(code + " " + message);
            }
        });
    }
}
