// Part of the stand-in for the app's server: one HTTP request as the handlers see it.
package standin;

import com.cymerex.app.utils.AESUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the app's request: GET params from the query; POST params from the body, which is
 * {"encrypt": AESUtil.encrypt(json)} (decrypted with the app's own AESUtil), a plain form, or a
 * multipart upload (text fields become params, files are kept in {@link #files}); the path id is
 * the last path segment; the session comes from the {@code token} header.
 */
final class Request {

    /** An answer other than success: the reply carries this code and message. */
    static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One uploaded file of a multipart body. */
    static final class Part {
        final String field;
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Part(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String method;
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, Part> files = new LinkedHashMap<>();
    final Map<String, String> headers = new LinkedHashMap<>();
    /** The last path segment, for paths registered with a trailing id. */
    String pathId;
    /** The live session row of the token header, or null. */
    JsonObject session;

    private Request(String method, String path) {
        this.method = method;
        this.path = path;
    }

    static Request read(HttpExchange exchange) throws IOException {
        Request r = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath());
        for (String name : new String[]{"token", "os", "flavor", "Content-Type"}) {
            String value = exchange.getRequestHeaders().getFirst(name);
            if (value != null) {
                r.headers.put(name, value);
            }
        }
        parseForm(exchange.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = r.headers.getOrDefault("Content-Type", "");
        if (body.length > 0) {
            if (type.startsWith("multipart/")) {
                r.readMultipart(type, body);
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            } else {
                r.readJson(new String(body, StandardCharsets.UTF_8));
            }
        }
        return r;
    }

    private void readJson(String text) {
        JsonObject json;
        try {
            json = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refused(500, "请求数据格式错误");
        }
        if (json.has("encrypt")) {
            String plain = AESUtil.decrypt(json.get("encrypt").getAsString());
            if (plain == null) {
                throw new Refused(500, "请求数据解密失败");
            }
            json = JsonParser.parseString(plain).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            params.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().isJsonPrimitive()
                    ? e.getValue().getAsString() : e.getValue().toString());
        }
    }

    private void readMultipart(String contentType, byte[] body) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.startsWith("boundary=")) {
                boundary = piece.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            throw new Refused(500, "上传数据格式错误");
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break; // closing delimiter
            }
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String head = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = null;
            String fileName = null;
            String partType = "application/octet-stream";
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (name != null) {
                if (fileName != null) {
                    files.put(name, new Part(name, fileName, partType, data));
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String attribute(String header, String key) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                String value = piece.substring(key.length() + 1);
                if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The token header, or "" when the request carries none. */
    String token() {
        String token = headers.get("token");
        return token == null ? "" : token.trim();
    }

    /** A param's value, or "" when absent. */
    String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    /** A param that must not be empty; refused with the message otherwise. */
    String require(String name, String message) {
        String value = param(name);
        if (value.isEmpty()) {
            throw new Refused(500, message);
        }
        return value;
    }

    /** An integer param; refused with the message when absent or not a number. */
    int requireInt(String name, String message) {
        try {
            return Integer.parseInt(param(name));
        } catch (NumberFormatException e) {
            throw new Refused(500, message);
        }
    }

    /** The logged-in session; a request without a live one is refused with 401. */
    JsonObject requireSession() {
        if (session == null) {
            throw new Refused(401, "登录已失效，请重新登录");
        }
        return session;
    }

    /** The account of the logged-in session; refused with 401 when there is none or it has gone. */
    JsonObject requireUser(Store store) {
        JsonObject user = store.find("users", "userId", requireSession().get("userId").getAsString());
        if (user == null) {
            throw new Refused(401, "账号不存在，请重新登录");
        }
        return user;
    }

    static void check(boolean condition, String message) {
        if (!condition) {
            throw new Refused(500, message);
        }
    }
}
