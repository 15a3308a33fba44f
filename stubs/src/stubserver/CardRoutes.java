// Part of the stand-in server (see StubServer): the card calls. Data: card/rooms.json, each room's
// config, cards and rank list under its interact token (sent in the "token" header).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class CardRoutes {

    static void register(final StubServer server) {
        roomPart(server, "/interact/card/config", "config");
        roomPart(server, "/interact/card/list", "cards");
        roomPart(server, "/interact/card/rank", "rank");
        // short code → long URL
        final Map<String, String> links = new ConcurrentHashMap<>();
        server.route("/interact/card/shortlink", new StubServer.Route() {
            @Override
            public void handle(StubServer.Call call) throws Exception {
                if (room(server, call) == null) {
                    return;
                }
                JsonElement url = call.jsonBody().get("url");
                if (url == null || url.getAsString().isEmpty()) {
                    error(call, 400, 4002, "url is empty");
                    return;
                }
                String code;
                synchronized (links) {
                    code = Integer.toString(links.size() + 1, 36);
                    links.put(code, url.getAsString());
                }
                call.json(200, new JsonPrimitive(server.getBaseUrl() + "/s/" + code));
            }
        });
        server.route("/s/", new StubServer.Route() {
            @Override
            public void handle(StubServer.Call call) throws Exception {
                String url = links.get(call.path().substring("/s/".length()));
                if (url == null) {
                    error(call, 404, 4004, "no such short link");
                    return;
                }
                call.exchange.getResponseHeaders().set("Location", url);
                call.send(302, "text/plain", new byte[0]);
            }
        });
    }

    private static void roomPart(final StubServer server, String path, final String part) {
        server.route(path, new StubServer.Route() {
            @Override
            public void handle(StubServer.Call call) throws Exception {
                JsonObject room = room(server, call);
                if (room != null) {
                    call.json(200, room.get(part));
                }
            }
        });
    }

    /** The room whose interact token the call carries; with a bad token, answers the error and gives null. */
    private static JsonObject room(StubServer server, StubServer.Call call) throws IOException {
        JsonObject rooms = server.readJson("card/rooms.json").getAsJsonObject();
        String token = call.header("token");
        if (token == null || !rooms.has(token)) {
            error(call, 401, 4001, "interact token invalid");
            return null;
        }
        return rooms.getAsJsonObject(token);
    }

    /** The interact servers' error answer: {"code":code,"message":message}. */
    private static void error(StubServer.Call call, int status, int code, String message) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        call.json(status, json);
    }
}
