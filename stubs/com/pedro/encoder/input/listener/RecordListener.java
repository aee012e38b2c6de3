package com.pedro.encoder.input.listener;

/**
 * Stand-in for the (forked) pedro RTMP library's RecordListener: receives every PCM buffer read
 * from the microphone (16 kHz, mono, 16-bit little-endian), on the recording thread.
 */
public interface RecordListener {
    void onRecord(byte[] bytes);
}
