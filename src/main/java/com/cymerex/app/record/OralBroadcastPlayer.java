/*
 * One shared instance turns incoming audio packets into sound. init releases any codec and track
 * from a previous session, then fixes the packet type and rate; each play call writes PCM straight
 * to the track, or feeds the packet (split into ADTS frames for AAC) to a MediaCodec and drains
 * the decoded PCM into the track. The AAC decoder and the decoded-audio track are made lazily,
 * because their rate and channels are known only from the first ADTS header or the decoder's
 * output format. init, play, setVolume and stop share the instance lock, so the codec and track
 * are not swapped during a write.
 */
package com.cymerex.app.record;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.cymerex.app.mvp.model.MonitorInfo;
import com.cymerex.app.utils.L;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 口播监听播放器
 * <p>
 * Plays the live audio the audio server pushes while a broadcast is monitored
 * (server/AudioServerClient). init picks the encoding announced by the server: 0 = Opus packets,
 * 1 = AAC in ADTS frames, 2 = raw 16-bit PCM; compressed audio is decoded with MediaCodec and the
 * PCM is written to a streaming AudioTrack. Packets are only played while the receiver flag is on.
 */
public class OralBroadcastPlayer {

    /**
     * Values of encodeType; play sends any other value down the PCM branch.
     */
    private static final int TYPE_OPUS = 0;
    private static final int TYPE_AAC = 1;
    private static final int TYPE_PCM = 2;
    private static final int DEFAULT_SAMPLE_RATE = 16000;
    /**
     * Opus decoding is configured at 48 kHz whatever the input rate, so the first track for
     * decoded Opus uses this rate.
     */
    private static final int OPUS_SAMPLE_RATE = 48000;
    /**
     * Each dequeue waits up to 10 ms, so a play call can block briefly when the codec has no free
     * buffer.
     */
    private static final long TIMEOUT_US = 10000;

    /**
     * volatile so the double-checked lock in get never hands out a partly built instance.
     */
    private static volatile OralBroadcastPlayer instance;

    private MonitorInfo info;
    private volatile boolean receiver;
    private int volume = 100;
    private int encodeType = TYPE_PCM;
    private int sampleRate = DEFAULT_SAMPLE_RATE;

    private AudioTrack audioTrack;
    /**
     * Rate and channels of the current track, so a decoder format change rebuilds the track only
     * when these differ.
     */
    private int trackSampleRate;
    private int trackChannels;
    private MediaCodec decoder;
    /**
     * Presentation time for the next queued packet; reset to 0 on release.
     */
    private long inputTimeUs;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    private OralBroadcastPlayer() {
    }

