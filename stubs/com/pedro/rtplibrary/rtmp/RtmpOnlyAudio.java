/*
 * Runs two worker threads per stream. The recording thread copies each microphone buffer to the
 * listener and, while publishing is set, offers it to a 64-slot queue, which drops buffers once
 * full. The sending thread does the RTMP setup and drains that queue. Each connect increments
 * attempt, and a sending thread stops once its id no longer matches or streaming goes false; reTry
 * replaces a connection the first way and stopStream ends one the second. Unlike the pedro
 * library, which encodes the microphone to AAC with MediaCodec before sending, this stub sends the
 * raw 16-bit PCM samples.
 */
package com.pedro.rtplibrary.rtmp;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.pedro.encoder.input.listener.RecordListener;
import com.pedro.rtmp.utils.ConnectCheckerRtmp;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the (forked) pedro RTMP library's RtmpOnlyAudio: streams the microphone to an RTMP
 * server. prepareAudio opens Android's AudioRecord (16 kHz, mono, 16-bit); startStream reads it on
 * a thread, handing every buffer to the RecordListener, and on another thread connects to
 * rtmp://host[:port]/app/stream (port 1935 by default), does the handshake, sends connect,
 * createStream and publish, and then sends the buffers as RTMP audio messages (linear PCM). The
 * ConnectCheckerRtmp hears of the start, success, failures (a dropped connection included), the
 * bitrate each second and the disconnect that stopStream makes. reTry reconnects after a delay
 * while the count set by setReTries lasts.
 */
public class RtmpOnlyAudio {

    private static final String TAG = "RtmpOnlyAudio";
    private static final int SAMPLE_RATE = 16000;
    private static final int BUFFER_SIZE = 2048;
    private static final int DEFAULT_PORT = 1935;
    private static final int TIMEOUT_MS = 10000;
    private static final int CSID_COMMAND = 3;
    private static final int CSID_AUDIO = 4;
    private static final byte[] WAKE = new byte[0];
    // FLV audio tag header: format 3 (linear PCM, little endian), 16-bit, mono. The rate field has
    // no 16 kHz value; the onMetaData sent before the audio gives the real rate.
    private static final byte AUDIO_HEADER = (byte) ((3 << 4) | (1 << 2) | (1 << 1));
    private static final Pattern URL = Pattern.compile("^rtmp://([^/:?]+)(?::(\\d+))?/([^/?]+)/(.+)$");

    private final ConnectCheckerRtmp connectChecker;
    private final BlockingQueue<byte[]> queue = new ArrayBlockingQueue<>(64);
    private RecordListener recordListener;
    private AudioRecord audioRecord;
    private volatile boolean streaming;
    private volatile boolean publishing;
    private volatile int attempt;
    private volatile RtmpConnection connection;
    private String url;
    private int numRetries;
    private int reTries;
    private boolean logs = true;

    public RtmpOnlyAudio(ConnectCheckerRtmp connectChecker) {
        this.connectChecker = connectChecker;
    }

    public void setReTries(int reTries) {
        this.numRetries = reTries;
        this.reTries = reTries;
    }

    public void setLogs(boolean enable) {
        logs = enable;
    }

    public boolean isStreaming() {
        return streaming;
    }

