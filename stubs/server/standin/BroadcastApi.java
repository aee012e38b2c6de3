// Part of the stand-in for the app's server: the broadcast centre's recordings (list, upload,
// rename, delete) and the FM preview address.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** The account's own recordings in the store's "recordings" (sourceType 1 record tab, 2 live speech copies), and FM streams. */
final class BroadcastApi {

    private final StandInServer server;
    private final Store store;

    BroadcastApi(StandInServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register(Map<String, StandInServer.Handler> routes) {
        routes.put("/app/fmSource/getQtFmPlayUrl", this::fmUrl);
        routes.put("/app/recording/getRecordingList", this::recordings);
        routes.put("/app/recording/uploadAudio", this::upload);
        routes.put("/app/recording/deleteRecording", this::delete);
        routes.put("/app/recording/updateRecordingName", this::rename);
    }

    /** data = the stream URL of the company's station with this fmId. */
    private JsonObject fmUrl(Request r) {
        r.requireSession();
        for (JsonObject station : store.findAll("fmStations", "fmId", r.require("fmId", "电台不能为空"))) {
            if (station.get("companyId").getAsString().equals(r.param("companyId")) && CatalogApi.approved(station)) {
                return StandInServer.ok("获取成功", new JsonPrimitive(station.get("url").getAsString()));
            }
        }
        throw new Request.Refused(500, "电台不存在");
    }

    private static int sourceType(Request r) {
        int type = r.requireInt("sourceType", "录音类型不正确");
        Request.check(type == 1 || type == 2, "录音类型不正确");
        return type;
    }

    /** One page of the account's recordings of a sourceType, newest first; each one counts as uploaded. */
    private JsonObject recordings(Request r) {
        String userId = r.requireSession().get("userId").getAsString();
        String type = String.valueOf(sourceType(r));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.findAll("recordings", "userId", userId)) {
            if (row.get("sourceType").getAsString().equals(type)) {
                JsonObject copy = row.deepCopy();
                copy.addProperty("isUpLoad", true);
                rows.add(copy);
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> row.get("createTime").getAsString()).reversed());
        return StandInServer.ok("获取成功", StandInServer.page(rows, r));
    }

    private static String name(Request r) {
        String name = r.require("recordingName", "录音名称不能为空");
        Request.check(name.length() <= 20, "录音名称不能超过20个字");
        return name;
    }

    /**
     * Keeps the uploaded audio, served under /files/, as a new recording of the account in the
     * first recording group; a live speech copy (sourceType 2) names its broadcast's operationId.
     */
    private JsonObject upload(Request r) {
        int userId = r.requireSession().get("userId").getAsInt();
        int type = sourceType(r);
        Request.Part audio = r.files.get("audio");
        Request.check(audio != null && audio.bytes.length > 0, "请选择录音文件");
        JsonObject row = new JsonObject();
        row.addProperty("recordingGroupId", store.table("recordGroups").get(0).get("recordingGroupId").getAsInt());
        row.addProperty("recordingName", name(r));
        row.addProperty("createTime", AccountApi.now());
        row.addProperty("timecost", r.require("timecost", "录音时长不能为空"));
        row.addProperty("millisecond", r.requireInt("millisecond", "录音时长不正确"));
        row.addProperty("sourceType", type);
        row.addProperty("auditStatus", 1);
        row.addProperty("userId", userId);
        if (type == 2) {
            row.addProperty("operationId", r.require("operationId", "operationId不能为空"));
        }
        store.insert("recordings", "recordingId", row);
        String file = "upload-recording-" + row.get("recordingId").getAsString() + "." + r.param("fileType");
        store.keepFile(file, audio.bytes, server.fileRow(file, audio.contentType, userId));
        row.addProperty("url", server.fileUrl(file));
        return StandInServer.ok("上传成功！", row);
    }

    /** The account's recording of this id; refused when none. */
    private JsonObject own(Request r, String id) {
        JsonObject row = store.find("recordings", "recordingId", id);
        Request.check(row != null && row.get("userId").getAsString().equals(r.requireSession().get("userId").getAsString()), "录音不存在");
        return row;
    }

    private JsonObject delete(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (String id : Plays.split(r.require("ids", "请选择录音"))) {
            rows.add(own(r, id));
        }
        store.table("recordings").removeAll(rows);
        return StandInServer.ok("删除成功", null);
    }

    private JsonObject rename(Request r) {
        JsonObject row = own(r, r.require("recordingId", "请选择录音"));
        row.addProperty("recordingName", name(r));
        return StandInServer.ok("修改成功", null);
    }
}