    public static OralBroadcastPlayer get() {
        if (instance == null) {
            synchronized (OralBroadcastPlayer.class) {
                if (instance == null) {
                    instance = new OralBroadcastPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化解码类型，采样率默认 16000
     */
    public void init(int encodeType) {
        init(encodeType, DEFAULT_SAMPLE_RATE);
    }

    /**
     * 初始化解码类型和采样率
     *
     * @param encodeType     0 opus，1 aac，2 pcm
     * @param sampleRateInHz 采样率
     */
    public synchronized void init(int encodeType, int sampleRateInHz) {
        release();
        this.encodeType = encodeType;
        // A zero or negative rate falls back to 16000.
        this.sampleRate = sampleRateInHz > 0 ? sampleRateInHz : DEFAULT_SAMPLE_RATE;
        if (encodeType == TYPE_OPUS) {
            decoder = createOpusDecoder(sampleRate);
        } else if (encodeType == TYPE_PCM) {
            createTrack(sampleRate, 1);
        }
        // AAC: the decoder is made from the first ADTS header, which carries rate and channels.
    }

    public void setReceiver(boolean receiver) {
        this.receiver = receiver;
    }

    public boolean isReceiver() {
        return receiver;
    }

    public void setInfo(MonitorInfo info) {
        this.info = info;
    }

    public MonitorInfo getInfo() {
        return info;
    }

    /**
     * 设置音量 0-100
     */
    public synchronized void setVolume(int volume) {
        // Clamped then scaled for AudioTrack: 150 becomes 100 and 1.0f, -5 becomes 0.
        this.volume = Math.max(0, Math.min(100, volume));
        if (audioTrack != null) {
            audioTrack.setVolume(this.volume / 100f);
        }
    }

    /**
     * 播放一段音频数据
     */
    public synchronized void play(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        try {
            switch (encodeType) {
                case TYPE_AAC:
                    playAdts(data);
                    break;
                case TYPE_OPUS:
                    decode(data, 0, data.length);
                    break;
                default:
                    // After stop the track is gone, so the next PCM packet rebuilds it at the
                    // current rate.
                    if (audioTrack == null) {
                        createTrack(sampleRate, 1);
                    }
                    audioTrack.write(data, 0, data.length);
                    break;
            }
        } catch (Exception e) {
            // A failing packet is only logged and dropped; the player keeps its state for the next
            // one.
            L.e("oral broadcast play failed: " + e.getMessage());
        }
    }

    /**
     * 停止播放并释放资源
     */
    public synchronized void stop() {
        receiver = false;
        release();
    }

    /**
     * Splits the data into ADTS frames and decodes the raw AAC of each.
     */
    private void playAdts(byte[] data) throws Exception {
        int pos = 0;
        // Seven bytes is the shortest ADTS header, so fewer bytes left cannot start a frame.
        while (pos + 7 <= data.length) {
            if ((data[pos] & 0xFF) != 0xFF || (data[pos + 1] & 0xF0) != 0xF0) {
                pos++; // resync on the next sync word
                continue;
            }
            // protection_absent 0 means a 2-byte CRC follows the 7-byte header.
            boolean hasCrc = (data[pos + 1] & 0x01) == 0;
            int headerLen = hasCrc ? 9 : 7;
            // 13-bit frame length, header included: byte 3 low bits 0, byte 4 0x2E, byte 5 0x60
            // give 0 + 368 + 3 = 371 bytes.
            int frameLen = ((data[pos + 3] & 0x03) << 11) | ((data[pos + 4] & 0xFF) << 3)
                    | ((data[pos + 5] & 0xE0) >> 5);
            // A frame cut off by the packet end, or a length shorter than its header, stops
            // parsing; leftover bytes are not carried into the next call.
            if (frameLen < headerLen || pos + frameLen > data.length) {
                break;
            }
            if (decoder == null) {
                // The 2-bit profile field is the AAC object type minus 1, so 01 means object type
                // 2.
                int profile = ((data[pos + 2] & 0xC0) >> 6) + 1;
                int freqIdx = (data[pos + 2] & 0x3C) >> 2;
                int channels = ((data[pos + 2] & 0x01) << 2) | ((data[pos + 3] & 0xC0) >> 6);
                decoder = createAacDecoder(profile, freqIdx, channels);
                // Creation failed: the rest of this packet is skipped and the next packet tries
                // again, since decoder is still null.
                if (decoder == null) {
                    return;
                }
            }
            decode(data, pos + headerLen, frameLen - headerLen);
            pos += frameLen;
        }
    }

    private void decode(byte[] data, int offset, int length) {
        if (decoder == null) {
            return;
        }
        // With no input buffer free within the timeout, this packet is not queued, but pending
        // output is still drained.
        int inIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
        if (inIndex >= 0) {
            ByteBuffer in = decoder.getInputBuffer(inIndex);
            in.clear();
            // A packet larger than the input buffer is cut to fit.
            int size = Math.min(length, in.remaining());
            in.put(data, offset, size);
            decoder.queueInputBuffer(inIndex, 0, size, inputTimeUs, 0);
            inputTimeUs += 20000;
        }
        // Drains until the codec reports no output ready; other status codes just loop again.
        while (true) {
            int outIndex = decoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (outIndex >= 0) {
                if (bufferInfo.size > 0) {
                    if (audioTrack == null) {
                        createTrack(encodeType == TYPE_OPUS ? OPUS_SAMPLE_RATE : sampleRate, 1);
                    }
                    ByteBuffer out = decoder.getOutputBuffer(outIndex);
                    byte[] pcm = new byte[bufferInfo.size];
                    out.position(bufferInfo.offset);
                    out.get(pcm, 0, bufferInfo.size);
                    audioTrack.write(pcm, 0, pcm.length);
                }
                // Every output buffer must go back to the codec, even an empty one, or the codec
                // runs out of buffers.
                decoder.releaseOutputBuffer(outIndex, false);
            } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = decoder.getOutputFormat();
                int rate = format.containsKey(MediaFormat.KEY_SAMPLE_RATE)
                        ? format.getInteger(MediaFormat.KEY_SAMPLE_RATE) : sampleRate;
                int channels = format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)
                        ? format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 1;
                // A decoder reporting, say, 44100 Hz stereo on a 16000 Hz mono track gets a new
                // track; the same format keeps the old one.
                if (audioTrack == null || rate != trackSampleRate || channels != trackChannels) {
                    createTrack(rate, channels);
                }
            } else if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            }
        }
    }

    private MediaCodec createAacDecoder(int profile, int freqIdx, int channels) {
        // A non-positive result keeps the current sampleRate.
        int rate = PCMEncoderAAC.sampleRateAt(freqIdx);
        if (rate > 0) {
            sampleRate = rate;
        }
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                    sampleRate, Math.max(1, channels));
            // AudioSpecificConfig: object type (5 bits), frequency index (4), channels (4).
            byte[] asc = new byte[2];
            // Example: profile 2, frequency index 8 and one channel give bytes 0x14 and 0x08.
            asc[0] = (byte) ((profile << 3) | (freqIdx >> 1));
            asc[1] = (byte) (((freqIdx & 0x01) << 7) | (channels << 3));
            format.setByteBuffer("csd-0", ByteBuffer.wrap(asc));
            MediaCodec codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, 0);
            codec.start();
            return codec;
        } catch (Exception e) {
            L.e("aac decoder init failed: " + e.getMessage());
            return null;
        }
    }

    private MediaCodec createOpusDecoder(int inputSampleRate) {
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_OPUS,
                    OPUS_SAMPLE_RATE, 1);
            // csd-0: the OpusHead identification header for one channel, no pre-skip.
            ByteBuffer head = ByteBuffer.allocate(19).order(ByteOrder.LITTLE_ENDIAN);
            // 8 magic bytes, version, channels, 2-byte pre-skip, 4-byte input rate, 2-byte gain
            // and mapping family make the 19 allocated bytes.
            head.put("OpusHead".getBytes("US-ASCII"));
            head.put((byte) 1);          // version
            head.put((byte) 1);          // channel count
            head.putShort((short) 0);    // pre-skip
            head.putInt(inputSampleRate);
            head.putShort((short) 0);    // output gain
            head.put((byte) 0);          // channel mapping family
            head.flip();
            format.setByteBuffer("csd-0", head);
            // csd-1 / csd-2: codec delay and seek pre-roll in nanoseconds.
            format.setByteBuffer("csd-1", ByteBuffer.allocate(8).order(ByteOrder.nativeOrder())
                    .putLong(0, 0L));
            // 80000000 ns is an 80 ms seek pre-roll.
            format.setByteBuffer("csd-2", ByteBuffer.allocate(8).order(ByteOrder.nativeOrder())
                    .putLong(0, 80000000L));
            MediaCodec codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_OPUS);
            codec.configure(format, null, null, 0);
            codec.start();
            return codec;
        } catch (Exception e) {
            L.e("opus decoder init failed: " + e.getMessage());
            return null;
        }
    }

    private void createTrack(int rate, int channels) {
        releaseTrack();
        // More than two channels still get a stereo mask.
        int channelMask = channels >= 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int minSize = AudioTrack.getMinBufferSize(rate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        // Buffer is at least 200 ms of 16-bit audio: 16000 Hz mono gives 16000 * 1 * 2 / 5 = 6400
        // bytes.
        audioTrack = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build())
                .setAudioFormat(new AudioFormat.Builder()
                        .setSampleRate(rate)
                        .setChannelMask(channelMask)
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .build())
                .setTransferMode(AudioTrack.MODE_STREAM)
                .setBufferSizeInBytes(Math.max(minSize, rate * channels * 2 / 5))
                .build();
        trackSampleRate = rate;
        trackChannels = channels;
        // A rebuilt track picks up the volume set earlier.
        audioTrack.setVolume(volume / 100f);
        audioTrack.play();
    }

    private void releaseTrack() {
        if (audioTrack != null) {
            try {
                // stop can throw on a track that never initialized; ignoring it lets release still
                // run.
                audioTrack.stop();
            } catch (Exception ignored) {
            }
            audioTrack.release();
            audioTrack = null;
        }
    }

    private void release() {
        if (decoder != null) {
            // stop and release are guarded apart, so a failing stop still releases the codec.
            try {
                decoder.stop();
            } catch (Exception ignored) {
            }
            try {
                decoder.release();
            } catch (Exception ignored) {
            }
            decoder = null;
        }
        inputTimeUs = 0;
        releaseTrack();
    }
}
