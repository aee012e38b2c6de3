// Part of the stand-in for the app's server (the company's broadcast server, which can't be had):
// starts its HTTP API, its two socket.io servers and its RTMP port on 127.0.0.1.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in server. {@link #start(int)} binds 127.0.0.1 only: HTTP on the given port (0 = a
 * free one), the push socket.io server, the voice socket.io server and the RTMP port on free
 * ports (or, for a fixed HTTP port, on the three ports after it). Every answer is computed from
 * the {@link Store} and the request.
 */
public final class StandInServer {

    static final String HOST = "127.0.0.1";
    /** The package name the app's update check sends. */
    static final String OTA_PACKAGE = "com.broadcast.app.sample";
    static final String CAPTCHA_FILE = "captcha.png";
    static final String UPDATE_FILE = "app-update.apk";

    /** One endpoint: returns the whole reply ({code, message, data, ...}) or throws Request.Refused. */
    interface Handler {
        JsonObject handle(Request request);
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService httpThreads;
    private Store store;
    private PushServer push;
    private VoiceServer voice;
    private RtmpServer rtmp;
    private Plays plays;
    private DeviceApi devices;
    private String baseUrl;
    private volatile boolean logRequests;

    private StandInServer() {
    }

    public static StandInServer start(int port) {
        StandInServer server = new StandInServer();
        try {
            server.open(port);
        } catch (IOException e) {
            server.stop();
            throw new IllegalStateException("stand-in server could not start: " + e, e);
        }
        return server;
    }

