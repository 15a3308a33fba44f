// Stand-in for the live, replay, courseware and interact servers, which can't be had here: one small
// JDK HTTP server answering from the data folder stubs/data (or -Dstub.data=DIR). Every answer is
// computed from the request and that store. Start: StubServer.start(port) (0 = a free port), or
// its main with the port as the only argument. Each part adds its calls in its own *Routes class.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    /** One call's handler. */
    public interface Route {
        void handle(Call call) throws Exception;
    }

    private final HttpServer server;
    private final File dataDir;
    /** session key → who logged in (a record or room id with a user id) */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    private StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        ReplayRoutes.register(this);
        LiveRoutes.register(this);
        CoursewareRoutes.register(this);
        CardRoutes.register(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer(port, new File(System.getProperty("stub.data", "stubs/data")));
        stub.server.start();
        return stub;
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stub server at " + stub.getBaseUrl() + " (data " + stub.dataDir.getAbsolutePath() + ")");
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String path, final Route route) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Call call = new Call(exchange);
                try {
                    route.handle(call);
                } catch (Exception e) {
                    call.error(500, 500, "server error: " + e);
                }
            }
        });
    }

    public String newSession(String subject) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, subject);
        return key;
    }

    public void endSession(String key) {
        sessions.remove(key);
    }

    /** Who the key was issued to, or null for an unknown key. */
    public String sessionOf(String key) {
        return key == null ? null : sessions.get(key);
    }

    /** A JSON object's member as text ("" when absent or null). */
    public static String text(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public File dataFile(String name) {
        return new File(dataDir, name);
    }

    /** A JSON document of the data folder, or null when there is none. */
    public JsonElement readJson(String name) throws IOException {
        File file = dataFile(name);
        if (!file.isFile()) {
            return null;
        }
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** One request and its answer. */
    public static class Call {
        public final HttpExchange exchange;
        private final Map<String, String> query = new HashMap<>();
        private String body;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                }
            }
        }

        public String method() {
            return exchange.getRequestMethod();
        }

        public String path() {
            return exchange.getRequestURI().getPath();
        }

        public String param(String name) {
            return query.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String body() throws IOException {
            if (body == null) {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                body = bytes.toString("UTF-8");
            }
            return body;
        }

        /** The JSON body as an object (an empty object for an empty body). */
        public JsonObject jsonBody() throws IOException {
            String text = body();
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }

        public void json(int status, JsonElement json) throws IOException {
            send(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        /** An error answer: {"code":code,"msg":msg} with the given HTTP status. */
        public void error(int status, int code, String msg) throws IOException {
            JsonObject json = new JsonObject();
            json.addProperty("code", code);
            json.addProperty("msg", msg);
            json(status, json);
        }

        public void send(int status, String contentType, byte[] bytes) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }
}
