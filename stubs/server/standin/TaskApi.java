// Part of the stand-in for the app's server: scheduled tasks and task plans (/app/task, /app/taskPlan).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Tasks (taskStatus 0 not started, 1 working, 2 expired) and plans (taskPlanStatus the same), on
 * the store's "tasks" and "plans"; the owner (userId) alone may change, start, stop or delete one.
 * A task's run is a broadcast of playType 5 run by {@link Plays}, which pushes its taskStatus.
 */
final class TaskApi {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** sourceType -> the media table, its id and its name field. */
    static final Map<Integer, String[]> SOURCES = Map.of(
            1, new String[]{"texts", "textSourceId", "textName"},
            2, new String[]{"songs", "sysSourceId", "sysSourceName"},
            4, new String[]{"fmStations", "fmSourceId", "fmSourceName"},
            5, new String[]{"recordings", "recordingId", "recordingName"});

    private final Store store;
    private final Plays plays;

    TaskApi(StandInServer server) {
        this.store = server.store();
        this.plays = server.plays();
    }

    void register(Map<String, StandInServer.Handler> routes) {
        routes.put("/app/task/getTaskList", this::taskList);
        routes.put("/app/task/info/*", this::taskDetails);
        routes.put("/app/task/addTask", r -> saveTask(r, null));
        routes.put("/app/task/updateTask", r -> saveTask(r, ownTask(r, r.param("taskId"))));
        routes.put("/app/task/deleteTask", this::deleteTasks);
        routes.put("/app/task/startTask", this::startTask);
        routes.put("/app/task/stopTask", this::stopTask);
        routes.put("/app/task//search", this::search);
        routes.put("/app/taskPlan/getTaskPlanList", this::planList);
        routes.put("/app/taskPlan/info/*", r -> StandInServer.ok("获取成功", planRow(plan(r.pathId), r.requireUser(store))));
        routes.put("/app/taskPlan/addTaskPlan", r -> savePlan(r, null));
        routes.put("/app/taskPlan/updateTaskPlan", r -> savePlan(r, idlePlan(ownPlan(r, r.param("taskPlanId")), "修改")));
        routes.put("/app/taskPlan/copyTaskPlan", this::copyPlan);
        routes.put("/app/taskPlan/deleteTaskPlan/*", this::deletePlan);
        routes.put("/app/taskPlan/performPlayTask/*", this::startPlan);
        routes.put("/app/taskPlan/stopTaskPlan/*", this::stopPlan);
    }


    static boolean owns(JsonObject user, JsonObject row) {
        return row.get("userId").getAsInt() == user.get("userId").getAsInt();
    }

