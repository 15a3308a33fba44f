// Part of the stand-in server (see StubServer): the courseware calls. A room's or record's courseware
// is courseware/<id>.json ([{id,name,type,file,sendStatus}], the files in courseware/files/; no such
// document = no courseware). A push (the teacher's side: send or withdraw a document) changes the
// room's documents and waits in a queue of each viewer session of the room (made by its first list or
// long-poll call) until that session's long-poll call /api/courseware/events hands it on. Files are
// sent at 40 KB/s, like a slow network.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class CoursewareRoutes {

    private static final String FILES = "/api/courseware/file/";

    static void register(final StubServer server) {
        // room or record id → its documents (read once, then changed by pushes), and → each viewer
        // session's pending pushes
        final Map<String, JsonArray> store = new ConcurrentHashMap<>();
        final Map<String, Map<String, BlockingQueue<JsonObject>>> pushes = new ConcurrentHashMap<>();

        server.route("/api/courseware/list", new StubServer.Route() {
            @Override
            public void handle(StubServer.Call call) throws Exception {
                JsonArray docs = docsOf(server, store, call, true);
                if (docs == null) {
                    return;
                }
                queueOf(pushes, call.param("id"), call.param("sessionid"));
                int size = Integer.parseInt(call.param("size"));
                int skip = (Integer.parseInt(call.param("page")) - 1) * size;
                JsonArray page = new JsonArray();
                for (JsonElement doc : docs) {
                    if (sent(doc) && skip-- <= 0 && page.size() < size) {
                        page.add(entry(server, doc.getAsJsonObject()));
                    }
                }
                call.json(200, docsJson(page));
            }
        });
        server.route("/api/courseware/downurl", new StubServer.Route() {
            @Override
            public void handle(StubServer.Call call) throws Exception {
                JsonArray docs = docsOf(server, store, call, true);
                if (docs == null) {
                    return;
                }
                JsonObject doc = find(docs, call.param("docid"));
                if (doc == null || !sent(doc)) {
                    call.error(404, 404, "no courseware " + call.param("docid"));
                    return;
                }
                JsonObject json = new JsonObject();
                json.addProperty("url", "http://" + call.header("Host") + FILES + doc.get("file").getAsString());
                call.json(200, json);
            }
        });
        server.route(FILES, new StubServer.Route() {
            @Override
            public void handle(StubServer.Call call) throws Exception {
                File file = server.dataFile("courseware/files/" + call.path().substring(FILES.length()));
                if (!file.isFile()) {
                    call.error(404, 404, "no file");
                    return;
                }
                byte[] bytes = Files.readAllBytes(file.toPath());
                // "Range: bytes=from-[to]" (a resumed download) gets just that part
                int from = 0;
                int to = bytes.length - 1;
                String range = call.header("Range");
                Headers headers = call.exchange.getResponseHeaders();
                if (range != null) {
                    String[] ends = range.substring("bytes=".length()).split("-", -1);
                    from = Integer.parseInt(ends[0]);
                    to = ends[1].isEmpty() ? to : Math.min(to, Integer.parseInt(ends[1]));
                    headers.set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
                }
                headers.set("Content-Type", "application/octet-stream");
                headers.set("Accept-Ranges", "bytes");
                int status = range == null ? 200 : 206;
                call.exchange.sendResponseHeaders(status, to - from + 1);
                OutputStream out = call.exchange.getResponseBody();
                for (int at = from; at <= to; at += 4096) {
                    out.write(bytes, at, Math.min(4096, to + 1 - at));
                    out.flush();
                    Thread.sleep(100);
                }
                out.close();
            }
        });
        server.route("/api/courseware/events", new StubServer.Route() {
            @Override
            public void handle(StubServer.Call call) throws Exception {
                if (docsOf(server, store, call, true) == null) {
                    return;
                }
                BlockingQueue<JsonObject> queue = queueOf(pushes, call.param("id"), call.param("sessionid"));
                JsonArray docs = new JsonArray();
                JsonObject first = queue.poll(5, TimeUnit.SECONDS);
                if (first != null) {
                    docs.add(first);
                    for (JsonObject more = queue.poll(); more != null; more = queue.poll()) {
                        docs.add(more);
                    }
                }
                call.json(200, docsJson(docs));
            }
        });
        // the teacher sends (sendStatus 1) or withdraws (0) a document of the room
        server.route("/api/courseware/push", new StubServer.Route() {
            @Override
            public void handle(StubServer.Call call) throws Exception {
                JsonArray docs = docsOf(server, store, call, false);
                JsonObject doc = find(docs, call.param("docid"));
                if (doc == null) {
                    call.error(404, 404, "no courseware " + call.param("docid"));
                    return;
                }
                doc.addProperty("sendStatus", Integer.parseInt(call.param("sendStatus")));
                JsonObject entry = entry(server, doc);
                synchronized (pushes) {
                    if (pushes.containsKey(call.param("id"))) {
                        for (BlockingQueue<JsonObject> queue : pushes.get(call.param("id")).values()) {
                            queue.add(entry);
                        }
                    }
                }
                call.json(200, docsJson(new JsonArray()));
            }
        });
    }

    /** The documents of the call's room or record; with checkSession, only for a viewer logged in there. */
    private static JsonArray docsOf(StubServer server, Map<String, JsonArray> store, StubServer.Call call,
                                    boolean checkSession) throws Exception {
        String id = call.param("id");
        String subject = server.sessionOf(call.param("sessionid"));
        if (checkSession && (subject == null || !subject.startsWith(id + "/"))) {
            call.error(401, 401, "not logged in to " + id);
            return null;
        }
        synchronized (store) {
            if (!store.containsKey(id)) {
                JsonElement json = server.readJson("courseware/" + id + ".json");
                store.put(id, json == null ? new JsonArray() : json.getAsJsonArray());
            }
            return store.get(id);
        }
    }

    private static BlockingQueue<JsonObject> queueOf(Map<String, Map<String, BlockingQueue<JsonObject>>> pushes,
                                                     String id, String session) {
        synchronized (pushes) {
            if (!pushes.containsKey(id)) {
                pushes.put(id, new ConcurrentHashMap<String, BlockingQueue<JsonObject>>());
            }
            if (!pushes.get(id).containsKey(session)) {
                pushes.get(id).put(session, new LinkedBlockingQueue<JsonObject>());
            }
            return pushes.get(id).get(session);
        }
    }

    private static JsonObject find(JsonArray docs, String docId) {
        for (JsonElement doc : docs) {
            if (doc.getAsJsonObject().get("id").getAsString().equals(docId)) {
                return doc.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean sent(JsonElement doc) {
        return doc.getAsJsonObject().get("sendStatus").getAsInt() != 0;
    }

    /** What the viewer sees of a document: its file's size instead of the file name. */
    private static JsonObject entry(StubServer server, JsonObject doc) {
        JsonObject entry = doc.deepCopy();
        entry.remove("file");
        entry.addProperty("fileSize", server.dataFile("courseware/files/" + doc.get("file").getAsString()).length());
        return entry;
    }

    private static JsonObject docsJson(JsonArray docs) {
        JsonObject json = new JsonObject();
        json.add("docs", docs);
        return json;
    }
}
