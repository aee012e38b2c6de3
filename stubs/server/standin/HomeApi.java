// Part of the stand-in for the app's server: the Home tab (counts, charts, running tasks, one-key
// alarms, web/pad logins confirmed by scanning a QR code, search of devices and tasks).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Home figures computed from the store: devices by status, media waiting for review, the devices
 * each day's broadcasts reached, the task runs' reached/missed devices. An alarm is a broadcast of
 * playType 6 over its row's area in "alarms"; "webLogins" holds the logins waiting for a phone to
 * scan their QR code (status 0 waiting, 1 authorised).
 */
public final class HomeApi {

    /** The path a login QR code names for the phone's confirmation. */
    static final String QR_LOGIN = "/app/sys/qrLogin/confirm";
    /** Days on the device-operation chart, ending today. */
    private static final int DAYS = 7;

    private final Store store;
    private final Plays plays;

    HomeApi(StandInServer server) {
        this.store = server.store();
        this.plays = server.plays();
    }

    void register(Map<String, StandInServer.Handler> routes) {
        routes.put("/app/home/runStatus", this::runStatus);
        routes.put("/app/home/needAuditByUser", this::pendingReview);
        routes.put("/app/home/getTerminalOperation", this::operation);
        routes.put("/app/home/playStatistics", this::playStatistics);
        routes.put("/app/home/getExecuteTaskList", this::runningTasks);
        routes.put("/app/alarm/playAlarm", this::playAlarm);
        routes.put("/app/alarm/stopAlarm", this::stopAlarm);
        routes.put(QR_LOGIN, this::confirmLogin);
        routes.put("/app/home/search", this::search);
    }

    /** The text of the QR code a web or pad login shows: {loginUrl, loginId, loginMode}. */
    public static String qrText(JsonObject webLogin) {
        JsonObject qr = new JsonObject();
        qr.addProperty("loginUrl", QR_LOGIN);
        qr.add("loginId", webLogin.get("loginId"));
        qr.add("loginMode", webLogin.get("loginMode"));
        return qr.toString();
    }


    private List<JsonObject> devices(JsonObject user) {
        return store.findAll("devices", "companyId", user.get("companyId").getAsString());
    }

    private static boolean online(JsonObject device) {
        return device.get("offineStatus").getAsInt() == 1;
    }