    /** -1 (or absent) when the filter is off. */
    private static int filter(Request r, String name) {
        return r.param(name).isEmpty() ? -1 : r.requireInt(name, "参数不正确：" + name);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows, String idField) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingInt((JsonObject row) -> row.get(idField).getAsInt()).reversed());
        return sorted;
    }

    // ---- tasks ----

    private JsonObject task(String id) {
        JsonObject task = store.find("tasks", "taskId", id);
        Request.check(task != null, "任务不存在");
        return task;
    }

    private JsonObject ownTask(Request r, String id) {
        JsonObject task = task(id);
        Request.check(owns(r.requireUser(store), task), "不能操作他人的任务");
        return task;
    }

    /** A task as the lists read it: its fields, its plan's name and whether the asking user owns it. */
    private JsonObject taskRow(JsonObject task, JsonObject user) {
        JsonObject row = task.deepCopy();
        JsonObject plan = store.find("plans", "taskPlanId", task.get("taskPlanId").getAsString());
        row.addProperty("taskPlanName", plan == null ? "" : plan.get("taskPlanName").getAsString());
        row.addProperty("isCurrentUser", owns(user, task));
        return row;
    }

    /** The schedule (taskType, sourceType, taskStatus; -1 = all) or a plan's tasks (taskPlanId), newest first. */
    private JsonObject taskList(Request r) {
        JsonObject user = r.requireUser(store);
        int type = filter(r, "taskType");
        int source = filter(r, "sourceType");
        int status = filter(r, "taskStatus");
        String planId = r.param("taskPlanId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject task : newestFirst(store.table("tasks"), "taskId")) {
            if ((type == -1 || task.get("taskType").getAsInt() == type)
                    && (source == -1 || task.get("sourceType").getAsInt() == source)
                    && (status == -1 || task.get("taskStatus").getAsInt() == status)
                    && (planId.isEmpty() || planId.equals(task.get("taskPlanId").getAsString()))) {
                rows.add(taskRow(task, user));
            }
        }
        return StandInServer.ok("获取成功", StandInServer.page(rows, r));
    }

    /** A task's media in the order of its soundIds; strict refuses an id not (or no longer) approved, else it is left out. */
    private List<JsonObject> sources(int sourceType, String soundIds, boolean strict) {
        String[] source = SOURCES.get(sourceType);
        List<JsonObject> found = new ArrayList<>();
        for (String id : Plays.split(soundIds)) {
            JsonObject item = source == null ? null : store.find(source[0], source[1], id);
            if (item != null && CatalogApi.approved(item)) {
                found.add(item);
            } else {
                Request.check(!strict, "播放内容不存在：" + id);
            }
        }
        return found;
    }

    private String sourceNames(JsonObject task) {
        int sourceType = task.get("sourceType").getAsInt();
        List<String> names = new ArrayList<>();
        for (JsonObject item : sources(sourceType, task.get("soundIds").getAsString(), false)) {
            names.add(item.get(SOURCES.get(sourceType)[2]).getAsString());
        }
        return String.join(",", names);
    }

    private JsonObject taskDetails(Request r) {
        JsonObject details = taskRow(task(r.pathId), r.requireUser(store));
        details.addProperty("sourceNames", sourceNames(details));
        JsonArray groups = new JsonArray();
        for (String code : Plays.split(details.get("codes").getAsString())) {
            JsonObject area = store.find("areas", "code", code);
            JsonObject group = new JsonObject();
            group.addProperty("code", code);
            group.addProperty("terminalGroupName", area == null ? code : area.get("terminalGroupName").getAsString());
            group.addProperty("terminalCount", store.devicesUnder(code).size());
            groups.add(group);
        }
        JsonArray devices = new JsonArray();
        for (JsonObject device : plays.devices(details.get("deviceIds").getAsString(), "")) {
            JsonObject terminal = new JsonObject();
            terminal.addProperty("terminalName", device.get("terminalName").getAsString());
            terminal.addProperty("deviceId", device.get("deviceId").getAsString());
            terminal.addProperty("code", device.get("code").getAsString());
            devices.add(terminal);
        }
        details.add("terminalGroupList", groups);
        details.add("terminalList", devices);
        details.addProperty("terminalCount", devices.size());
        return StandInServer.ok("获取成功", details);
    }

    /** Adds a task (task null) or changes the given one, after the checks the app's form makes and more. */
    private JsonObject saveTask(Request r, JsonObject task) {
        JsonObject user = r.requireUser(store);
        String name = r.require("taskName", "任务名称不能为空");
        Request.check(name.length() <= 20, "任务名称不能超过20个字");
        int type = r.requireInt("taskType", "请选择任务类型");
        Request.check(type >= 1 && type <= 3, "任务类型不正确");
        String start = r.require("startTime", "请选择开始时间");
        String end = r.require("endTime", "请选择结束时间");
        Request.check(type == 3 ? dateTime(start).isBefore(dateTime(end)) : time(start).isBefore(time(end)),
                "结束时间必须大于开始时间");
        String playset = type == 2 ? r.param("playset") : "";
        Request.check(type != 2 || !playset.isEmpty(), "请选择循环日期");
        for (String day : Plays.split(playset)) {
            Request.check(day.matches("[1-7]"), "循环日期不正确");
        }
        int sourceType = r.requireInt("sourceType", "请选择播放类型");
        Request.check(SOURCES.containsKey(sourceType), "播放类型不正确");
        String soundIds = r.require("soundIds", "请选择播放内容");
        sources(sourceType, soundIds, true);
        int volume = r.requireInt("playVolume", "音量不正确");
        Request.check(volume >= 0 && volume <= 100, "音量不正确");
        int count = r.param("playCount").isEmpty() ? 1 : r.requireInt("playCount", "播放次数不正确");
        Request.check(count >= 1, "播放次数不正确");
        int mode = r.param("playMode").isEmpty() ? 1 : r.requireInt("playMode", "播放模式不正确");
        Request.check(mode == 1 || mode == 2, "播放模式不正确");
        String deviceIds = r.param("deviceIds");
        String codes = r.param("codes");
        Request.check(!deviceIds.isEmpty() || !codes.isEmpty(), "请选择广播范围");
        for (String id : Plays.split(deviceIds)) {
            Request.check(store.find("devices", "deviceId", id) != null, "设备不存在：" + id);
        }
        for (String code : Plays.split(codes)) {
            Request.check(store.find("areas", "code", code) != null, "区域不存在：" + code);
        }
        int planId = r.param("taskPlanId").isEmpty() ? 0 : r.requireInt("taskPlanId", "计划不存在");
        if (planId != 0) {
            JsonObject plan = plan(String.valueOf(planId));
            Request.check(task != null && planId == task.get("taskPlanId").getAsInt() || owns(user, plan),
                    "不能向他人的计划添加任务");
        }
        boolean adding = task == null;
        if (adding) {
            task = new JsonObject();
            task.addProperty("taskStatus", 0);
            task.addProperty("userId", user.get("userId").getAsInt());
            task.addProperty("createName", user.get("accountName").getAsString());
            task.addProperty("companyId", user.get("companyId").getAsInt());
            task.addProperty("createTime", AccountApi.now());
        }
        task.addProperty("taskName", name);
        task.addProperty("taskType", type);
        task.addProperty("playset", playset);
        task.addProperty("startTime", start);
        task.addProperty("endTime", end);
        task.addProperty("playVolume", volume);
        task.addProperty("sourceType", sourceType);
        task.addProperty("soundIds", soundIds);
        task.addProperty("playCount", count);
        task.addProperty("playMode", mode);
        task.addProperty("taskPlanId", planId);
        task.addProperty("deviceIds", deviceIds);
        task.addProperty("codes", codes);
        if (adding) {
            store.insert("tasks", "taskId", task);
            return StandInServer.ok("添加成功", null);
        }
        task.addProperty("updateTime", AccountApi.now());
        return StandInServer.ok("修改成功", null);
    }

    private static LocalTime time(String text) {
        try {
            return LocalTime.parse(text);
        } catch (DateTimeParseException e) {
            throw new Request.Refused(500, "时间格式不正确：" + text);
        }
    }

    static LocalDateTime dateTime(String text) {
        try {
            return LocalDateTime.parse(text, DATE_TIME);
        } catch (DateTimeParseException e) {
            throw new Request.Refused(500, "时间格式不正确：" + text);
        }
    }

    /** Stops the broadcast running this task, if one is. */
    private void stopRun(JsonObject task) {
        JsonObject play = run(task);
        if (play != null) {
            plays.stop(play);
        }
    }

    /** The broadcast running this task now, or null. */
    private JsonObject run(JsonObject task) {
        for (JsonObject play : store.findAll("plays", "taskId", task.get("taskId").getAsString())) {
            if (!"stop".equals(play.get("status").getAsString())) {
                return play;
            }
        }
        return null;
    }

    private JsonObject deleteTasks(Request r) {
        List<JsonObject> tasks = new ArrayList<>();
        for (String id : Plays.split(r.require("ids", "请选择要删除的任务"))) {
            tasks.add(ownTask(r, id));
        }
        for (JsonObject task : tasks) {
            stopRun(task);
            store.table("tasks").remove(task);
        }
        return StandInServer.ok("删除成功", null);
    }

    /** Runs the task now, as a broadcast of its content on its range. */
    private JsonObject startTask(Request r) {
        JsonObject task = ownTask(r, r.require("taskId", "任务不存在"));
        Request.check(run(task) == null, "任务正在执行");
        String operationId = r.require("operationId", "operationId不能为空");
        Request.check(plays.find(operationId) == null, "该广播已存在");
        int sourceType = task.get("sourceType").getAsInt();
        List<String> texts = new ArrayList<>();
        if (sourceType == 1) {
            for (JsonObject text : sources(1, task.get("soundIds").getAsString(), false)) {
                texts.add(text.get("textContent").getAsString());
            }
        }
        JsonObject play = new JsonObject();
        play.addProperty("operationId", operationId);
        play.addProperty("playType", 5);
        play.addProperty("taskId", task.get("taskId").getAsInt());
        play.addProperty("taskName", task.get("taskName").getAsString());
        play.addProperty("playName", task.get("taskName").getAsString());
        play.addProperty("sourceType", sourceType);
        play.addProperty("sourceIds", task.get("soundIds").getAsString());
        play.addProperty("sourceName", sourceNames(task));
        play.addProperty("textContent", String.join("\n", texts));
        play.addProperty("deviceIds", task.get("deviceIds").getAsString());
        play.addProperty("codes", task.get("codes").getAsString());
        play.addProperty("volume", task.get("playVolume").getAsInt());
        play.addProperty("playMode", task.get("playMode").getAsInt());
        play.addProperty("playCount", task.get("playCount").getAsInt());
        plays.start(play, r.requireUser(store));
        return StandInServer.ok("任务已开始", null);
    }

    private JsonObject stopTask(Request r) {
        JsonObject play = run(ownTask(r, r.require("taskId", "任务不存在")));
        Request.check(play != null, "任务未在执行");
        plays.stop(play);
        return StandInServer.ok("任务已停止", null);
    }

    /** Plans (type 1) and tasks (type 2) whose name holds the text. */
    private JsonObject search(Request r) {
        JsonObject user = r.requireUser(store);
        String text = r.require("searchName", "请输入搜索内容");
        JsonArray list = new JsonArray();
        for (JsonObject plan : newestFirst(store.table("plans"), "taskPlanId")) {
            if (plan.get("taskPlanName").getAsString().contains(text)) {
                JsonObject row = found(plan, 1, "taskPlanId", "taskPlanName", "taskPlanStatus", user);
                row.addProperty("taskCount", store.findAll("tasks", "taskPlanId", plan.get("taskPlanId").getAsString()).size());
                list.add(row);
            }
        }
        for (JsonObject task : newestFirst(store.table("tasks"), "taskId")) {
            if (task.get("taskName").getAsString().contains(text)) {
                JsonObject row = found(task, 2, "taskId", "taskName", "taskStatus", user);
                row.addProperty("taskType", task.get("taskType").getAsInt());
                list.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return StandInServer.ok("获取成功", data);
    }

    static JsonObject found(JsonObject row, int type, String id, String name, String status, JsonObject user) {
        JsonObject found = new JsonObject();
        found.addProperty("id", row.get(id).getAsInt());
        found.addProperty("type", type);
        found.addProperty("name", row.get(name).getAsString());
        found.addProperty("status", row.get(status).getAsInt());
        found.addProperty("startTime", row.get("startTime").getAsString());
        found.addProperty("endTime", row.get("endTime").getAsString());
        found.addProperty("isCurrentUser", owns(user, row));
        return found;
    }

    // ---- plans ----

    private JsonObject plan(String id) {
        JsonObject plan = store.find("plans", "taskPlanId", id);
        Request.check(plan != null, "计划不存在");
        return plan;
    }

    private JsonObject ownPlan(Request r, String id) {
        JsonObject plan = plan(id);
        Request.check(owns(r.requireUser(store), plan), "不能操作他人的计划");
        return plan;
    }

    private static JsonObject idlePlan(JsonObject plan, String action) {
        Request.check(plan.get("taskPlanStatus").getAsInt() != 1, "计划执行中，不能" + action);
        return plan;
    }

    private JsonObject planRow(JsonObject plan, JsonObject user) {
        JsonObject row = plan.deepCopy();
        row.addProperty("taskCount", store.findAll("tasks", "taskPlanId", plan.get("taskPlanId").getAsString()).size());
        row.addProperty("isCurrentUser", owns(user, plan));
        return row;
    }

    /** taskPlanOwnership -1 all / 1 mine / 2 others', taskPlanStatus -1 all / 0 / 1 / 2; newest first. */
    private JsonObject planList(Request r) {
        JsonObject user = r.requireUser(store);
        int ownership = filter(r, "taskPlanOwnership");
        int status = filter(r, "taskPlanStatus");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject plan : newestFirst(store.table("plans"), "taskPlanId")) {
            if ((ownership == -1 || owns(user, plan) == (ownership == 1))
                    && (status == -1 || plan.get("taskPlanStatus").getAsInt() == status)) {
                rows.add(planRow(plan, user));
            }
        }
        return StandInServer.ok("获取成功", StandInServer.page(rows, r));
    }

    private String planName(Request r, JsonObject except) {
        String name = r.require("taskPlanName", "计划名称不能为空");
        Request.check(name.length() <= 20, "计划名称不能超过20个字");
        JsonObject same = store.find("plans", "taskPlanName", name);
        Request.check(same == null || same == except, "计划名称已存在");
        return name;
    }

    /** Not started, or expired when its end has passed. */
    private static int freshStatus(JsonObject plan) {
        return dateTime(plan.get("endTime").getAsString()).isBefore(LocalDateTime.now()) ? 2 : 0;
    }

    private JsonObject savePlan(Request r, JsonObject plan) {
        JsonObject user = r.requireUser(store);
        String name = planName(r, plan);
        String start = r.require("startTime", "请选择开始时间");
        String end = r.require("endTime", "请选择结束时间");
        Request.check(dateTime(start).isBefore(dateTime(end)), "结束时间必须大于开始时间");
        String description = r.param("description");
        Request.check(description.length() <= 200, "备注不能超过200字");
        boolean adding = plan == null;
        if (adding) {
            plan = new JsonObject();
            plan.addProperty("userId", user.get("userId").getAsInt());
            plan.addProperty("createName", user.get("accountName").getAsString());
            plan.addProperty("companyId", user.get("companyId").getAsInt());
            plan.addProperty("taskPlanType", 0);
            plan.addProperty("createTime", AccountApi.now());
        }
        plan.addProperty("taskPlanName", name);
        plan.addProperty("startTime", start);
        plan.addProperty("endTime", end);
        plan.addProperty("description", description);
        plan.addProperty("taskPlanStatus", freshStatus(plan));
        if (adding) {
            store.insert("plans", "taskPlanId", plan);
            return StandInServer.ok("添加成功", null);
        }
        plan.addProperty("updateTime", AccountApi.now());
        return StandInServer.ok("修改成功", null);
    }

    /** A copy of the plan and its tasks under a new name, owned by the copier and not started. */
    private JsonObject copyPlan(Request r) {
        JsonObject user = r.requireUser(store);
        JsonObject source = plan(r.require("taskPlanId", "计划不存在"));
        JsonObject copy = source.deepCopy();
        copy.addProperty("taskPlanName", planName(r, null));
        copy.addProperty("userId", user.get("userId").getAsInt());
        copy.addProperty("createName", user.get("accountName").getAsString());
        copy.addProperty("createTime", AccountApi.now());
        copy.addProperty("taskPlanStatus", freshStatus(copy));
        store.insert("plans", "taskPlanId", copy);
        for (JsonObject task : store.findAll("tasks", "taskPlanId", source.get("taskPlanId").getAsString())) {
            JsonObject taskCopy = task.deepCopy();
            taskCopy.addProperty("taskPlanId", copy.get("taskPlanId").getAsInt());
            taskCopy.addProperty("taskStatus", 0);
            taskCopy.addProperty("userId", user.get("userId").getAsInt());
            taskCopy.addProperty("createName", user.get("accountName").getAsString());
            taskCopy.addProperty("createTime", AccountApi.now());
            store.insert("tasks", "taskId", taskCopy);
        }
        return StandInServer.ok("复制成功", null);
    }

    /** Deletes the plan and its tasks (stopping any of them that runs). */
    private JsonObject deletePlan(Request r) {
        JsonObject plan = idlePlan(ownPlan(r, r.pathId), "删除");
        for (JsonObject task : store.findAll("tasks", "taskPlanId", r.pathId)) {
            stopRun(task);
            store.table("tasks").remove(task);
        }
        store.table("plans").remove(plan);
        return StandInServer.ok("删除成功", null);
    }

    private JsonObject startPlan(Request r) {
        JsonObject plan = idlePlan(ownPlan(r, r.pathId), "重复执行");
        Request.check(freshStatus(plan) != 2, "计划已过期");
        plan.addProperty("taskPlanStatus", 1);
        return StandInServer.ok("计划已开始执行", null);
    }

    /** Stops the plan and the runs of its tasks. */
    private JsonObject stopPlan(Request r) {
        JsonObject plan = ownPlan(r, r.pathId);
        Request.check(plan.get("taskPlanStatus").getAsInt() == 1, "计划未在执行");
        plan.addProperty("taskPlanStatus", 0);
        for (JsonObject task : store.findAll("tasks", "taskPlanId", r.pathId)) {
            stopRun(task);
        }
        return StandInServer.ok("计划已停止", null);
    }
}
