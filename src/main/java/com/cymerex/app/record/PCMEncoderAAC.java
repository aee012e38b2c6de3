package com.cymerex.app.record;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.cymerex.app.utils.L;

import java.nio.ByteBuffer;

/**
 * PCM 转 AAC 编码器
 * <p>
 * Encodes 16-bit mono PCM with the platform AAC-LC encoder. Every encoded frame is handed to the
 * listener with a 7-byte ADTS header in front, so the frames written one after another form a
 * playable .aac file. Calls are synchronous: encodeData feeds one buffer and drains what is ready,
 * end flushes the rest and releases the codec.
 */
public class PCMEncoderAAC {

    private static final String MIME = MediaFormat.MIMETYPE_AUDIO_AAC;
    private static final int CHANNEL_COUNT = 1;
    private static final int BIT_RATE = 32000;
    private static final long TIMEOUT_US = 10000;
    /**
     * ADTS sampling frequency index table (ISO/IEC 14496-3).
     */
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000,
            22050, 16000, 12000, 11025, 8000, 7350};

    private final int sampleRate;
    private final EncoderListener listener;
    private MediaCodec codec;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Total PCM bytes queued, used for the presentation time of each input buffer.
     */
    private long totalBytes;

    public interface EncoderListener {
        /**
         * One ADTS frame (header + raw AAC).
         */
        void encodeAAC(byte[] data);
    }

    public PCMEncoderAAC(int sampleRate, EncoderListener listener) {
        this.sampleRate = sampleRate;
        this.listener = listener;
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MIME, sampleRate, CHANNEL_COUNT);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16 * 1024);
            codec = MediaCodec.createEncoderByType(MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        } catch (Exception e) {
            L.e("aac encoder init failed: " + e.getMessage());
            release();
        }
    }

    /**
     * 编码一段 PCM 数据
     */
    public synchronized void encodeData(byte[] data) {
        if (codec == null || data == null) {
            return;
        }
        try {
            int offset = 0;
            int busyRounds = 0;
            while (offset < data.length) {
                int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                if (inIndex < 0) {
                    // No free input buffer: drain output and try again; a codec that stays busy
                    // drops the rest of this buffer instead of blocking the recorder.
                    drain(false);
                    if (++busyRounds > 50) {
                        return;
                    }
                    continue;
                }
                ByteBuffer in = codec.getInputBuffer(inIndex);
                in.clear();
                int size = Math.min(in.remaining(), data.length - offset);
                in.put(data, offset, size);
                codec.queueInputBuffer(inIndex, 0, size, presentationTimeUs(), 0);
                totalBytes += size;
                offset += size;
                drain(false);
            }
        } catch (Exception e) {
            L.e("aac encode failed: " + e.getMessage());
        }
    }

    /**
     * 结束编码：送入结束标志、取出剩余数据并释放编码器
     */
    public synchronized void end() {
        if (codec == null) {
            return;
        }
        try {
            int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
            if (inIndex >= 0) {
                codec.queueInputBuffer(inIndex, 0, 0, presentationTimeUs(),
                        MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                drain(true);
            } else {
                drain(false);
            }
        } catch (Exception e) {
            L.e("aac encoder end failed: " + e.getMessage());
        }
        release();
    }

    private long presentationTimeUs() {
        // 2 bytes per sample, mono.
        return totalBytes * 1000000L / (2L * CHANNEL_COUNT * sampleRate);
    }

    /**
     * Hands every ready output frame to the listener. With untilEnd the loop waits for the
     * end-of-stream flag (bounded, so a codec that never reports it cannot hang the caller).
     */
    private void drain(boolean untilEnd) {
        int idleRounds = 0;
        while (true) {
            int outIndex = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (outIndex >= 0) {
                idleRounds = 0;
                boolean codecConfig = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (!codecConfig && bufferInfo.size > 0) {
                    ByteBuffer out = codec.getOutputBuffer(outIndex);
                    out.position(bufferInfo.offset);
                    out.limit(bufferInfo.offset + bufferInfo.size);
                    byte[] frame = new byte[bufferInfo.size + 7];
                    addADTStoPacket(frame, frame.length);
                    out.get(frame, 7, bufferInfo.size);
                    if (listener != null) {
                        listener.encodeAAC(frame);
                    }
                }
                codec.releaseOutputBuffer(outIndex, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            } else if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!untilEnd || ++idleRounds > 50) {
                    return;
                }
            }
            // INFO_OUTPUT_FORMAT_CHANGED and others: keep draining.
        }
    }

    /**
     * Writes the 7-byte ADTS header (no CRC) for an AAC-LC frame of packetLen bytes, header
     * included.
     */
    private void addADTStoPacket(byte[] packet, int packetLen) {
        int profile = 2; // AAC LC
        int freqIdx = sampleRateIndex(sampleRate);
        int chanCfg = CHANNEL_COUNT;
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF1;
        packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
        packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    private static int sampleRateIndex(int sampleRate) {
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == sampleRate) {
                return i;
            }
        }
        return 8; // 16000
    }

    /**
     * Sample rate of an ADTS frequency index, or 0 for a reserved index.
     */
    static int sampleRateAt(int index) {
        return index >= 0 && index < SAMPLE_RATES.length ? SAMPLE_RATES[index] : 0;
    }

    private void release() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception ignored) {
            }
            try {
                codec.release();
            } catch (Exception ignored) {
            }
            codec = null;
        }
    }
}
