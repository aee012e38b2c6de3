// Part of the stand-in for the app's server: the live broadcasts the app starts and stops
// (/app/live/...), run as rows of the store's "plays" through Plays.
package standin;

import com.google.gson.JsonObject;

import java.util.Map;

/** Live speech, stop, and volume of a running broadcast. */
final class LiveApi {

    private final Store store;
    private final Plays plays;

    LiveApi(StandInServer server) {
        this.store = server.store();
        this.plays = server.plays();
    }

    void register(Map<String, StandInServer.Handler> routes) {
        routes.put("/app/live/oralBroadcastPlay", this::speechPlay);
        routes.put("/app/live/oralBroadcastStop", this::stop);
        routes.put("/app/live/liveStop", this::stop);
        routes.put("/app/live/updateVolume", this::volume);
    }

    JsonObject user(Request r) {
        JsonObject user = store.find("users", "userId", r.requireSession().get("userId").getAsString());
        if (user == null) {
            throw new Request.Refused(401, "账号不存在，请重新登录");
        }
        return user;
    }

    /** A new broadcast row of this kind, for this request's operationId and range. */
    static JsonObject play(Request r, int playType, String playName) {
        JsonObject play = new JsonObject();
        play.addProperty("operationId", r.require("operationId", "operationId不能为空"));
        play.addProperty("playType", playType);
        play.addProperty("playName", playName);
        play.addProperty("deviceIds", r.param("deviceIds"));
        play.addProperty("codes", r.param("codes"));
        Request.check(!r.param("deviceIds").isEmpty() || !r.param("codes").isEmpty(), "请选择设备");
        play.addProperty("volume", r.param("volume").isEmpty() ? 50 : Integer.parseInt(r.param("volume")));
        play.addProperty("taskId", 0);
        return play;
    }

    /** Live speech: the app publishes its microphone to the RTMP port under this operationId. */
    private JsonObject speechPlay(Request r) {
        JsonObject user = user(r);
        JsonObject play = play(r, 7, "实时讲话");
        Request.check(plays.find(play.get("operationId").getAsString()) == null, "该广播已存在");
        play.addProperty("sourceType", 7);
        play.addProperty("playMode", 2);
        plays.start(play, user);
        return StandInServer.ok("开始讲话", null);
    }

    private JsonObject running(Request r) {
        user(r);
        JsonObject play = plays.find(r.require("operationId", "operationId不能为空"));
        Request.check(play != null, "广播不存在");
        return play;
    }

    private JsonObject stop(Request r) {
        plays.stop(running(r));
        return StandInServer.ok("停止成功", null);
    }

    /** Sets the volume of the broadcast and of the devices playing it. */
    private JsonObject volume(Request r) {
        JsonObject play = running(r);
        int volume = r.requireInt("volume", "音量不正确");
        Request.check(volume >= 0 && volume <= 100, "音量不正确");
        play.addProperty("volume", volume);
        for (JsonObject device : store.findAll("devices", "operationId", play.get("operationId").getAsString())) {
            device.addProperty("volume", volume);
        }
        return StandInServer.ok("设置成功", null);
    }
}