    /** Opens the microphone; false when it cannot be opened (no permission or no device). */
    public boolean prepareAudio(RecordListener listener) {
        recordListener = listener;
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        try {
            int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, BUFFER_SIZE) * 2);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                return false;
            }
            audioRecord = record;
            return true;
        } catch (SecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    public void startStream(String url) {
        if (streaming) {
            return;
        }
        this.url = url;
        reTries = numRetries;
        streaming = true;
        queue.clear();
        final AudioRecord record = audioRecord;
        audioRecord = null;
        if (record != null) {
            final RecordListener listener = recordListener;
            new Thread(() -> record(record, listener), "rtmp-audio-record").start();
        }
        connect(url, 0);
    }

    public void stopStream() {
        streaming = false;
        RtmpConnection current = connection;
        if (!publishing && current != null) {
            current.close(); // cuts a connect in progress
        }
        queue.offer(WAKE);
    }

    /**
     * Reconnects after delay ms (to backupUrl when given, else the last URL) if retries are left;
     * false when they are used up, the stream was stopped, or the URL itself is wrong.
     */
    public boolean reTry(long delay, String reason, String backupUrl) {
        boolean retry = streaming && reTries > 0 && (reason == null || !reason.startsWith("Endpoint malformed"));
        if (retry) {
            reTries--;
            if (backupUrl != null) {
                url = backupUrl;
            }
            publishing = false;
            RtmpConnection current = connection;
            connect(url, delay);
            if (current != null) {
                current.close();
            }
        }
        return retry;
    }

    private void connect(final String url, final long delay) {
        final int id = ++attempt;
        new Thread(() -> run(id, url, delay), "rtmp-audio-send").start();
    }

    /** Reads the microphone in real time until the stream stops. */
    private void record(AudioRecord record, RecordListener listener) {
        try {
            record.startRecording();
            long start = now();
            long total = 0;
            byte[] buffer = new byte[BUFFER_SIZE];
            while (streaming) {
                int n = record.read(buffer, 0, buffer.length);
                if (n <= 0) {
                    Thread.sleep(10);
                    continue;
                }
                byte[] pcm = new byte[n];
                System.arraycopy(buffer, 0, pcm, 0, n);
                if (listener != null) {
                    listener.onRecord(pcm);
                }
                if (publishing) {
                    queue.offer(pcm);
                }
                // A real microphone blocks until the samples exist; never run ahead of the clock.
                total += n;
                long ahead = total * 1000 / (SAMPLE_RATE * 2) - (now() - start);
                if (ahead > 0) {
                    Thread.sleep(ahead);
                }
            }
        } catch (IllegalStateException | InterruptedException e) {
            log("microphone failed: " + e);
        } finally {
            try {
                record.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            record.release();
        }
    }

    private void run(int id, String url, long delay) {
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                return;
            }
        }
        if (id != attempt || !streaming) {
            return;
        }
        connectChecker.onConnectionStartedRtmp(url);
        Matcher m = URL.matcher(url == null ? "" : url);
        if (!m.matches()) {
            connectChecker.onConnectionFailedRtmp("Endpoint malformed, should be: rtmp://ip:port/appname/streamname");
            return;
        }
        String host = m.group(1);
        int port = m.group(2) != null ? Integer.parseInt(m.group(2)) : DEFAULT_PORT;
        String app = m.group(3);
        String streamName = m.group(4);
        RtmpConnection conn = new RtmpConnection();
        connection = conn;
        boolean published = false;
        try {
            conn.open(host, port, TIMEOUT_MS);
            conn.handshake();
            conn.setChunkSize(4096);

            Map<String, Object> props = new LinkedHashMap<>();
            props.put("app", app);
            props.put("type", "nonprivate");
            props.put("flashVer", "FMLE/3.0 (compatible; FMSc/1.0)");
            props.put("tcUrl", "rtmp://" + host + ":" + port + "/" + app);
            command(conn, 0, "connect", 1, props);
            List<Object> reply = awaitResult(conn, 1);
            if ("_error".equals(reply.get(0))) {
                String error = String.valueOf(reply.size() > 3 ? reply.get(3) : reply);
                if (error.toLowerCase().contains("auth")) {
                    conn.close();
                    connectChecker.onAuthErrorRtmp();
                    return;
                }
                throw new IOException("Error configure stream, connect refused: " + error);
            }

            command(conn, 0, "createStream", 2, (Object) null);
            reply = awaitResult(conn, 2);
            if (!"_result".equals(reply.get(0)) || reply.size() < 4 || !(reply.get(3) instanceof Double)) {
                throw new IOException("Error configure stream, createStream failed: " + reply);
            }
            int streamId = ((Double) reply.get(3)).intValue();

            command(conn, streamId, "publish", 3, null, streamName, "live");
            awaitPublishStart(conn);

            Map<String, Object> meta = new LinkedHashMap<>();
            meta.put("audiocodecid", 3);
            meta.put("audiosamplerate", SAMPLE_RATE);
            meta.put("audiosamplesize", 16);
            meta.put("stereo", false);
            conn.write(CSID_AUDIO, RtmpConnection.TYPE_DATA_AMF0, streamId, 0,
                    RtmpConnection.amf("@setDataFrame", "onMetaData", meta));
            if (id != attempt || !streaming) {
                conn.close();
                return;
            }
            queue.clear();
            publishing = true;
            published = true;
            connectChecker.onConnectionSuccessRtmp();

            long start = now();
            long lastReport = start;
            long sent = 0;
            while (id == attempt && streaming) {
                byte[] pcm = queue.poll(500, TimeUnit.MILLISECONDS);
                long now = now();
                if (pcm != null && pcm.length > 0) {
                    byte[] payload = new byte[pcm.length + 1];
                    payload[0] = AUDIO_HEADER;
                    System.arraycopy(pcm, 0, payload, 1, pcm.length);
                    conn.write(CSID_AUDIO, RtmpConnection.TYPE_AUDIO, streamId, (int) (now - start), payload);
                    sent += payload.length;
                }
                if (now - lastReport >= 1000) {
                    connectChecker.onNewBitrateRtmp(sent * 8 * 1000 / (now - lastReport));
                    sent = 0;
                    lastReport = now;
                }
            }
            if (!streaming) {
                command(conn, streamId, "deleteStream", 4, null, (double) streamId);
                conn.close();
                publishing = false;
                connectChecker.onDisconnectRtmp();
            } else {
                conn.close(); // replaced by a retry
            }
        } catch (IOException | RuntimeException | InterruptedException e) {
            conn.close();
            if (published) {
                publishing = false;
            }
            if (id == attempt && streaming) {
                log("connection failed: " + e);
                connectChecker.onConnectionFailedRtmp(e.getMessage() != null ? e.getMessage() : e.toString());
            } else if (published && !streaming) {
                connectChecker.onDisconnectRtmp();
            }
        }
    }

    private void command(RtmpConnection conn, int streamId, String name, int transactionId, Object... args) throws IOException {
        Object[] values = new Object[args.length + 2];
        values[0] = name;
        values[1] = (double) transactionId;
        System.arraycopy(args, 0, values, 2, args.length);
        log("send " + name);
        conn.write(CSID_COMMAND, RtmpConnection.TYPE_COMMAND_AMF0, streamId, 0, RtmpConnection.amf(values));
    }

    /** Reads until the _result or _error of the given transaction arrives. */
    private List<Object> awaitResult(RtmpConnection conn, int transactionId) throws IOException {
        while (true) {
            RtmpConnection.Message message = conn.read();
            if (message.type != RtmpConnection.TYPE_COMMAND_AMF0) {
                continue;
            }
            List<Object> values = RtmpConnection.parseAmf(message.payload);
            log("receive " + values);
            if (values.size() >= 2 && ("_result".equals(values.get(0)) || "_error".equals(values.get(0)))
                    && values.get(1) instanceof Double && ((Double) values.get(1)).intValue() == transactionId) {
                return values;
            }
        }
    }

    /** Reads until onStatus says the publish started; an error status fails. */
    private void awaitPublishStart(RtmpConnection conn) throws IOException {
        while (true) {
            RtmpConnection.Message message = conn.read();
            if (message.type != RtmpConnection.TYPE_COMMAND_AMF0) {
                continue;
            }
            List<Object> values = RtmpConnection.parseAmf(message.payload);
            log("receive " + values);
            if ("_error".equals(values.get(0))) {
                throw new IOException("Error configure stream, publish refused: " + values);
            }
            if ("onStatus".equals(values.get(0)) && values.size() > 3 && values.get(3) instanceof Map) {
                Map<?, ?> info = (Map<?, ?>) values.get(3);
                Object code = info.get("code");
                if ("NetStream.Publish.Start".equals(code)) {
                    return;
                }
                if ("error".equals(info.get("level"))) {
                    throw new IOException("Error configure stream, " + code);
                }
            }
        }
    }

    /** Wall-clock milliseconds of the JVM, for pacing and timestamps on the worker threads. */
    private static long now() {
        return System.nanoTime() / 1000000L;
    }

    private void log(String text) {
        if (logs) {
            Log.i(TAG, text);
        }
    }
}
