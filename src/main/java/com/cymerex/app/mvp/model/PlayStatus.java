package com.cymerex.app.mvp.model;

/**
 * Three playback states named by their comments: playing, paused, stopped.
 */
public enum PlayStatus {
    /**
     * 播放中
     */
    PLAYING,
    /**
     * 暂停
     */
    PAUSE,
    /**
     * 停止
     */
    STOP
}
