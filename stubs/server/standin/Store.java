// Part of the stand-in for the app's server: the in-memory data every endpoint reads and changes.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Named tables of rows (Gson objects), seeded from {@code standin/seed.json} on the class path
 * (where "${baseUrl}" becomes the server's base URL and "${day-1}" yesterday's date), plus the bytes of the files the server keeps. Every method locks the store; the server also
 * holds the lock for the whole of one request, so a request sees and leaves the tables whole.
 * The public methods are for tests: they return copies.
 */
public final class Store {

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, byte[]> fileBytes = new HashMap<>();
    private final String baseUrl;
    private static final Pattern DAY = Pattern.compile("\\$\\{day([+-]\\d+)\\}");

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        JsonObject seed;
        try (InputStream in = Store.class.getResourceAsStream("/standin/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("standin/seed.json is not on the class path");
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
            if (table.getKey().startsWith("_")) {
                continue;
            }
            List<JsonObject> rows = table(table.getKey());
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                rows.add(withBaseUrl(row).getAsJsonObject());
            }
        }
    }

    private JsonElement withBaseUrl(JsonElement value) {
        if (value.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
                copy.add(e.getKey(), withBaseUrl(e.getValue()));
            }
            return copy;
        }
        if (value.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement e : value.getAsJsonArray()) {
                copy.add(withBaseUrl(e));
            }
            return copy;
        }
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(withDays(value.getAsString().replace("${baseUrl}", baseUrl)));
        }
        return value;
    }

    /** "${day-1}", "${day+0}", "${day+30}" become that day's date (yyyy-MM-dd) counted from today. */
    private static String withDays(String text) {
        Matcher m = DAY.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, LocalDate.now().plusDays(Integer.parseInt(m.group(1))).toString());
        }
        m.appendTail(out);
        return out.toString();
    }

    // ---- for the server's own handlers ----

    /** The live rows of a table (made empty on first use). */
    synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose field, read as text, equals the value; null when none. */
    synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (value != null && row.has(field) && !row.get(field).isJsonNull()
                    && value.equals(row.get(field).getAsString())) {
                return row;
            }
        }
        return null;
    }

    /** Every row whose field, read as text, equals the value. */
    synchronized List<JsonObject> findAll(String table, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (value != null && row.has(field) && !row.get(field).isJsonNull()
                    && value.equals(row.get(field).getAsString())) {
                found.add(row);
            }
        }
        return found;
    }

    /** Adds a row; when idField is given the row gets the next free integer id in it. */
    synchronized JsonObject insert(String table, String idField, JsonObject row) {
        if (idField != null) {
            int max = 0;
            for (JsonObject other : table(table)) {
                if (other.has(idField)) {
                    max = Math.max(max, other.get(idField).getAsInt());
                }
            }
            row.addProperty(idField, max + 1);
        }
        table(table).add(row);
        return row;
    }

    /** Every device in the area with this code or below it. */
    synchronized List<JsonObject> devicesUnder(String code) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject device : table("devices")) {
            if (device.get("code").getAsString().startsWith(code)) {
                found.add(device);
            }
        }
        return found;
    }

    synchronized void keepFile(String name, byte[] bytes, JsonObject row) {
        fileBytes.put(name, bytes);
        table("files").add(row);
    }

    String baseUrl() {
        return baseUrl;
    }

    // ---- for tests ----

    /** Copies of the rows a table now holds (empty when the table has none). */
    public synchronized List<JsonObject> rows(String table) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject row : table(table)) {
            copy.add(row.deepCopy());
        }
        return copy;
    }

    /** The accounts: userId, companyId, username, password, accountName, mobile, identify, ... */
    public List<JsonObject> users() {
        return rows("users");
    }

    /** The account with this username, or null. */
    public synchronized JsonObject user(String username) {
        JsonObject row = find("users", "username", username);
        return row == null ? null : row.deepCopy();
    }

    /** Sets these fields of the account with this username (e.g. puts back a row read earlier); false when none. */
    public synchronized boolean updateUser(String username, JsonObject fields) {
        JsonObject row = find("users", "username", username);
        if (row == null) {
            return false;
        }
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            row.add(e.getKey(), e.getValue().deepCopy());
        }
        return true;
    }

    /** Puts back a table as read earlier with rows(table). */
    public synchronized void putBack(String table, List<JsonObject> rows) {
        table(table).clear();
        rows.forEach(row -> table(table).add(row.deepCopy()));
    }

    /** Feedback entries: feedbackId, userId, username, feedbackType, content, picturesUrl, mobile, createTime. */
    public List<JsonObject> feedback() {
        return rows("feedback");
    }

    /** The SMS codes "sent" to a mobile, oldest first. */
    public synchronized List<String> smsCodes(String mobile) {
        List<String> codes = new ArrayList<>();
        for (JsonObject row : findAll("sms", "mobile", mobile)) {
            codes.add(row.get("code").getAsString());
        }
        return codes;
    }

    /** The last SMS code "sent" to a mobile, or null. */
    public synchronized String lastSmsCode(String mobile) {
        List<String> codes = smsCodes(mobile);
        return codes.isEmpty() ? null : codes.get(codes.size() - 1);
    }

    /** Uploaded and served files: name, url, field, originalName, contentType, size, userId. */
    public List<JsonObject> files() {
        return rows("files");
    }

    /** The bytes of a kept file (by its name under /files/), or null. */
    public synchronized byte[] file(String name) {
        byte[] bytes = fileBytes.get(name);
        return bytes == null ? null : bytes.clone();
    }

    /** Live login sessions: token, userId, username, appDeviceId, loginMode, loginTime. */
    public List<JsonObject> sessions() {
        return rows("sessions");
    }

    /** Login log: userId, username, loginTime, loginEqument, appDeviceId. */
    public List<JsonObject> loginLogs() {
        return rows("loginLogs");
    }

    /** Push-socket clients logged in now: sessionId, userName, token, companyId, requestType. */
    public List<JsonObject> socketClients() {
        return rows("socketClients");
    }

    /** Every clientRequest received on the push socket, as sent, plus userName and receivedAt. */
    public List<JsonObject> clientRequests() {
        return rows("clientRequests");
    }

    /** Logins on the voice socket: the devlogin / devReconnect data plus event, sessionId, receivedAt. */
    public List<JsonObject> voiceLogins() {
        return rows("voiceLogins");
    }

    /** RTMP streams: app, streamName, token, publishing, audioMessages, audioBytes. */
    public List<JsonObject> streams() {
        return rows("streams");
    }

    /** The OTA record the app's update check gets (version, otaUrl), or null. */
    public synchronized JsonObject ota() {
        JsonObject row = find("ota", "packageName", StandInServer.OTA_PACKAGE);
        return row == null ? null : row.deepCopy();
    }

    /** Offers this version, downloaded from the update file the server serves; null removes the record. */
    public void setOta(String version) {
        setOta(version, baseUrl + "/files/" + StandInServer.UPDATE_FILE);
    }

    public synchronized void setOta(String version, String otaUrl) {
        table("ota").removeIf(row -> StandInServer.OTA_PACKAGE.equals(row.get("packageName").getAsString()));
        if (version != null) {
            JsonObject row = new JsonObject();
            row.addProperty("packageName", StandInServer.OTA_PACKAGE);
            row.addProperty("channel", "sample");
            row.addProperty("terminalType", 9);
            row.addProperty("version", version);
            row.addProperty("otaUrl", otaUrl);
            insert("ota", "otaId", row);
        }
    }
}