    /** total, normal (online), breakdown (offline), broadcastNumber (online and playing). */
    private JsonObject runStatus(Request r) {
        List<JsonObject> devices = devices(r.requireUser(store));
        int online = 0, playing = 0;
        for (JsonObject device : devices) {
            if (online(device)) {
                online++;
                playing += "None".equals(device.get("playType").getAsString()) ? 0 : 1;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", devices.size());
        data.addProperty("normal", online);
        data.addProperty("breakdown", devices.size() - online);
        data.addProperty("broadcastNumber", playing);
        return StandInServer.ok("获取成功", data);
    }

    private int waiting(String table) {
        return store.findAll(table, "auditStatus", "0").size();
    }

    private JsonObject pendingReview(Request r) {
        r.requireUser(store);
        JsonObject data = new JsonObject();
        data.addProperty("soundSourceNumber", waiting("songs"));
        data.addProperty("textNumber", waiting("texts"));
        data.addProperty("recordNumber", waiting("recordings"));
        data.addProperty("fmNumber", waiting("fmStations"));
        return StandInServer.ok("获取成功", data);
    }

    /** The devices a broadcast reached when it started (its whole range for a seeded one that does not say). */
    private int reached(JsonObject play) {
        return play.has("reached") ? play.get("reached").getAsInt()
                : plays.devices(play.get("deviceIds").getAsString(), play.get("codes").getAsString()).size();
    }

    /** workCount: for each of the last days, oldest first, the devices that day's broadcasts reached. */
    private JsonObject operation(Request r) {
        r.requireUser(store);
        JsonArray counts = new JsonArray();
        for (int i = DAYS - 1; i >= 0; i--) {
            String day = LocalDate.now().minusDays(i) + " ";
            int count = 0;
            for (JsonObject play : store.table("plays")) {
                count += play.get("startTime").getAsString().startsWith(day) ? reached(play) : 0;
            }
            counts.add(count);
        }
        JsonObject data = new JsonObject();
        data.add("workCount", counts);
        return StandInServer.ok("获取成功", data);
    }

    /** Over every task run: the devices it reached (success) and the ones offline when it started (fail). */
    private JsonObject playStatistics(Request r) {
        r.requireUser(store);
        int success = 0, fail = 0;
        for (JsonObject play : store.findAll("plays", "playType", "5")) {
            success += reached(play);
            fail += play.has("missed") ? play.get("missed").getAsInt() : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("successNumber", success);
        data.addProperty("failNumber", fail);
        return StandInServer.ok("获取成功", data);
    }

    private JsonObject runningTasks(Request r) {
        JsonObject user = r.requireUser(store);
        JsonArray list = new JsonArray();
        for (JsonObject task : store.findAll("tasks", "taskStatus", "1")) {
            JsonObject row = task.deepCopy();
            row.addProperty("isCurrentUser", TaskApi.owns(user, task));
            list.add(row);
        }
        return StandInServer.ok("获取成功", list);
    }

    // ---- one-key alarms ----

    private JsonObject alarm(Request r) {
        JsonObject alarm = store.find("alarms", "alarmId", r.require("alarmId", "请选择报警"));
        Request.check(alarm != null, "报警不存在");
        return alarm;
    }

    /** Plays the alarm over its area; refused while any alarm plays. */
    private JsonObject playAlarm(Request r) {
        JsonObject user = r.requireUser(store);
        JsonObject alarm = alarm(r);
        for (JsonObject play : store.findAll("plays", "playType", "6")) {
            Request.check("stop".equals(play.get("status").getAsString()), "一键报警正在播放中");
        }
        String operationId = r.require("operationId", "operationId不能为空");
        Request.check(plays.find(operationId) == null, "该广播已存在");
        JsonObject play = new JsonObject();
        play.addProperty("operationId", operationId);
        play.addProperty("playType", 6);
        play.addProperty("alarmId", alarm.get("alarmId").getAsInt());
        play.addProperty("taskId", 0);
        play.addProperty("taskName", "");
        play.addProperty("playName", alarm.get("alarmName").getAsString());
        play.addProperty("sourceName", alarm.get("alarmName").getAsString());
        play.addProperty("textContent", alarm.get("textContent").getAsString());
        play.addProperty("deviceIds", "");
        play.addProperty("codes", alarm.get("codes").getAsString());
        play.addProperty("volume", 100);
        play.addProperty("playMode", 2);
        play.addProperty("playCount", 1);
        plays.start(play, user);
        return StandInServer.ok("报警已开启", null);
    }

    private JsonObject stopAlarm(Request r) {
        r.requireUser(store);
        JsonObject alarm = alarm(r);
        JsonObject play = plays.find(r.require("operationId", "operationId不能为空"));
        Request.check(play != null && play.has("alarmId") && play.get("alarmId").getAsInt() == alarm.get("alarmId").getAsInt()
                && !"stop".equals(play.get("status").getAsString()), "该报警未在播放");
        plays.stop(play);
        return StandInServer.ok("报警已停止", null);
    }

    // ---- QR login ----

    /** A phone's account authorises the waiting login its QR code named (no token: the username says who). */
    private JsonObject confirmLogin(Request r) {
        JsonObject user = store.find("users", "username", r.require("username", "用户名不能为空"));
        Request.check(user != null, "账号不存在");
        JsonObject login = store.find("webLogins", "loginId", r.require("loginId", "二维码无效"));
        Request.check(login != null && login.get("loginMode").getAsString().equals(r.param("loginMode")), "二维码无效");
        Request.check(login.get("status").getAsInt() == 0, "二维码已使用，请刷新后重新扫码");
        login.addProperty("status", 1);
        login.addProperty("username", user.get("username").getAsString());
        login.addProperty("authTime", AccountApi.now());
        return StandInServer.ok("授权成功", null);
    }

    // ---- search ----

    /** The company's devices (itemType 1) whose name or serial holds the text, then the tasks (itemType 2) whose name does; paged. */
    private JsonObject search(Request r) {
        JsonObject user = r.requireUser(store);
        String text = r.require("searchName", "请输入搜索内容");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject device : devices(user)) {
            if (device.get("terminalName").getAsString().contains(text) || device.get("ssid").getAsString().contains(text)) {
                JsonObject row = device.deepCopy();
                row.addProperty("itemType", 1);
                rows.add(row);
            }
        }
        for (JsonObject task : store.table("tasks")) {
            if (task.get("taskName").getAsString().contains(text)) {
                JsonObject row = TaskApi.found(task, 2, "taskId", "taskName", "taskStatus", user);
                row.add("itemType", row.remove("type"));
                row.add("taskType", task.get("taskType"));
                rows.add(row);
            }
        }
        return StandInServer.ok("获取成功", StandInServer.page(rows, r));
    }
}
