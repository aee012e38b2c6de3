// Part of the stand-in for the app's server: the voice socket.io server (the login reply's
// voiceServerAddress), Socket.IO v2.
package standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers a listener's {@code devlogin} / {@code devReconnect} {devuuid, parentuuid, name,
 * parentname, loginMode} with {@code authOk} {status:1} and records the login in the store's
 * "voiceLogins". It re-broadcasts no audio.
 */
final class VoiceServer {

    private final Store store;
    private final SocketIOServer io;
    private final int port;
    private final Gson gson = new Gson();

    VoiceServer(Store store, int port) {
        this.store = store;
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname(StandInServer.HOST);
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        io = new SocketIOServer(config);
        io.addEventListener("devlogin", Object.class, (client, data, ack) -> login(client, "devlogin", data));
        io.addEventListener("devReconnect", Object.class, (client, data, ack) -> login(client, "devReconnect", data));
        io.start();
    }

    int port() {
        return port;
    }

    void stop() {
        io.stop();
    }

    private void login(SocketIOClient client, String event, Object data) {
        JsonElement json = data instanceof String ? JsonParser.parseString((String) data) : gson.toJsonTree(data);
        JsonObject row = json != null && json.isJsonObject() ? json.getAsJsonObject().deepCopy() : new JsonObject();
        row.addProperty("event", event);
        row.addProperty("sessionId", client.getSessionId().toString());
        row.addProperty("receivedAt", AccountApi.now());
        store.insert("voiceLogins", null, row);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", 1);
        client.sendEvent("authOk", reply);
    }
}
