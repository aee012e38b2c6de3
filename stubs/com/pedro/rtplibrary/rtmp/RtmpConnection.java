/*
 * Frames one RTMP publishing session over a single TCP socket. open must come first, then
 * handshake, after which write sends messages and read gathers the server's replies. Header state
 * is kept per chunk stream between reads, so the shortened headers that follow can be expanded.
 * write is synchronized so that the chunks of two messages never interleave on the socket. The
 * handshake is the simple form: C1 is random bytes behind a zero time, C2 repeats S1, and no
 * digest is checked.
 */
package com.pedro.rtplibrary.rtmp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Part of the stand-in for the pedro RTMP library: one RTMP publishing connection over TCP. It does
 * the plain handshake (C0/C1/C2), writes messages in chunks, reads and reassembles the server's
 * chunks, and encodes/decodes the AMF0 values of commands.
 */
final class RtmpConnection implements Closeable {

    static final int TYPE_SET_CHUNK_SIZE = 1;
    static final int TYPE_AUDIO = 8;
    static final int TYPE_DATA_AMF0 = 18;
    static final int TYPE_COMMAND_AMF0 = 20;

    private static final int HANDSHAKE_SIZE = 1536;

    /** A whole message read from the server. */
    static final class Message {
        final int type;
        final byte[] payload;

        Message(int type, byte[] payload) {
            this.type = type;
            this.payload = payload;
        }
    }

    /** What the last chunk header of one chunk stream said, for the shorter headers that follow. */
    private static final class ChunkStream {
        int timestamp;
        int length;
        int type;
        boolean extended;
        byte[] buffer;
        int read;
    }

    private final Socket socket = new Socket();
    private DataInputStream in;
    private OutputStream out;
    private int inChunkSize = 128;
    private int outChunkSize = 128;
    private final Map<Integer, ChunkStream> chunkStreams = new HashMap<>();

    void open(String host, int port, int timeoutMs) throws IOException {
        socket.connect(new InetSocketAddress(host, port), timeoutMs);
        socket.setSoTimeout(timeoutMs);
        socket.setTcpNoDelay(true);
        in = new DataInputStream(socket.getInputStream());
        out = socket.getOutputStream();
    }

    void handshake() throws IOException {
        byte[] c1 = new byte[HANDSHAKE_SIZE];
        new Random().nextBytes(c1);
        for (int i = 0; i < 8; i++) {
            c1[i] = 0; // time 0, then four zero bytes
        }
        out.write(3);
        out.write(c1);
        out.flush();
        int version = in.readUnsignedByte();
        if (version != 3) {
            throw new IOException("Unsupported RTMP version " + version);
        }
        byte[] s1 = new byte[HANDSHAKE_SIZE];
        in.readFully(s1);
        out.write(s1); // C2 echoes S1
        out.flush();
        in.readFully(new byte[HANDSHAKE_SIZE]); // S2
    }

    void setChunkSize(int size) throws IOException {
        write(2, TYPE_SET_CHUNK_SIZE, 0, 0, new byte[]{(byte) (size >>> 24), (byte) (size >>> 16), (byte) (size >>> 8), (byte) size});
        outChunkSize = size;
    }

