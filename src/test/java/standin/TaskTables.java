package standin;

import com.google.gson.JsonObject;

/** Lets the task tests set up rows in the stand-in's tables and put them back afterwards. */
public final class TaskTables {
    private TaskTables() {
    }

    /** A copy of the row whose idField is id, with the given fields changed, added under the next free id. */
    public static JsonObject copy(Store store, String table, String idField, int id, JsonObject changes) {
        JsonObject row = store.find(table, idField, String.valueOf(id)).deepCopy();
        changes.entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
        return store.insert(table, idField, row).deepCopy();
    }
}
