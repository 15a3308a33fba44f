package com.bokecc.interact.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommonBaseRequestV2Test {

    private static final String TOKEN = "it_room1_8f3a2c";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void getAndPostAnswersAreParsedIntoType() throws Exception {
        Probe get = new Probe(server.getBaseUrl() + "/interact/card/config", CommonBaseRequestV2.GET, TOKEN, null);
        HashMap<String, Object> body = new HashMap<>();
        body.put("url", "https://live.test/room?id=1");
        Probe post = new Probe(server.getBaseUrl() + "/interact/card/shortlink", CommonBaseRequestV2.POST, TOKEN, body);
        await(get, post);
        JsonElement rooms = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/card/rooms.json")), "UTF-8"));
        assertEquals("response " + rooms.getAsJsonObject().getAsJsonObject(TOKEN).get("config"), get.events.get(0));
        assertTrue(post.events.get(0), post.events.get(0).startsWith("response \"" + server.getBaseUrl() + "/s/"));
    }

    @Test
    public void failuresReachOnErrorAndCancelSilencesTheAnswer() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        Probe badToken = new Probe(server.getBaseUrl() + "/interact/card/list", CommonBaseRequestV2.GET, "nope", null);
        Probe notJson = new Probe(server.getBaseUrl() + "/no/such/call", CommonBaseRequestV2.GET, TOKEN, null);
        Probe refused = new Probe("http://127.0.0.1:" + closed.getLocalPort() + "/x", CommonBaseRequestV2.GET, TOKEN, null);
        Probe canceled = new Probe(server.getBaseUrl() + "/interact/card/list", CommonBaseRequestV2.GET, TOKEN, null);
        canceled.cancleRequest();
        await(badToken, notJson, refused, canceled);
        assertEquals("[error 4001 interact token invalid]", badToken.events.toString());
        assertEquals("[error 404 http unknown error]", notJson.events.toString());
        assertTrue(refused.events.toString(), refused.events.get(0).startsWith("error -1 "));
        assertEquals("[cancel]", canceled.events.toString());
    }

    @Test(expected = RuntimeException.class)
    public void emptyUrlThrows() {
        new Probe("", CommonBaseRequestV2.GET, TOKEN, null);
    }

    /** Idles the main looper until each probe has heard one answer (up to 10 s), then a little more. */
    static void await(Probe... probes) throws InterruptedException {
        for (int i = 0; i < 120; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean all = true;
            for (Probe probe : probes) {
                all &= !probe.events.isEmpty();
            }
            if (all && i > 20) {
                return;
            }
            Thread.sleep(i < 20 ? 10 : 100);
        }
    }

    static class Probe extends CommonBaseRequestV2<JsonElement> {
        final List<String> events = new ArrayList<>();
        private final String url;
        private final int method;
        private final String token;
        private final HashMap<String, Object> body;

        Probe(String url, int method, String token, HashMap<String, Object> body) {
            super(null);
            this.url = url;
            this.method = method;
            this.token = token;
            this.body = body;
            execute();
        }

        @Override
        public void onResponse(JsonElement json) {
            events.add("response " + json);
        }

        @Override
        public void onError(ErrorBean errorBean) {
            events.add("error " + errorBean.getCode() + " " + errorBean.getMessage());
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }

        @Override
        public HashMap<String, Object> header() {
            HashMap<String, Object> header = new HashMap<>();
            header.put("token", token);
            return header;
        }

        @Override
        public String url() {
            return url;
        }

        @Override
        public HashMap<String, Object> params() {
            return null;
        }

        @Override
        public HashMap<String, Object> body() {
            return body;
        }

        @Override
        public int method() {
            return method;
        }

        @Override
        public Type type() {
            return JsonElement.class;
        }
    }
}
