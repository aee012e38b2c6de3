// Part of the stand-in for the app's server: the read-only lists that the broadcast, task and
// device screens share (media libraries, voices, the device tree of the choosers, tags, types).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Media trees, dictionaries and the broadcast device tree, each computed from the store's tables. */
final class CatalogApi {

    private final Store store;

    CatalogApi(StandInServer server) {
        this.store = server.store();
    }

    void register(Map<String, StandInServer.Handler> routes) {
        routes.put("/app/textSource/getTextSourceTree",
                r -> tree("textGroups", "textSourceGroupId", "texts", "textSourceList"));
        routes.put("/app/sysSource/getSysSourceTree",
                r -> tree("musicGroups", "sysSourceGroupId", "songs", "sysSourceList"));
        routes.put("/app/recording/getRecordingTree",
                r -> tree("recordGroups", "recordingGroupId", "recordings", "recordingList"));
        routes.put("/app/fmSource/getFmSourceTree",
                r -> tree("fmGroups", "fmSourceGroupId", "fmStations", "fmSourceList"));
        routes.put("/app/dictionaryitem/getItem/voiceName", r -> StandInServer.ok("获取成功", rows("voices")));
        routes.put("/app/dictionaryitem/getItem/terminalType", r -> StandInServer.ok("获取成功", rows("terminalTypes")));
        routes.put("/app/terminalTag/getTerminalTagList", r -> StandInServer.ok("获取成功", rows("tags")));
        routes.put("/app/terminal/getBroadcastTerminalTree", this::deviceTree);
        routes.put("/app/terminal/getBroadcastTerminalList", this::searchDevices);
    }

    /** A media library as the app reads it: data = [{childList: [group + {listKey: its approved items}]}]. */
    private JsonObject tree(String groups, String groupKey, String items, String listKey) {
        JsonArray childList = new JsonArray();
        for (JsonObject group : store.table(groups)) {
            JsonObject copy = group.deepCopy();
            JsonArray list = new JsonArray();
            for (JsonObject item : store.findAll(items, groupKey, group.get(groupKey).getAsString())) {
                if (approved(item)) {
                    list.add(item);
                }
            }
            copy.add(listKey, list);
            childList.add(copy);
        }
        JsonObject root = new JsonObject();
        root.add("childList", childList);
        JsonArray data = new JsonArray();
        data.add(root);
        return StandInServer.ok("获取成功", data);
    }

    static boolean approved(JsonObject item) {
        return !item.has("auditStatus") || item.get("auditStatus").getAsInt() == 1;
    }

    private JsonArray rows(String table) {
        JsonArray array = new JsonArray();
        store.table(table).forEach(array::add);
        return array;
    }

    /** The areas right under the code (with the devices in each one's whole subtree counted) and the devices right in it. */
    private JsonObject deviceTree(Request r) {
        String code = r.require("code", "区域编码不能为空");
        Request.check(store.find("areas", "code", code) != null, "区域不存在");
        JsonArray groups = new JsonArray();
        for (JsonObject area : store.findAll("areas", "parentCode", code)) {
            JsonObject group = area.deepCopy();
            group.addProperty("terminalCount", store.devicesUnder(area.get("code").getAsString()).size());
            groups.add(group);
        }
        JsonArray devices = new JsonArray();
        store.findAll("devices", "code", code).forEach(devices::add);
        JsonObject data = new JsonObject();
        data.add("childList", groups);
        data.add("terminalList", devices);
        return StandInServer.ok("获取成功", data);
    }

    /** Devices whose name or serial holds the text, one page of them. */
    private JsonObject searchDevices(Request r) {
        String name = r.param("terminalName");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject device : store.table("devices")) {
            if (device.get("terminalName").getAsString().contains(name) || device.get("ssid").getAsString().contains(name)) {
                found.add(device);
            }
        }
        return StandInServer.ok("获取成功", StandInServer.page(found, r));
    }
}
