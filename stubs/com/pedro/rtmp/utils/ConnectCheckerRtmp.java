package com.pedro.rtmp.utils;

/**
 * Stand-in for the pedro RTMP library's ConnectCheckerRtmp: connection events of a stream, called
 * on background threads.
 */
public interface ConnectCheckerRtmp {
    void onConnectionStartedRtmp(String rtmpUrl);

    void onConnectionSuccessRtmp();

    void onConnectionFailedRtmp(String reason);

    void onNewBitrateRtmp(long bitrate);

    void onDisconnectRtmp();

    void onAuthErrorRtmp();

    void onAuthSuccessRtmp();
}
