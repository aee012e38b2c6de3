// Part of the stand-in for the app's server: the login log, the broadcast log and the task monitor.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The logs of one day and the running broadcasts (rows of "plays" with status play or pause) of
 * the session's company, newest first. The stand-in's terminals repeat a running broadcast's
 * round of playCount plays until it is stopped, so where it is now follows from its startTime.
 */
final class LogApi {

    private final Store store;
    private final Plays plays;

    LogApi(StandInServer server) {
        this.store = server.store();
        this.plays = server.plays();
    }

    void register(Map<String, StandInServer.Handler> routes) {
        routes.put("/app/sys/loginlog/list", r -> dayLog(r, "loginLogs", "loginTime"));
        routes.put("/app/broadcast/log/list", r -> dayLog(r, "plays", "startTime"));
        routes.put("/app/broadcast/log/monitorPlayList", this::monitorList);
        routes.put("/app/broadcast/log/monitorInfo", this::monitorInfo);
        routes.put("/app/broadcast/log/stopMonitorInfo", this::stop);
    }

    /** One page of the company's rows of a table whose time field falls on the day createTime. */
    private JsonObject dayLog(Request r, String table, String timeField) {
        String day = r.require("createTime", "日期不能为空");
        Request.check(day.matches("\\d{4}-\\d{2}-\\d{2}"), "日期格式不正确");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : ofCompany(r, table)) {
            if (row.get(timeField).getAsString().startsWith(day + " ")) {
                found.add(view(row));
            }
        }
        found.sort(Comparator.comparing((JsonObject row) -> row.get(timeField).getAsString()).reversed());
        return StandInServer.ok("获取成功", StandInServer.page(found, r));
    }

    /** The rows of a table written by users of the session's company. */
    private List<JsonObject> ofCompany(Request r, String table) {
        JsonObject me = r.requireUser(store);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : store.table(table)) {
            JsonObject user = store.find("users", "userId", row.get("userId").getAsString());
            if (user != null && user.get("companyId").equals(me.get("companyId"))) {
                found.add(row);
            }
        }
        return found;
    }

    /** A row as the app's models read it: status as a number (1 playing, 2 paused, 0 ended), no empty taskName. */
    private static JsonObject view(JsonObject row) {
        JsonObject copy = row.deepCopy();
        if (copy.has("status") && copy.get("status").getAsJsonPrimitive().isString()) {
            String status = copy.get("status").getAsString();
            copy.addProperty("status", "play".equals(status) ? 1 : "pause".equals(status) ? 2 : 0);
        }
        if (copy.has("taskName") && copy.get("taskName").getAsString().isEmpty()) {
            copy.remove("taskName");
        }
        return copy;
    }

    private static boolean running(JsonObject play) {
        return !"stop".equals(play.get("status").getAsString());
    }

    private JsonObject monitorList(Request r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject play : ofCompany(r, "plays")) {
            if (running(play)) {
                found.add(view(play));
            }
        }
        found.sort(Comparator.comparing((JsonObject row) -> row.get("startTime").getAsString()).reversed());
        return StandInServer.ok("获取成功", StandInServer.page(found, r));
    }

    private JsonObject play(Request r) {
        r.requireSession();
        JsonObject play = plays.find(r.require("operationId", "operationId不能为空"));
        Request.check(play != null, "广播不存在");
        return play;
    }

    /** Where a running broadcast is now: its sources, the window and offset in it; data null once it ended. */
    private JsonObject monitorInfo(Request r) {
        JsonObject play = play(r);
        if (!running(play)) {
            return StandInServer.ok("广播已结束", null);
        }
        JsonArray sources = new JsonArray();
        long total = 0;
        if (num(play, "playType", 0) != 7) {
            for (String id : Plays.split(play.has("sourceIds") ? play.get("sourceIds").getAsString() : "")) {
                JsonObject source = source(num(play, "sourceType", 0), id);
                if (source != null) {
                    sources.add(source);
                    total += source.get("minllisecond").getAsLong();
                }
            }
        }
        long elapsed = Math.max(0, Duration.between(TaskApi.dateTime(play.get("startTime").getAsString()), LocalDateTime.now()).toMillis());
        int playCount = Math.max(1, num(play, "playCount", 1));
        long round = total == 0 ? 0 : elapsed / total;
        long at = total == 0 ? 0 : elapsed % total;
        int window = 0;
        while (window < sources.size() - 1 && at >= sources.get(window).getAsJsonObject().get("minllisecond").getAsLong()) {
            at -= sources.get(window).getAsJsonObject().get("minllisecond").getAsLong();
            window++;
        }
        JsonObject info = new JsonObject();
        info.addProperty("operationId", play.get("operationId").getAsString());
        info.addProperty("playType", num(play, "playType", 0));
        info.addProperty("sourceType", num(play, "sourceType", 0));
        info.addProperty("playMode", num(play, "playMode", 1));
        info.addProperty("playStatus", play.get("status").getAsString());
        info.addProperty("playCount", playCount);
        info.addProperty("remainPlayCount", playCount - (int) (round % playCount));
        info.addProperty("volume", num(play, "volume", 50));
        info.addProperty("startPlayTime", play.get("startTime").getAsString());
        info.addProperty("totalTime", total);
        info.add("sourceList", sources);
        info.addProperty("playPosition", window);
        info.addProperty("playPositionMs", at);
        info.addProperty("responTimeStamp", System.currentTimeMillis());
        return StandInServer.ok("获取成功", info);
    }

    /** A source of the sourceType (1 text, 2 music, 4 FM, 5 record) as {sourceId, name, url, minllisecond}, or null. */
    private JsonObject source(int sourceType, String id) {
        String[] kind = TaskApi.SOURCES.get(sourceType);
        JsonObject item = kind == null ? null : store.find(kind[0], kind[1], id);
        if (item == null || !item.has("url")) {
            return null;
        }
        String url = item.get("url").getAsString();
        JsonObject audio = store.find("audioFiles", "name", url.substring(url.lastIndexOf('/') + 1));
        JsonObject source = new JsonObject();
        source.addProperty("sourceId", item.get(kind[1]).getAsInt());
        source.addProperty("name", item.get(kind[2]).getAsString());
        source.addProperty("url", url);
        source.addProperty("minllisecond", audio == null ? 0 : audio.get("seconds").getAsLong() * 1000);
        return source;
    }

    private static int num(JsonObject row, String field, int otherwise) {
        return row.has(field) ? row.get(field).getAsInt() : otherwise;
    }

    private JsonObject stop(Request r) {
        JsonObject play = play(r);
        Request.check(running(play), "广播已结束");
        plays.stop(play);
        return StandInServer.ok("停止成功", null);
    }
}
