// Part of the stand-in for the app's server: the company's terminals (list, map, details, edit,
// unbind, commands, install), their areas and logs, and the live terminal status on the push socket.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Devices are rows of "devices" (terminalStatus 1 enabled / 0 disabled, 1 when absent); serials
 * that may be installed are rows of "newTerminals", and an unbound device goes back there with its
 * ids. Commands sent to terminals are kept in "terminalCommands", status changes in "deviceLogs".
 */
final class DeviceApi {

    /** The readings a terminal reports, "None" when it has not reported one. */
    private static final String[] READINGS = {"network", "cpuTemp", "networkDbm", "memTotal", "memAvailable",
            "storageTotal", "storageAvailable", "operatorName"};

    private final Store store;
    private final Plays plays;
    private final PushServer push;

    DeviceApi(StandInServer server) {
        this.store = server.store();
        this.plays = server.plays();
        this.push = server.push();
    }

    void register(Map<String, StandInServer.Handler> routes) {
        routes.put("/app/terminal/getTerminalList", r -> StandInServer.ok("获取成功", StandInServer.page(devices(r, "terminalStatus"), r)));
        routes.put("/app/terminal/getTerminalMapList", this::mapList);
        routes.put("/app/terminal/info/*", this::details);
        routes.put("/app/operation/terminal/info/*", this::details);
        routes.put("/app/terminal/updateTerminal", this::edit);
        routes.put("/app/terminal/unbindTerminal", this::unbind);
        routes.put("/app/terminal/stopAll", r -> command(r, r.require("deviceId", "设备ID不能为空"), "stopAll"));
        routes.put("/app/terminal/restart/*", r -> command(r, r.pathId, "restart"));
        routes.put("/terminal/initialization", this::initialization);
        routes.put("/app/terminal/verifyTerminal", this::verify);
        routes.put("/app/operation/terminal/verifyTerminal", this::verify);
        routes.put("/app/terminal/saveTerminal", this::install);
        routes.put("/app/operation/terminal/saveTerminal", this::install);
        routes.put("/app/device/log/list", this::logs);
        routes.put("/app/terminalgroup/screen", this::areas);
        // "terminalStatus" (the map following its devices) has no handler: nothing is sent at once,
        // and every later change of a device is pushed (Plays.terminalStatus, report).
        push.on("terminalInfoStatus", (request, userName) -> requested(request).forEach(this::terminalInfoStatus));
    }


    private static boolean sameCompany(JsonObject row, JsonObject user) {
        return row.get("companyId").getAsInt() == user.get("companyId").getAsInt();
    }

    // ---- lists ----