    /** Writes one message as chunks: a full (type 0) header first, then type 3 continuation headers. */
    synchronized void write(int csid, int type, int streamId, int timestamp, byte[] payload) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream(payload.length + 32);
        boolean extended = timestamp >= 0xFFFFFF;
        buf.write(csid);
        write24(buf, extended ? 0xFFFFFF : timestamp);
        write24(buf, payload.length);
        buf.write(type);
        buf.write(streamId);
        buf.write(streamId >>> 8);
        buf.write(streamId >>> 16);
        buf.write(streamId >>> 24);
        if (extended) {
            write32(buf, timestamp);
        }
        int pos = 0;
        do {
            if (pos > 0) {
                buf.write(0xC0 | csid);
                if (extended) {
                    write32(buf, timestamp);
                }
            }
            int n = Math.min(outChunkSize, payload.length - pos);
            buf.write(payload, pos, n);
            pos += n;
        } while (pos < payload.length);
        buf.writeTo(out);
        out.flush();
    }

    /** Reads chunks until one message is whole; chunk size changes are applied on the way. */
    Message read() throws IOException {
        while (true) {
            int first = in.readUnsignedByte();
            int fmt = first >>> 6;
            int csid = first & 0x3F;
            if (csid == 0) {
                csid = 64 + in.readUnsignedByte();
            } else if (csid == 1) {
                csid = 64 + in.readUnsignedByte() + 256 * in.readUnsignedByte();
            }
            ChunkStream cs = chunkStreams.get(csid);
            if (cs == null) {
                cs = new ChunkStream();
                chunkStreams.put(csid, cs);
            }
            if (fmt <= 2) {
                int ts = read24();
                if (fmt <= 1) {
                    cs.length = read24();
                    cs.type = in.readUnsignedByte();
                    if (fmt == 0) {
                        in.readInt(); // message stream id
                    }
                }
                cs.extended = ts == 0xFFFFFF;
                if (cs.extended) {
                    ts = in.readInt();
                }
                cs.timestamp = fmt == 0 ? ts : cs.timestamp + ts;
            } else if (cs.extended) {
                in.readInt();
            }
            if (cs.buffer == null) {
                cs.buffer = new byte[cs.length];
                cs.read = 0;
            }
            int n = Math.min(inChunkSize, cs.length - cs.read);
            in.readFully(cs.buffer, cs.read, n);
            cs.read += n;
            if (cs.read < cs.length) {
                continue;
            }
            Message message = new Message(cs.type, cs.buffer);
            cs.buffer = null;
            if (message.type == TYPE_SET_CHUNK_SIZE && message.payload.length >= 4) {
                inChunkSize = ((message.payload[0] & 0x7F) << 24) | ((message.payload[1] & 0xFF) << 16)
                        | ((message.payload[2] & 0xFF) << 8) | (message.payload[3] & 0xFF);
            }
            return message;
        }
    }

    @Override
    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private int read24() throws IOException {
        return (in.readUnsignedByte() << 16) | (in.readUnsignedByte() << 8) | in.readUnsignedByte();
    }

    private static void write24(ByteArrayOutputStream buf, int v) {
        buf.write(v >>> 16);
        buf.write(v >>> 8);
        buf.write(v);
    }

    private static void write32(ByteArrayOutputStream buf, int v) {
        buf.write(v >>> 24);
        write24(buf, v);
    }

    // AMF0

    /** Encodes values as AMF0: Number, Boolean, String, null and Map (as an object). */
    static byte[] amf(Object... values) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        try {
            for (Object value : values) {
                writeAmf(data, value);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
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

    /** Decodes the AMF0 values of a command: numbers as Double, objects and ECMA arrays as Map. */
    static List<Object> parseAmf(byte[] payload) throws IOException {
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
                return readUtf(data, data.readUnsignedShort());
            case 0x0C:
                return readUtf(data, data.readInt());
            case 0x05:
            case 0x06:
                return null;
            case 0x08:
                data.readInt(); // ECMA array count; the pairs end like an object's
            case 0x03: {
                Map<String, Object> map = new LinkedHashMap<>();
                while (true) {
                    String key = readUtf(data, data.readUnsignedShort());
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
            case 0x0B: {
                double time = data.readDouble();
                data.readShort(); // time zone
                return time;
            }
            default:
                throw new IOException("Unsupported AMF0 marker " + marker);
        }
    }

    private static String readUtf(DataInputStream data, int length) throws IOException {
        byte[] s = new byte[length];
        data.readFully(s);
        return new String(s, StandardCharsets.UTF_8);
    }
}