    private void open(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        int httpPort = http.getAddress().getPort();
        baseUrl = "http://" + HOST + ":" + httpPort;
        store = new Store(baseUrl);
        store.keepFile(CAPTCHA_FILE, Media.captchaPng(), fileRow(CAPTCHA_FILE, "image/png", 0));
        store.keepFile(UPDATE_FILE, Media.updatePackage(), fileRow(UPDATE_FILE, "application/vnd.android.package-archive", 0));
        for (JsonObject audio : store.rows("audioFiles")) {
            String name = audio.get("name").getAsString();
            store.keepFile(name, Media.tone(audio.get("seconds").getAsInt(), audio.get("hz").getAsInt()), fileRow(name, "audio/wav", 0));
        }

        push = new PushServer(store, port == 0 ? freePort() : port + 1);
        voice = new VoiceServer(store, port == 0 ? freePort() : port + 2);
        rtmp = new RtmpServer(store, port == 0 ? 0 : port + 3);
        plays = new Plays(store, push);

        new AccountApi(this).register(routes);
        new HomeApi(this).register(routes);
        new CatalogApi(this).register(routes);
        new LiveApi(this).register(routes);
        new BroadcastApi(this).register(routes);
        (devices = new DeviceApi(this)).register(routes);
        new TaskApi(this).register(routes);
        new LogApi(this).register(routes);

        httpThreads = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(httpThreads);
        http.createContext("/", this::handle);
        http.start();
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName(HOST))) {
            return socket.getLocalPort();
        }
    }

    /** "http://127.0.0.1:<port>", no trailing slash. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The push socket.io server's URL (the login reply's pushServer). */
    public String pushUrl() {
        return "http://" + HOST + ":" + push.port();
    }

    /** The voice socket.io server's URL (the login reply's voiceServerAddress). */
    public String voiceUrl() {
        return "http://" + HOST + ":" + voice.port();
    }

    /** The RTMP base the app publishes under (the "rtmp" of the login reply's pushStreamAddress). */
    public String rtmpUrl() {
        return "rtmp://" + HOST + ":" + rtmp.port() + "/live";
    }

    public Store store() {
        return store;
    }

    PushServer push() {
        return push;
    }

    Plays plays() {
        return plays;
    }

    /**
     * Tells every push-socket client of this account that it was logged out (event userLoginOut
     * {message}) and ends their sessions.
     */
    public void loginOut(String userName, String message) {
        push.loginOut(userName, message, null);
    }

    /** A terminal reports these fields of its device row (readings, offineStatus, playType): kept and pushed. */
    public void terminalReports(String deviceId, JsonObject fields) {
        synchronized (store) {
            devices.report(deviceId, fields);
        }
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (httpThreads != null) {
            httpThreads.shutdownNow();
        }
        // each socket.io server takes about two seconds to wind down; stop them side by side
        Thread pushStop = new Thread(() -> {
            if (push != null) {
                push.stop();
            }
        });
        pushStop.start();
        if (voice != null) {
            voice.stop();
        }
        try {
            pushStop.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (rtmp != null) {
            rtmp.stop();
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (path.startsWith("/files/") && "GET".equals(exchange.getRequestMethod())) {
                serveFile(exchange, URLDecoder.decode(path.substring("/files/".length()), StandardCharsets.UTF_8));
                return;
            }
            int status = 200;
            JsonObject reply;
            try {
                Request request = Request.read(exchange);
                Handler handler = routes.get(path);
                int slash = path.lastIndexOf('/');
                if (handler == null && slash >= 0) {
                    handler = routes.get(path.substring(0, slash + 1) + "*");
                    request.pathId = URLDecoder.decode(path.substring(slash + 1), StandardCharsets.UTF_8);
                }
                if (handler == null) {
                    status = 404;
                    reply = fail(404, "接口不存在：" + path);
                } else {
                    synchronized (store) {
                        String token = request.token();
                        if (!token.isEmpty()) {
                            request.session = store.find("sessions", "token", token);
                            if (request.session == null) {
                                throw new Request.Refused(401, "登录已失效，请重新登录");
                            }
                        }
                        reply = handler.handle(request);
                    }
                }
            } catch (Request.Refused e) {
                reply = fail(e.code, e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = fail(500, "服务器内部错误：" + e.getMessage());
            }
            if (logRequests) {
                System.out.println(exchange.getRequestMethod() + " " + path + " -> " + reply.get("code") + " " + reply.get("message").getAsString());
            }
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] bytes = store.file(name);
        JsonObject row = store.find("files", "name", name);
        if (bytes == null || row == null) {
            byte[] body = "not found".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", row.get("contentType").getAsString());
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The row kept for a served file. */
    JsonObject fileRow(String name, String contentType, int userId) {
        JsonObject row = new JsonObject();
        row.addProperty("name", name);
        row.addProperty("url", fileUrl(name));
        row.addProperty("contentType", contentType);
        row.addProperty("userId", userId);
        return row;
    }

    String fileUrl(String name) {
        return baseUrl + "/files/" + name;
    }

    static JsonObject ok(String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 1000);
        reply.addProperty("message", message);
        reply.add("data", data == null ? JsonNull.INSTANCE : data);
        return reply;
    }

    /**
     * One page of rows as the app's paged lists read it: {list, total, page, limit}, from the
     * request's page (1-based; 0 counts as 1) and limit (default 20).
     */
    static JsonObject page(List<JsonObject> rows, Request r) {
        int limit = r.param("limit").isEmpty() ? 20 : Math.max(1, Integer.parseInt(r.param("limit")));
        int page = r.param("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.param("page")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", rows.size());
        data.addProperty("page", page);
        data.addProperty("limit", limit);
        return data;
    }

    static JsonObject fail(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", JsonNull.INSTANCE);
        return reply;
    }

    // ---- by hand ----

    /** Starts on the port given (default 8080), prints the addresses and accounts, runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = start(port);
        server.logRequests = true;
        System.out.println("Stand-in server");
        System.out.println("  HTTP (server address): " + server.baseUrl());
        System.out.println("  push socket.io:        " + server.pushUrl());
        System.out.println("  voice socket.io:       " + server.voiceUrl());
        System.out.println("  RTMP:                  " + server.rtmpUrl());
        System.out.println("Accounts (username / password / mobile):");
        for (JsonObject user : server.store().users()) {
            System.out.println("  " + user.get("username").getAsString() + " / " + user.get("password").getAsString()
                    + " / " + (user.get("mobile").getAsString().isEmpty() ? "(none)" : user.get("mobile").getAsString())
                    + (user.get("bindingMobile").getAsInt() == 0 || user.get("initialPassword").getAsInt() == 0
                    ? "   (first login asks to set a password and bind a mobile)" : ""));
        }
        System.out.println("Web and pad logins waiting for a phone to scan their QR code (its text):");
        for (JsonObject login : server.store().findAll("webLogins", "status", "0")) {
            System.out.println("  " + HomeApi.qrText(login));
        }
        Thread.currentThread().join();
    }
}
