/*
 * Runs four logins in turn against one stub: two live rooms, a third live login after the stub
 * stops, and a replay login. Each callback is recorded as one string in heard. Each call waits for
 * its own entry before the next starts, so the final list is in login order.
 */
package com.bokecc.sdk.mobile.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.Marquee;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** DWLive.startLogin hands on the room's private-chat switch; an unreachable server is an exception for both logins. */
@RunWith(RobolectricTestRunner.class)
public class DWLiveTest {

    private final List<String> heard = new ArrayList<>();
    private StubServer server;

    /**
     * One class implements both listener interfaces, so the live and replay logins record into the
     * same list. Each callback writes a distinct kind of entry.
     */
    private class Heard implements DWLiveLoginListener, DWLiveReplayLoginListener {
        @Override
        public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
            heard.add("private chat " + roomInfo.getPrivateChatSwitch());
        }

        @Override
        public void onLogin(TemplateInfo templateInfo, Marquee marquee) {
            heard.add("replay");
        }

        @Override
        public void onLoginFailed(int errorCode, String msg) {
            heard.add(errorCode + msg);
        }

        @Override
        public void onException(DWLiveException e) {
            // Records only the error code's enum name, so the expected list does not depend on any
            // message text.
            heard.add(e.getErrorCode().name());
        }
    }

    @Test
    public void startLogin() throws Exception {
        server = StubServer.start(0);
        System.setProperty("cc.base.url", server.getBaseUrl());
        LoginInfo live = new LoginInfo();
        live.setRoomId("LIVE0001ROOM");
        live.setUserId("A1B2C3D4");
        live.setViewerName("小明");
        live.setViewerToken("123456");
        // The replay login carries no room id, only the account, record and viewer fields.
        ReplayLoginInfo replay = new ReplayLoginInfo();
        replay.setUserId("acc001");
        replay.setRecordId("rec001");
        replay.setViewerName("小明");
        replay.setViewerToken("123456");
        DWLive.getInstance().startLogin(live, new Heard());
        // Waiting for each entry keeps the logins strictly sequential, so their results cannot
        // interleave.
        await(1);
        live.setRoomId("LIVE0002ROOM");
        live.setViewerToken("abc");
        DWLive.getInstance().startLogin(live, new Heard());
        await(2);
        // With the stub gone, both remaining logins end in onException with NETWORK_ERROR.
        server.stop();
        DWLive.getInstance().startLogin(live, new Heard());
        await(3);
        DWLiveReplay.getInstance().startLogin(replay, new Heard());
        await(4);
        assertEquals("[private chat 1, private chat 0, NETWORK_ERROR, NETWORK_ERROR]",
                heard.toString());
    }

    /**
     * Polls up to 1000 times at 10 ms, idling the main looper each time. It asserts nothing
     * itself: a timeout shows up as a shorter list in the final check.
     */
    private void await(int size) throws InterruptedException {
        for (int i = 0; i < 1000 && heard.size() < size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