    /** The company's devices that pass the filters tagIds (any of), terminalType (one of), the status, code (area and below) and terminalName (in name or serial). */
    private List<JsonObject> devices(Request r, String statusKey) {
        JsonObject user = r.requireUser(store);
        List<String> tags = Plays.split(r.param("tagIds"));
        List<String> types = Plays.split(r.param("terminalType"));
        String status = r.param(statusKey);
        String code = r.param("code");
        String name = r.param("terminalName");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject device : store.table("devices")) {
            if (sameCompany(device, user)
                    && (tags.isEmpty() || !Collections.disjoint(tags, Plays.split(device.get("tagIds").getAsString())))
                    && (types.isEmpty() || types.contains(device.get("terminalType").getAsString()))
                    && (status.isEmpty() || status.equals(String.valueOf(enabled(device))))
                    && device.get("code").getAsString().startsWith(code)
                    && (device.get("terminalName").getAsString().contains(name) || device.get("ssid").getAsString().contains(name))) {
                found.add(view(device));
            }
        }
        return found;
    }

    private JsonObject mapList(Request r) {
        JsonArray list = new JsonArray();
        devices(r, "deviceStatus").forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("terminalList", list);
        return StandInServer.ok("获取成功", data);
    }

    private static int enabled(JsonObject device) {
        return device.has("terminalStatus") ? device.get("terminalStatus").getAsInt() : 1;
    }

    /** A device as the app reads it: the row plus its area's name, its tag names, the status and readings. */
    private JsonObject view(JsonObject device) {
        JsonObject view = device.deepCopy();
        JsonObject area = store.find("areas", "code", device.get("code").getAsString());
        view.addProperty("terminalGroupName", area == null ? "" : area.get("terminalGroupName").getAsString());
        List<String> names = new ArrayList<>();
        for (String tagId : Plays.split(device.get("tagIds").getAsString())) {
            JsonObject tag = store.find("tags", "tagId", tagId);
            if (tag != null) {
                names.add(tag.get("tagName").getAsString());
            }
        }
        view.addProperty("tagNames", String.join(",", names));
        view.addProperty("terminalStatus", enabled(device));
        for (String key : READINGS) {
            if (!view.has(key)) {
                view.addProperty(key, "None");
            }
        }
        return view;
    }

    /** Top-level terminalInfo; JSON null when the company has no device with this terminalId (an unbound one). */
    private JsonObject details(Request r) {
        JsonObject user = r.requireUser(store);
        JsonObject device = store.find("devices", "terminalId", r.pathId);
        JsonObject reply = StandInServer.ok("获取成功", null);
        reply.add("terminalInfo", device == null || !sameCompany(device, user) ? JsonNull.INSTANCE : view(device));
        return reply;
    }

    /** The company's device with this field's value; refused when there is none. */
    private JsonObject device(JsonObject user, String field, String value) {
        JsonObject device = store.find("devices", field, value);
        Request.check(device != null && sameCompany(device, user), "设备不存在或已解绑");
        return device;
    }

    // ---- changes ----

    private JsonObject edit(Request r) {
        JsonObject user = r.requireUser(store);
        JsonObject device = device(user, "terminalId", r.require("terminalId", "终端ID不能为空"));
        Request.check(device.get("deviceId").getAsString().equals(r.param("deviceId")), "设备不存在或已解绑");
        JsonObject type = store.find("terminalTypes", "itemValue", r.param("terminalType"));
        Request.check(type != null, "终端类型不存在");
        String tagIds = r.params.containsKey("tagIds") ? tagIds(r) : device.get("tagIds").getAsString();
        String description = r.params.containsKey("description") ? r.param("description") : device.get("description").getAsString();
        Request.check(description.length() <= 200, "备注不能超过200个字符");
        form(r, user, device);
        device.addProperty("terminalType", type.get("itemValue").getAsInt());
        device.addProperty("terminalTypeName", type.get("itemName").getAsString());
        device.addProperty("address", r.param("address"));
        device.addProperty("tagIds", tagIds);
        device.addProperty("description", description);
        device.addProperty("updateTime", AccountApi.now());
        return StandInServer.ok("保存成功", null);
    }

    /** A coordinate param: "" or a number. */
    private static String coordinate(Request r, String key) {
        String value = r.param(key);
        try {
            if (!value.isEmpty()) {
                Double.parseDouble(value);
            }
        } catch (NumberFormatException e) {
            throw new Request.Refused(500, "经纬度不正确");
        }
        return value;
    }

    /** The tagIds param, each one an existing tag. */
    private String tagIds(Request r) {
        for (String id : Plays.split(r.param("tagIds"))) {
            Request.check(store.find("tags", "tagId", id) != null, "标签不存在");
        }
        return String.join(",", Plays.split(r.param("tagIds")));
    }

    /** Unbinds the devices (ids = terminalIds): their serials may be installed again, with the same ids. */
    private JsonObject unbind(Request r) {
        JsonObject user = r.requireUser(store);
        List<JsonObject> devices = new ArrayList<>();
        for (String id : Plays.split(r.require("ids", "请选择设备"))) {
            devices.add(device(user, "terminalId", id));
        }
        for (JsonObject device : devices) {
            idle(device);
            store.table("devices").remove(device);
            JsonObject free = new JsonObject();
            for (String key : new String[]{"ssid", "terminalType", "terminalTypeName", "terminalId", "deviceId"}) {
                free.add(key, device.get(key));
            }
            store.insert("newTerminals", null, free);
        }
        return StandInServer.ok("解绑成功", null);
    }

    /** Sends a command to an online device of the company, kept in "terminalCommands"; stopAll also ends what it plays. */
    private JsonObject command(Request r, String deviceId, String command) {
        JsonObject user = r.requireUser(store);
        JsonObject device = device(user, "deviceId", deviceId);
        Request.check(device.get("offineStatus").getAsInt() == 1, "设备离线，无法操作");
        JsonObject row = new JsonObject();
        row.addProperty("deviceId", deviceId);
        row.addProperty("command", command);
        row.addProperty("userName", user.get("username").getAsString());
        row.addProperty("createTime", AccountApi.now());
        store.insert("terminalCommands", "commandId", row);
        if ("stopAll".equals(command)) {
            idle(device);
        }
        return StandInServer.ok("操作成功", null);
    }

    /** Factory reset (ids = terminalIds). */
    private JsonObject initialization(Request r) {
        JsonObject user = r.requireUser(store);
        for (String id : Plays.split(r.require("ids", "请选择设备"))) {
            command(r, device(user, "terminalId", id).get("deviceId").getAsString(), "initialization");
        }
        return StandInServer.ok("操作成功", null);
    }

    /** Ends what the device plays; its broadcast ends too when no other device still plays it. */
    private void idle(JsonObject device) {
        if (!device.has("operationId")) {
            return;
        }
        String operationId = device.remove("operationId").getAsString();
        device.addProperty("playType", "None");
        plays.terminalStatus(device, "stop");
        log(device, 0);
        JsonObject play = plays.find(operationId);
        if (play != null && store.findAll("devices", "operationId", operationId).isEmpty()) {
            plays.stop(play);
        }
    }

    private void log(JsonObject device, int status) {
        JsonObject row = new JsonObject();
        row.addProperty("deviceId", device.get("deviceId").getAsString());
        row.addProperty("deviceName", device.get("terminalName").getAsString());
        row.addProperty("createTime", AccountApi.now());
        row.addProperty("deviceStatus", status);
        store.insert("deviceLogs", "deviceLogId", row);
    }

    // ---- install ----

    /** The serial's row in "newTerminals" when this company may install it; refused with the reason otherwise. */
    private JsonObject installable(Request r, JsonObject user) {
        String ssid = r.require("ssid", "设备序列号不能为空");
        if (r.params.containsKey("companyId")) {
            Request.check(user.get("companyId").getAsString().equals(r.param("companyId")), "无权安装该公司的设备");
        }
        Request.check(store.find("devices", "ssid", ssid) == null, "该设备已被绑定，请先解绑");
        JsonObject terminal = store.find("newTerminals", "ssid", ssid);
        Request.check(terminal != null, "未找到该设备，请检查序列号");
        return terminal;
    }

    private JsonObject verify(Request r) {
        JsonObject terminal = installable(r, r.requireUser(store));
        JsonObject data = new JsonObject();
        data.add("terminalTypeName", terminal.get("terminalTypeName"));
        data.addProperty("terminalId", terminal.has("terminalId") ? terminal.get("terminalId").getAsString() : "");
        return StandInServer.ok("可以安装", data);
    }

    private JsonObject install(Request r) {
        JsonObject user = r.requireUser(store);
        JsonObject terminal = installable(r, user);
        JsonObject device = new JsonObject();
        form(r, user, device);
        String address = r.require("address", "请选择安装地址");
        int terminalId = terminal.has("terminalId") ? terminal.get("terminalId").getAsInt() : nextTerminalId();
        device.addProperty("terminalId", terminalId);
        device.addProperty("deviceId", terminal.has("deviceId") ? terminal.get("deviceId").getAsString() : String.format("HT%08d", 20230000 + terminalId));
        device.add("ssid", terminal.get("ssid"));
        device.add("terminalType", terminal.get("terminalType"));
        device.add("terminalTypeName", terminal.get("terminalTypeName"));
        device.addProperty("offineStatus", 1);
        device.addProperty("playType", "None");
        device.addProperty("address", address);
        device.addProperty("tagIds", tagIds(r));
        device.addProperty("description", r.param("description"));
        for (String photos : new String[]{"terminalFrontPhotos", "terminalBackPhotos", "terminalDistantPhotos", "terminalAuxiliaryPhotos"}) {
            device.addProperty(photos, r.param(photos));
        }
        device.addProperty("createTime", AccountApi.now());
        device.add("companyId", user.get("companyId"));
        store.table("newTerminals").remove(terminal);
        store.insert("devices", null, device);
        log(device, 0);
        JsonObject data = new JsonObject();
        data.add("deviceId", device.get("deviceId"));
        data.add("terminalId", device.get("terminalId"));
        return StandInServer.ok("安装成功", data);
    }

    /** The name, volume, area and coordinates that both the edit and the install form send, checked and set on the device. */
    private void form(Request r, JsonObject user, JsonObject device) {
        String name = r.require("terminalName", "设备名称不能为空");
        Request.check(name.length() <= 20, "设备名称不能超过20个字符");
        int volume = r.requireInt("volume", "音量不正确");
        Request.check(volume >= 0 && volume <= 100, "音量不正确");
        JsonObject area = store.find("areas", "code", r.require("code", "请选择所属区域"));
        Request.check(area != null && sameCompany(area, user), "区域不存在");
        String latitude = coordinate(r, "latitude");
        String longitude = coordinate(r, "longitude");
        device.addProperty("terminalName", name);
        device.addProperty("volume", volume);
        device.add("code", area.get("code"));
        device.add("terminalGroupId", area.get("terminalGroupId"));
        device.addProperty("latitude", latitude);
        device.addProperty("longitude", longitude);
    }

    private int nextTerminalId() {
        int max = 0;
        for (String table : new String[]{"devices", "newTerminals"}) {
            for (JsonObject row : store.table(table)) {
                if (row.has("terminalId")) {
                    max = Math.max(max, row.get("terminalId").getAsInt());
                }
            }
        }
        return max + 1;
    }

    // ---- logs and areas ----

    /** One day's device log (createTime "yyyy-MM-dd"), newest first, as top-level page. */
    private JsonObject logs(Request r) {
        r.requireUser(store);
        String day = r.require("createTime", "请选择日期");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.table("deviceLogs")) {
            if (row.get("createTime").getAsString().startsWith(day + " ")) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> row.get("createTime").getAsString()).reversed());
        JsonObject reply = StandInServer.ok("获取成功", null);
        reply.add("page", StandInServer.page(rows, r));
        return reply;
    }

    /**
     * The areas right under currentCode (by default under the company's start area), or those
     * whose name holds searchName; each with the devices of its whole subtree counted.
     */
    private JsonObject areas(Request r) {
        JsonObject user = r.requireUser(store);
        String search = r.param("searchName");
        JsonObject parent = null;
        for (JsonObject area : store.findAll("areas", "parentCode", "")) {
            if (sameCompany(area, user)) {
                parent = area;
            }
        }
        if (!r.param("currentCode").isEmpty()) {
            parent = store.find("areas", "code", r.param("currentCode"));
            Request.check(parent != null && sameCompany(parent, user), "区域不存在");
        }
        Request.check(parent != null, "未设置起始区域");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject area : store.table("areas")) {
            if (sameCompany(area, user) && (search.isEmpty()
                    ? area.get("parentCode").getAsString().equals(parent.get("code").getAsString())
                    : area.get("terminalGroupName").getAsString().contains(search))) {
                JsonObject record = area.deepCopy();
                record.addProperty("terminalCount", store.devicesUnder(area.get("code").getAsString()).size());
                boolean start = area.get("parentCode").getAsString().isEmpty();
                record.addProperty("isStartArea", start);
                rows.add(record);
            }
        }
        JsonObject groups = StandInServer.page(rows, r);
        groups.add("records", groups.remove("list"));
        JsonObject data = new JsonObject();
        data.addProperty("currentLevel", search.isEmpty() ? parent.get("areaLevel").getAsInt() + 1 : 0);
        data.add("terminalGroupList", groups);
        return StandInServer.ok("获取成功", data);
    }

    // ---- live status ----

    private List<JsonObject> requested(JsonObject request) {
        JsonElement ids = request.get("devices");
        return plays.devices(ids == null || ids.isJsonNull() ? "" : ids.getAsString(), "");
    }

    /** socketRes terminalInfoStatus {deviceId, offineStatus, network, cpuTemp, ...} from the device's row. */
    private void terminalInfoStatus(JsonObject device) {
        JsonObject view = view(device);
        JsonObject message = new JsonObject();
        message.addProperty("socketType", "terminalInfoStatus");
        message.add("deviceId", device.get("deviceId"));
        message.add("offineStatus", device.get("offineStatus"));
        for (String key : READINGS) {
            message.add(key, view.get(key));
        }
        push.socketRes(message);
    }

    /**
     * A terminal reports new readings or status (any of the device row's fields): they are kept and
     * pushed as terminalInfoStatus, and as terminalStatus when its online state or play changed.
     */
    void report(String deviceId, JsonObject fields) {
        JsonObject device = store.find("devices", "deviceId", deviceId);
        if (device == null) {
            throw new IllegalArgumentException("no device " + deviceId);
        }
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            device.add(e.getKey(), e.getValue().deepCopy());
        }
        if (fields.has("offineStatus") || fields.has("playType")) {
            plays.terminalStatus(device, "None".equals(device.get("playType").getAsString()) ? "None" : "play");
        }
        terminalInfoStatus(device);
    }
}
