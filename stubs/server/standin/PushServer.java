// Part of the stand-in for the app's server: the push socket.io server (live status and forced
// logout), Socket.IO v2 as the app's io.socket client 1.0.2 speaks it.
package standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handles {@code userLogin} {companyId, requestType, userName, token}: a token of a live session
 * for that user registers the client (a row in the store's "socketClients") and is answered with
 * {@code userLoginOk}; any other token gets {@code authFail} {status:0, msg}. Records every
 * {@code clientRequest} in "clientRequests" and hands it to the handler of its socketType. Pushes
 * {@code userLoginOut} {message} and {@code socketRes} status messages.
 */
final class PushServer {

    /** Answers a clientRequest of one socketType (as sent, with the sender's account name). */
    interface SocketHandler {
        void handle(JsonObject request, String userName);
    }

    private final Map<String, SocketHandler> handlers = new ConcurrentHashMap<>();

    private final Store store;
    private final SocketIOServer io;
    private final int port;
    private final Gson gson = new Gson();
    private final ObjectMapper jackson = new ObjectMapper();

    PushServer(Store store, int port) {
        this.store = store;
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname(StandInServer.HOST);
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        io = new SocketIOServer(config);
        io.addEventListener("userLogin", Object.class, (client, data, ack) -> userLogin(client, toJson(data)));
        io.addEventListener("clientRequest", Object.class, (client, data, ack) -> clientRequest(client, toJson(data)));
        io.addDisconnectListener(client -> {
            synchronized (store) {
                store.table("socketClients").removeIf(row -> client.getSessionId().toString().equals(row.get("sessionId").getAsString()));
            }
        });
        io.start();
    }

    int port() {
        return port;
    }

    void stop() {
        io.stop();
    }

    private void userLogin(SocketIOClient client, JsonObject data) {
        String userName = text(data, "userName");
        String token = text(data, "token");
        boolean ok;
        synchronized (store) {
            JsonObject session = store.find("sessions", "token", token);
            ok = session != null && userName.equals(session.get("username").getAsString());
            store.table("socketClients").removeIf(row -> client.getSessionId().toString().equals(row.get("sessionId").getAsString()));
            if (ok) {
                JsonObject row = new JsonObject();
                row.addProperty("sessionId", client.getSessionId().toString());
                row.addProperty("userName", userName);
                row.addProperty("token", token);
                row.addProperty("companyId", text(data, "companyId"));
                row.addProperty("requestType", text(data, "requestType"));
                row.addProperty("connectedAt", AccountApi.now());
                store.insert("socketClients", null, row);
            }
        }
        if (ok) {
            JsonObject reply = new JsonObject();
            reply.addProperty("status", 1);
            reply.addProperty("message", "登录成功");
            client.sendEvent("userLoginOk", toMap(reply));
        } else {
            JsonObject reply = new JsonObject();
            reply.addProperty("status", 0);
            reply.addProperty("msg", "登录已失效，请重新登录");
            client.sendEvent("authFail", toMap(reply));
        }
    }

    private void clientRequest(SocketIOClient client, JsonObject data) {
        String userName;
        synchronized (store) {
            JsonObject row = data.deepCopy();
            JsonObject from = store.find("socketClients", "sessionId", client.getSessionId().toString());
            userName = from == null ? "" : from.get("userName").getAsString();
            row.addProperty("loggedInAs", userName);
            row.addProperty("receivedAt", AccountApi.now());
            store.insert("clientRequests", null, row);
        }
        SocketHandler handler = handlers.get(text(data, "socketType"));
        if (handler != null && !userName.isEmpty()) {
            synchronized (store) {
                handler.handle(data, userName);
            }
        }
    }

    /** Sets the handler of clientRequests with this socketType. */
    void on(String socketType, SocketHandler handler) {
        handlers.put(socketType, handler);
    }

    /** Pushes socketRes with this message to every logged-in app client. */
    void socketRes(JsonObject message) {
        List<String> sessions = new ArrayList<>();
        synchronized (store) {
            for (JsonObject row : store.table("socketClients")) {
                sessions.add(row.get("sessionId").getAsString());
            }
        }
        for (String session : sessions) {
            SocketIOClient client = io.getClient(UUID.fromString(session));
            if (client != null) {
                client.sendEvent("socketRes", toMap(message));
            }
        }
    }

    /**
     * Pushes userLoginOut {message} to the account's clients and ends their sessions. With
     * keepDevice given, only clients whose live session was opened from another device are told
     * (a login again elsewhere); with null, every client of the account is, and all its sessions end.
     */
    void loginOut(String userName, String message, String keepDevice) {
        JsonObject data = new JsonObject();
        data.addProperty("message", message);
        List<SocketIOClient> targets;
        synchronized (store) {
            targets = clients(userName, keepDevice);
            for (SocketIOClient client : targets) {
                JsonObject row = store.find("socketClients", "sessionId", client.getSessionId().toString());
                if (row != null) {
                    String token = row.get("token").getAsString();
                    store.table("sessions").removeIf(s -> token.equals(s.get("token").getAsString()));
                    store.table("socketClients").remove(row);
                }
            }
            if (keepDevice == null) {
                store.table("sessions").removeIf(s -> userName.equals(s.get("username").getAsString()));
            }
        }
        for (SocketIOClient client : targets) {
            client.sendEvent("userLoginOut", toMap(data));
        }
    }

    /** Forgets the clients logged in with this token (its session has ended). */
    void forget(String token) {
        synchronized (store) {
            store.table("socketClients").removeIf(row -> token.equals(row.get("token").getAsString()));
        }
    }

    /** The live clients of the account; with keepDevice, only those whose session is from another device. */
    private List<SocketIOClient> clients(String userName, String keepDevice) {
        List<SocketIOClient> found = new ArrayList<>();
        synchronized (store) {
            for (JsonObject row : store.findAll("socketClients", "userName", userName)) {
                if (keepDevice != null) {
                    JsonObject session = store.find("sessions", "token", row.get("token").getAsString());
                    if (session == null || keepDevice.equals(session.get("appDeviceId").getAsString())) {
                        continue;
                    }
                }
                SocketIOClient client = io.getClient(UUID.fromString(row.get("sessionId").getAsString()));
                if (client != null) {
                    found.add(client);
                }
            }
        }
        return found;
    }

    private JsonObject toJson(Object data) {
        if (data == null) {
            return new JsonObject();
        }
        JsonElement json = data instanceof String ? JsonParser.parseString((String) data) : gson.toJsonTree(data);
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> toMap(JsonObject json) {
        try {
            return jackson.readValue(json.toString(), Map.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(JsonObject data, String key) {
        return data.has(key) && !data.get(key).isJsonNull() ? data.get(key).getAsString() : "";
    }
}
