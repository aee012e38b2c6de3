// Part of the stand-in for the app's server: the live broadcasts the app starts and stops
// (/app/live/...), run as rows of the store's "plays" through Plays.
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/** Text, music, recording, FM and live speech broadcasts: play, pause, change, stop and volume. */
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
        routes.put("/app/live/textSourcePlay", this::textPlay);
        routes.put("/app/live/sysSourcePlay", this::musicPlay);
        routes.put("/app/live/changeSysSource", this::musicChange);
        routes.put("/app/live/changePlayMode", this::musicMode);
        routes.put("/app/live/recordingPlay", this::recordPlay);
        routes.put("/app/live/fmSourcePlay", this::fmPlay);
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
        JsonObject user = r.requireUser(store);
        JsonObject play = play(r, 7, "实时讲话");
        Request.check(plays.find(play.get("operationId").getAsString()) == null, "该广播已存在");
        play.addProperty("sourceType", 7);
        play.addProperty("playMode", 2);
        plays.start(play, user);
        return StandInServer.ok("开始讲话", null);
    }

    private JsonObject running(Request r) {
        r.requireUser(store);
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

    /**
     * playFlag "play" starts the broadcast of a new operationId (the row fresh makes) or resumes a
     * paused one; "pausePlay" pauses it. Each change is pushed as playStatus.
     */
    private JsonObject playOrPause(Request r, int playType, Supplier<JsonObject> fresh) {
        JsonObject user = r.requireUser(store);
        String flag = r.param("playFlag");
        JsonObject play = plays.find(r.require("operationId", "operationId不能为空"));
        Request.check(play == null || play.get("playType").getAsInt() == playType, "广播类型不符");
        if ("pausePlay".equals(flag)) {
            Request.check(play != null, "广播不存在");
            plays.setStatus(play, "pause");
            return StandInServer.ok("暂停成功", null);
        }
        Request.check("play".equals(flag), "playFlag不正确");
        if (play == null) {
            plays.start(fresh.get(), user);
        } else {
            plays.setStatus(play, "play");
        }
        return StandInServer.ok("播放成功", null);
    }

    /** An approved item of a media table by its id; refused with the message when none. */
    private JsonObject item(String table, String idField, String id, String message) {
        JsonObject item = store.find(table, idField, id);
        Request.check(item != null && CatalogApi.approved(item), message);
        return item;
    }

    private static int duration(Request r) {
        int hours = r.requireInt("playDuration", "播放时长不正确");
        Request.check(hours >= 1 && hours <= 24, "播放时长须为1-24小时");
        return hours;
    }

    private JsonObject textPlay(Request r) {
        return playOrPause(r, 1, () -> {
            JsonObject text = item("texts", "textSourceId", r.param("textSourceId"), "文字不存在");
            String content = r.require("text", "文字内容不能为空");
            int count = r.requireInt("playCount", "播放次数不正确");
            Request.check(count >= 1 && count <= 999, "播放次数须为1-999");
            Request.check(store.find("voices", "itemValue", r.param("voiceName")) != null, "发音人不存在");
            JsonObject play = play(r, 1, text.get("textName").getAsString());
            source(play, 1, text.get("textSourceId").getAsString(), text.get("textName").getAsString());
            play.addProperty("textContent", content);
            play.addProperty("voiceName", r.param("voiceName"));
            play.addProperty("playCount", count);
            return play;
        });
    }

    /** Music: the queue's songs in order from listIndex, once through (mode 1) or looped for playDuration hours (mode 2). */
    private JsonObject musicPlay(Request r) {
        return playOrPause(r, 2, () -> {
            List<String> ids = Plays.split(r.require("sourceIds", "请添加音乐"));
            List<String> names = new ArrayList<>();
            for (String id : ids) {
                names.add(item("songs", "sysSourceId", id, "音乐不存在").get("sysSourceName").getAsString());
            }
            int index = r.requireInt("listIndex", "播放位置不正确");
            Request.check(index >= 0 && index < ids.size(), "播放位置不正确");
            JsonObject play = play(r, 2, names.get(index));
            source(play, 2, String.join(",", ids), String.join(",", names));
            mode(play, r);
            play.addProperty("listIndex", index);
            play.addProperty("sysSourceId", ids.get(index));
            return play;
        });
    }

    private void mode(JsonObject play, Request r) {
        int mode = r.requireInt("playMode", "播放模式不正确");
        Request.check(mode == 1 || mode == 2, "播放模式不正确");
        play.addProperty("playMode", mode);
        play.addProperty("playDuration", mode == 2 ? duration(r) : 0);
    }

    private JsonObject music(Request r) {
        JsonObject play = running(r);
        Request.check(play.get("playType").getAsInt() == 2, "不是音乐广播");
        Request.check(!"stop".equals(play.get("status").getAsString()), "播放已结束");
        return play;
    }

    /** Plays the queue's song at listIndex now; sysSourceId must name that song. */
    private JsonObject musicChange(Request r) {
        JsonObject play = music(r);
        List<String> ids = Plays.split(play.get("sourceIds").getAsString());
        int index = r.requireInt("listIndex", "播放位置不正确");
        Request.check(index >= 0 && index < ids.size() && ids.get(index).equals(r.param("sysSourceId")), "歌曲不在播放列表中");
        play.addProperty("listIndex", index);
        play.addProperty("sysSourceId", ids.get(index));
        plays.setStatus(play, "play");
        return StandInServer.ok("切换成功", null);
    }

    private JsonObject musicMode(Request r) {
        mode(music(r), r);
        return StandInServer.ok("切换成功", null);
    }

    private JsonObject recordPlay(Request r) {
        return playOrPause(r, 9, () -> {
            JsonObject recording = item("recordings", "recordingId", r.param("recordingIds"), "录音不存在");
            String name = recording.get("recordingName").getAsString();
            JsonObject play = play(r, 9, name);
            source(play, 5, recording.get("recordingId").getAsString(), name);
            return play;
        });
    }

    /** FM: the station relayed for playDuration hours. */
    private JsonObject fmPlay(Request r) {
        return playOrPause(r, 4, () -> {
            JsonObject station = item("fmStations", "fmSourceId", r.param("fmSourceId"), "电台不存在");
            String name = station.get("fmSourceName").getAsString();
            JsonObject play = play(r, 4, name);
            source(play, 4, station.get("fmSourceId").getAsString(), name);
            play.addProperty("playDuration", duration(r));
            return play;
        });
    }

    private static void source(JsonObject play, int sourceType, String ids, String names) {
        play.addProperty("sourceType", sourceType);
        play.addProperty("sourceIds", ids);
        play.addProperty("sourceName", names);
        play.addProperty("textContent", "");
        play.addProperty("playMode", 1);
        play.addProperty("playCount", 1);
    }
}
