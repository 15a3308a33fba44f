// Part of the stand-in server (see StubServer): the replay calls. Records and their viewer credentials
// are in replay/records.json; a record's metadata folder replay/<recordId>/ holds rule.json, the
// documents it names and the media file c.mp4 (a local replay folder, less replay.json).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

class ReplayRoutes {

    static void register(final StubServer server) {
        // body: recordid, userid, viewertoken (the record's password), viewername → viewer with the session key
        server.route("/api/replay/login", new StubServer.Route() {
            @Override
            public void handle(StubServer.Call call) throws Exception {
                JsonObject body = call.jsonBody();
                String recordId = StubServer.text(body, "recordid");
                JsonObject record = record(server, recordId);
                if (record == null) {
                    call.error(404, 4004, "回放不存在");
                    return;
                }
                if (!StubServer.text(record, "userId").equals(StubServer.text(body, "userid"))
                        || !StubServer.text(record, "viewerToken").equals(StubServer.text(body, "viewertoken"))) {
                    call.error(403, 4003, "账号或密码错误");
                    return;
                }
                String name = StubServer.text(body, "viewername").isEmpty() ? "观众" : StubServer.text(body, "viewername");
                JsonObject viewer = new JsonObject();
                viewer.addProperty("name", name);
                viewer.addProperty("groupId", StubServer.text(body, "groupid"));
                viewer.addProperty("key", server.newSession(recordId + "/" + name));
                JsonObject answer = new JsonObject();
                answer.add("viewer", viewer);
                answer.add("template", record.getAsJsonObject("digest").get("template"));
                call.json(200, answer);
            }
        });
        server.route("/api/replay/logout", new StubServer.Route() {
            @Override
            public void handle(StubServer.Call call) throws Exception {
                if (session(server, call, call.param("recordid")) != null) {
                    server.endSession(call.param("sessionid"));
                    JsonObject answer = new JsonObject();
                    answer.addProperty("result", "OK");
                    call.json(200, answer);
                }
            }
        });
        server.route("/api/replay/digest", new StubServer.Route() {
            @Override
            public void handle(StubServer.Call call) throws Exception {
                String viewerName = session(server, call, call.param("recordid"));
                if (viewerName != null) {
                    JsonObject digest = record(server, call.param("recordid")).getAsJsonObject("digest").deepCopy();
                    JsonObject user = new JsonObject();
                    user.addProperty("name", viewerName);
                    digest.add("user", user);
                    call.json(200, digest);
                }
            }
        });
        // the media file of the record's folder, fetched with the same key
        server.route("/api/replay/media", new StubServer.Route() {
            @Override
            public void handle(StubServer.Call call) throws Exception {
                if (session(server, call, call.param("recordid")) != null) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("url", folderUrl(call, call.param("recordid")) + "c.mp4?sessionid=" + call.param("sessionid"));
                    call.json(200, answer);
                }
            }
        });
        server.route("/api/replay/dots", new RecordPart(server, "dots"));
        server.route("/api/replay/emojis", new RecordPart(server, "emojis"));
        // the rule's address, with a key of its own for the rule and metadata documents
        server.route("/api/replay/rule-address", new StubServer.Route() {
            @Override
            public void handle(StubServer.Call call) throws Exception {
                String recordId = call.param("recordid");
                String viewerName = session(server, call, recordId);
                if (viewerName != null) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("url", folderUrl(call, recordId) + "rule.json");
                    answer.addProperty("key", server.newSession(recordId + "/" + viewerName));
                    call.json(200, answer);
                }
            }
        });
        // /api/replay/meta/<recordId>/<file>: a file of the record's folder
        server.route("/api/replay/meta/", new StubServer.Route() {
            @Override
            public void handle(StubServer.Call call) throws Exception {
                String[] parts = call.path().substring("/api/replay/meta/".length()).split("/");
                if (parts.length != 2 || session(server, call, parts[0]) == null) {
                    return;
                }
                File file = server.dataFile("replay/" + parts[0] + "/" + parts[1]);
                if (!file.isFile()) {
                    call.error(404, 4004, "文件不存在");
                    return;
                }
                call.send(200, parts[1].endsWith(".json") ? "application/json; charset=utf-8" : "video/mp4",
                        Files.readAllBytes(file.toPath()));
            }
        });
    }

    /** One member of the record, answered as {"member": value}. */
    private static class RecordPart implements StubServer.Route {
        private final StubServer server;
        private final String member;

        RecordPart(StubServer server, String member) {
            this.server = server;
            this.member = member;
        }

        @Override
        public void handle(StubServer.Call call) throws Exception {
            if (session(server, call, call.param("recordid")) != null) {
                JsonObject answer = new JsonObject();
                answer.add(member, record(server, call.param("recordid")).get(member));
                call.json(200, answer);
            }
        }
    }

    private static JsonObject record(StubServer server, String recordId) throws Exception {
        JsonElement record = server.readJson("replay/records.json").getAsJsonObject().get(recordId);
        return record == null ? null : record.getAsJsonObject();
    }

    /** The viewer name of a valid session for this record; otherwise answers 401 and gives null. */
    private static String session(StubServer server, StubServer.Call call, String recordId) throws Exception {
        String subject = server.sessionOf(call.param("sessionid"));
        if (subject == null || recordId == null || !subject.startsWith(recordId + "/")) {
            call.error(401, 4001, "未登录或登录已失效");
            return null;
        }
        return subject.substring(recordId.length() + 1);
    }

    private static String folderUrl(StubServer.Call call, String recordId) {
        return "http://" + call.header("Host") + "/api/replay/meta/" + recordId + "/";
    }
}
