// Part of the stand-in for the app's server: the broadcasts it runs. The stand-in plays the
// terminals' part, so a broadcast it starts plays at once on the online devices of its range.
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of the store's "plays" table (see seed.json's _plays): starting one marks the online
 * devices of its range as playing, a change of its status is pushed as socketRes playStatus, and
 * every device change as terminalStatus; a task's run also changes the task's taskStatus.
 */
final class Plays {

    private final Store store;
    private final PushServer push;

    Plays(Store store, PushServer push) {
        this.store = store;
        this.push = push;
    }

    /** The play of this operationId, or null. */
    JsonObject find(String operationId) {
        return store.find("plays", "operationId", operationId);
    }

    /** The devices of a range: the deviceIds ("a,b") and every device in or below the area codes ("c1,c2"). */
    List<JsonObject> devices(String deviceIds, String codes) {
        Set<JsonObject> found = new LinkedHashSet<>();
        for (String id : split(deviceIds)) {
            JsonObject device = store.find("devices", "deviceId", id);
            if (device != null) {
                found.add(device);
            }
        }
        for (String code : split(codes)) {
            found.addAll(store.devicesUnder(code));
        }
        return new ArrayList<>(found);
    }

    static List<String> split(String text) {
        List<String> parts = new ArrayList<>();
        for (String part : text == null ? new String[0] : text.split(",")) {
            if (!part.trim().isEmpty()) {
                parts.add(part.trim());
            }
        }
        return parts;
    }

    /**
     * Starts a broadcast: the row must hold operationId, playType, deviceIds, codes and what it
     * plays; it gets its id, startTime, status "play", the names of its areas and devices, and how
     * many of the range's devices it reached (online) and missed (offline).
     * Refused when none of the range's devices is online.
     */
    JsonObject start(JsonObject play, JsonObject user) {
        List<JsonObject> range = devices(play.get("deviceIds").getAsString(), play.get("codes").getAsString());
        List<JsonObject> online = new ArrayList<>();
        for (JsonObject device : range) {
            if (device.get("offineStatus").getAsInt() == 1) {
                online.add(device);
            }
        }
        Request.check(!online.isEmpty(), "所选设备均不在线");
        play.addProperty("reached", online.size());
        play.addProperty("missed", range.size() - online.size());
        List<String> areaNames = new ArrayList<>();
        for (String code : split(play.get("codes").getAsString())) {
            JsonObject area = store.find("areas", "code", code);
            areaNames.add(area == null ? code : area.get("terminalGroupName").getAsString());
        }
        List<String> deviceNames = new ArrayList<>();
        for (String id : split(play.get("deviceIds").getAsString())) {
            JsonObject device = store.find("devices", "deviceId", id);
            deviceNames.add(device == null ? id : device.get("terminalName").getAsString());
        }
        play.addProperty("playArea", String.join(",", areaNames));
        play.addProperty("playCode", String.join(",", deviceNames));
        play.addProperty("startTime", AccountApi.now());
        play.addProperty("endTime", "");
        play.addProperty("status", "play");
        play.addProperty("userId", user.get("userId").getAsInt());
        play.addProperty("createName", user.get("accountName").getAsString());
        store.insert("plays", "playId", play);
        for (JsonObject device : online) {
            device.addProperty("playType", play.get("playType").getAsString());
            device.addProperty("operationId", play.get("operationId").getAsString());
            terminalStatus(device, "play");
        }
        playStatus(play, "play");
        if (play.has("taskId") && play.get("taskId").getAsInt() != 0) {
            taskStatus(play.get("taskId").getAsInt(), 1);
        }
        return play;
    }

    /** Pauses or resumes a running broadcast ("pause" / "play"). */
    void setStatus(JsonObject play, String status) {
        Request.check(!"stop".equals(play.get("status").getAsString()), "播放已结束");
        play.addProperty("status", status);
        playStatus(play, status);
    }

    /** Ends a broadcast: its devices go idle, its task (if any) is no longer working. */
    void stop(JsonObject play) {
        if ("stop".equals(play.get("status").getAsString())) {
            return;
        }
        play.addProperty("status", "stop");
        play.addProperty("endTime", AccountApi.now());
        String operationId = play.get("operationId").getAsString();
        for (JsonObject device : store.findAll("devices", "operationId", operationId)) {
            device.addProperty("playType", "None");
            device.remove("operationId");
            terminalStatus(device, "stop");
        }
        playStatus(play, "stop");
        if (play.has("taskId") && play.get("taskId").getAsInt() != 0) {
            taskStatus(play.get("taskId").getAsInt(), 0);
        }
    }

    /**
     * socketRes playStatus {operationId, operationType}; offineStatus 1, as the stand-in's
     * terminals answer; a music broadcast also tells the sysSourceId of the song it plays.
     */
    void playStatus(JsonObject play, String operationType) {
        JsonObject message = new JsonObject();
        message.addProperty("socketType", "playStatus");
        message.addProperty("operationId", play.get("operationId").getAsString());
        message.addProperty("operationType", operationType);
        message.addProperty("offineStatus", 1);
        if (play.has("sysSourceId")) {
            message.addProperty("sysSourceId", play.get("sysSourceId").getAsString());
        }
        push.socketRes(message);
    }

    /** socketRes terminalStatus {deviceId, offineStatus, playType, operationType}. */
    void terminalStatus(JsonObject device, String operationType) {
        JsonObject message = new JsonObject();
        message.addProperty("socketType", "terminalStatus");
        message.addProperty("deviceId", device.get("deviceId").getAsString());
        message.addProperty("offineStatus", device.get("offineStatus").getAsInt());
        message.addProperty("playType", device.get("playType").getAsString());
        message.addProperty("operationType", operationType);
        push.socketRes(message);
    }

    /** Sets a task's taskStatus and pushes socketRes taskStatus {taskId, taskStatus}. */
    void taskStatus(int taskId, int status) {
        JsonObject task = store.find("tasks", "taskId", String.valueOf(taskId));
        if (task == null) {
            return;
        }
        task.addProperty("taskStatus", status);
        JsonObject message = new JsonObject();
        message.addProperty("socketType", "taskStatus");
        message.addProperty("taskId", taskId);
        message.addProperty("taskStatus", status);
        push.socketRes(message);
    }
}
