// Part of the stand-in for the app's server: the RTMP port the app publishes live speech to. It
// takes the stream and counts its audio; it re-broadcasts nothing.
package standin;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Plain RTMP server side, just enough for a publisher: the C0/C1/C2 handshake, chunked messages,
 * AMF0 commands ({@code connect} → _result NetConnection.Connect.Success, {@code createStream} →
 * _result with stream id 1, {@code publish} → onStatus NetStream.Publish.Start, or
 * NetStream.Publish.Denied when the stream name's {@code ?token=} is no live session), then audio
 * messages counted into a row of the store's "streams".
 */
final class RtmpServer {

    private static final int HANDSHAKE_SIZE = 1536;
    private static final int TYPE_SET_CHUNK_SIZE = 1;
    private static final int TYPE_AUDIO = 8;
    private static final int TYPE_COMMAND_AMF0 = 20;

    private final Store store;
    private final ServerSocket listener;

    RtmpServer(Store store, int port) throws IOException {
        this.store = store;
        listener = new ServerSocket(port, 16, InetAddress.getByName(StandInServer.HOST));
        Thread accept = new Thread(this::acceptLoop, "standin-rtmp");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return listener.getLocalPort();
    }

    void stop() {
        try {
            listener.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void acceptLoop() {
        while (!listener.isClosed()) {
            try {
                Socket socket = listener.accept();
                Thread t = new Thread(() -> serve(socket), "standin-rtmp-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return; // closed
            }
        }
    }

    /** One publisher connection: what it has said so far. */
    private static final class Connection {
        final DataInputStream in;
        final OutputStream out;
        int inChunkSize = 128;
        final Map<Integer, int[]> headers = new HashMap<>(); // csid -> {length, type, extended timestamp}
        final Map<Integer, ByteArrayOutputStream> partial = new HashMap<>();
        String app = "";
        JsonObject stream;

        Connection(Socket socket) throws IOException {
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
        }
    }

    private void serve(Socket socket) {
        Connection c = null;
        try (Socket s = socket) {
            c = new Connection(s);
            handshake(c);
            while (true) {
                int[] type = new int[1];
                byte[] payload = readMessage(c, type);
                if (type[0] == TYPE_SET_CHUNK_SIZE && payload.length >= 4) {
                    c.inChunkSize = ((payload[0] & 0x7F) << 24) | ((payload[1] & 0xFF) << 16)
                            | ((payload[2] & 0xFF) << 8) | (payload[3] & 0xFF);
                } else if (type[0] == TYPE_COMMAND_AMF0) {
                    command(c, parseAmf(payload));
                } else if (type[0] == TYPE_AUDIO && c.stream != null) {
                    synchronized (store) {
                        c.stream.addProperty("audioMessages", c.stream.get("audioMessages").getAsLong() + 1);
                        // the first byte is the FLV audio tag header; the rest is sound data
                        c.stream.addProperty("audioBytes", c.stream.get("audioBytes").getAsLong() + Math.max(0, payload.length - 1));
                    }
                }
            }
        } catch (IOException e) {
            // the publisher went away
        } finally {
            if (c != null && c.stream != null) {
                synchronized (store) {
                    c.stream.addProperty("publishing", false);
                }
            }
        }
    }

    /**
     * The handshake echoes C1 as S2 and reads C2 without comparing it to S1, while the RTMP
     * specification has C2 echo S1, so a peer with a wrong C2 is still accepted here.
     */
    private static void handshake(Connection c) throws IOException {
        int version = c.in.readUnsignedByte();
        if (version != 3) {
            throw new IOException("RTMP version " + version);
        }
        byte[] c1 = new byte[HANDSHAKE_SIZE];
        c.in.readFully(c1);
        byte[] s1 = new byte[HANDSHAKE_SIZE];
        new Random().nextBytes(s1);
        for (int i = 0; i < 8; i++) {
            s1[i] = 0; // time 0, then four zero bytes
        }
        c.out.write(3);
        c.out.write(s1);
        c.out.write(c1); // S2 echoes C1
        c.out.flush();
        c.in.readFully(new byte[HANDSHAKE_SIZE]); // C2
    }

    private void command(Connection c, List<Object> values) throws IOException {
        if (values.isEmpty() || !(values.get(0) instanceof String)) {
            return;
        }
        String name = (String) values.get(0);
        double txn = values.size() > 1 && values.get(1) instanceof Double ? (Double) values.get(1) : 0;
        switch (name) {
            case "connect": {
                if (values.size() > 2 && values.get(2) instanceof Map) {
                    Object app = ((Map<?, ?>) values.get(2)).get("app");
                    c.app = app == null ? "" : app.toString();
                }
                Map<String, Object> props = new LinkedHashMap<>();
                props.put("fmsVer", "FMS/3,0,1,123");
                props.put("capabilities", 31.0);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("level", "status");
                info.put("code", "NetConnection.Connect.Success");
                info.put("description", "Connection succeeded.");
                info.put("objectEncoding", 0.0);
                // Only this _result answers connect; no Window Acknowledgement Size, Set Peer
                // Bandwidth or Set Chunk Size message goes out first, as the RTMP specification
                // has a server send, so the client keeps its default 128-byte chunks and sees no
                // acknowledgement window.
                write(c, 3, 0, amf("_result", txn, props, info));
                break;
            }
            case "createStream":
                write(c, 3, 0, amf("_result", txn, null, 1.0));
                break;
            case "publish": {
                String streamName = values.size() > 3 && values.get(3) != null ? values.get(3).toString() : "";
                String token = query(streamName, "token");
                boolean allowed;
                synchronized (store) {
                    allowed = token == null || store.find("sessions", "token", token) != null;
                    if (allowed) {
                        JsonObject row = new JsonObject();
                        row.addProperty("app", c.app);
                        row.addProperty("streamName", streamName);
                        row.addProperty("token", token == null ? "" : token);
                        row.addProperty("publishing", true);
                        row.addProperty("audioMessages", 0L);
                        row.addProperty("audioBytes", 0L);
                        row.addProperty("startTime", AccountApi.now());
                        c.stream = store.insert("streams", "streamId", row);
                    }
                }
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("level", allowed ? "status" : "error");
                info.put("code", allowed ? "NetStream.Publish.Start" : "NetStream.Publish.Denied");
                info.put("description", allowed ? streamName + " is now published." : "登录已失效，请重新登录");
                write(c, 5, 1, amf("onStatus", 0.0, null, info));
                break;
            }
            case "deleteStream":
            case "FCUnpublish":
                if (c.stream != null) {
                    synchronized (store) {
                        c.stream.addProperty("publishing", false);
                    }
                }
                break;
            default:
                // Commands with no transaction id get no answer, and commands other than
                // deleteStream and FCUnpublish are not acted on beyond this empty _result.
                if (txn > 0) {
                    write(c, 3, 0, amf("_result", txn, null, null)); // releaseStream, FCPublish, ...
                }
        }
    }

    private static String query(String streamName, String key) {
        int q = streamName.indexOf('?');
        if (q < 0) {
            return null;
        }
        for (String pair : streamName.substring(q + 1).split("&")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return null;
    }

    // ---- chunks ----

    /** Reads chunks until one message is whole; returns its payload and puts its type in type[0]. */
    private static byte[] readMessage(Connection c, int[] type) throws IOException {
        while (true) {
            int first = c.in.read();
            if (first < 0) {
                throw new EOFException();
            }
            int fmt = first >>> 6;
            int csid = first & 0x3F;
            if (csid == 0) {
                csid = 64 + c.in.readUnsignedByte();
            } else if (csid == 1) {
                csid = 64 + c.in.readUnsignedByte() + 256 * c.in.readUnsignedByte();
            }
            int[] h = c.headers.computeIfAbsent(csid, k -> new int[3]);
            if (fmt <= 2) {
                int ts = read24(c.in);
                if (fmt <= 1) {
                    h[0] = read24(c.in);
                    h[1] = c.in.readUnsignedByte();
                    if (fmt == 0) {
                        c.in.readInt(); // message stream id
                    }
                }
                h[2] = ts == 0xFFFFFF ? 1 : 0;
            }
            if (h[2] == 1) {
                c.in.readInt(); // extended timestamp
            }
            ByteArrayOutputStream buf = c.partial.computeIfAbsent(csid, k -> new ByteArrayOutputStream());
            int n = Math.min(c.inChunkSize, h[0] - buf.size());
            byte[] data = new byte[n];
            c.in.readFully(data);
            buf.write(data);
            if (buf.size() >= h[0]) {
                c.partial.remove(csid);
                type[0] = h[1];
                return buf.toByteArray();
            }
        }
    }

    /** Writes one AMF0 command message in 128-byte chunks. */
    private static void write(Connection c, int csid, int streamId, byte[] payload) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        buf.write(csid);
        buf.write(new byte[]{0, 0, 0}); // timestamp
        buf.write(new byte[]{(byte) (payload.length >>> 16), (byte) (payload.length >>> 8), (byte) payload.length});
        buf.write(TYPE_COMMAND_AMF0);
        buf.write(new byte[]{(byte) streamId, (byte) (streamId >>> 8), (byte) (streamId >>> 16), (byte) (streamId >>> 24)});
        for (int pos = 0; pos < payload.length; pos += 128) {
            if (pos > 0) {
                buf.write(0xC0 | csid);
            }
            buf.write(payload, pos, Math.min(128, payload.length - pos));
        }
        synchronized (c.out) {
            buf.writeTo(c.out);
            c.out.flush();
        }
    }

    private static int read24(DataInputStream in) throws IOException {
        return (in.readUnsignedByte() << 16) | (in.readUnsignedByte() << 8) | in.readUnsignedByte();
    }

    // ---- AMF0 ----

    private static byte[] amf(Object... values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        for (Object value : values) {
            writeAmf(data, value);
        }
        return bytes.toByteArray();
    }

    private static void writeAmf(DataOutputStream data, Object value) throws IOException {
        if (value == null) {
            data.writeByte(0x05);
        } else if (value instanceof Number) {
            data.writeByte(0x00);
            data.writeDouble(((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            data.writeByte(0x01);
            data.writeByte((Boolean) value ? 1 : 0);
        } else if (value instanceof String) {
            byte[] s = ((String) value).getBytes(StandardCharsets.UTF_8);
            data.writeByte(0x02);
            data.writeShort(s.length);
            data.write(s);
        } else if (value instanceof Map) {
            data.writeByte(0x03);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                byte[] key = e.getKey().toString().getBytes(StandardCharsets.UTF_8);
                data.writeShort(key.length);
                data.write(key);
                writeAmf(data, e.getValue());
            }
            data.writeShort(0);
            data.writeByte(0x09);
        } else {
            throw new IllegalArgumentException("No AMF0 encoding for " + value.getClass());
        }
    }

    /** Numbers as Double, strings, booleans, null, objects and ECMA arrays as Map, strict arrays as List. */
    private static List<Object> parseAmf(byte[] payload) throws IOException {
        DataInputStream data = new DataInputStream(new ByteArrayInputStream(payload));
        List<Object> values = new ArrayList<>();
        while (data.available() > 0) {
            values.add(readAmf(data, data.readUnsignedByte()));
        }
        return values;
    }

    private static Object readAmf(DataInputStream data, int marker) throws IOException {
        switch (marker) {
            case 0x00:
                return data.readDouble();
            case 0x01:
                return data.readUnsignedByte() != 0;
            case 0x02:
                return utf(data, data.readUnsignedShort());
            case 0x0C:
                return utf(data, data.readInt());
            case 0x05:
            case 0x06:
                return null;
            case 0x08:
                data.readInt(); // ECMA array count; the pairs end like an object's
                // fall through
            case 0x03: {
                Map<String, Object> map = new LinkedHashMap<>();
                while (true) {
                    String key = utf(data, data.readUnsignedShort());
                    int next = data.readUnsignedByte();
                    if (key.isEmpty() && next == 0x09) {
                        return map;
                    }
                    map.put(key, readAmf(data, next));
                }
            }
            case 0x0A: {
                int count = data.readInt();
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    list.add(readAmf(data, data.readUnsignedByte()));
                }
                return list;
            }
            // Only the AMF0 markers above are decoded; others that AMF0 defines, such as date,
            // reference, typed object and XML document, end here with an IOException, which closes
            // the whole connection in serve.
            default:
                throw new IOException("AMF0 marker " + marker);
        }
    }

    private static String utf(DataInputStream data, int length) throws IOException {
        byte[] s = new byte[length];
        data.readFully(s);
        return new String(s, StandardCharsets.UTF_8);
    }
}
