// Part of the stand-in server (see StubServer): the live calls.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * POST /api/live/login {roomid, userid, viewername, viewertoken, groupid, ...}: checks the room
 * (stubs/data/live/rooms.json), its account, the viewer name and the room password; answers the
 * room's template, room (with its private-chat switch) and publish info and a viewer whose key is
 * a new session of "roomId/userId".
 */
class LiveRoutes {

    static void register(final StubServer server) {
        server.route("/api/live/login", new StubServer.Route() {
            @Override
            public void handle(StubServer.Call call) throws Exception {
                JsonObject body = call.jsonBody();
                String roomId = StubServer.text(body, "roomid");
                String userId = StubServer.text(body, "userid");
                String name = StubServer.text(body, "viewername");
                JsonElement room = server.readJson("live/rooms.json").getAsJsonObject().get(roomId);
                if (room == null) {
                    call.error(404, 4004, "直播间不存在");
                    return;
                }
                JsonObject store = room.getAsJsonObject();
                if (!store.get("userId").getAsString().equals(userId)) {
                    call.error(403, 4003, "直播间与账号不匹配");
                    return;
                }
                if (name.isEmpty()) {
                    call.error(400, 4000, "昵称不能为空");
                    return;
                }
                if (!store.get("password").getAsString().equals(StubServer.text(body, "viewertoken"))) {
                    call.error(403, 4003, "密码错误");
                    return;
                }
                JsonObject viewer = new JsonObject();
                viewer.addProperty("name", name);
                viewer.addProperty("key", server.newSession(roomId + "/" + userId));
                viewer.addProperty("groupId", StubServer.text(body, "groupid"));
                JsonObject roomInfo = new JsonObject();
                roomInfo.addProperty("id", roomId);
                roomInfo.add("name", store.get("name"));
                roomInfo.add("desc", store.get("desc"));
                roomInfo.add("privateChatSwitch", store.get("privateChatSwitch"));
                JsonObject answer = new JsonObject();
                answer.add("template", store.get("template"));
                answer.add("viewer", viewer);
                answer.add("room", roomInfo);
                answer.add("publish", store.get("publish"));
                call.json(200, answer);
            }
        });
    }
}
