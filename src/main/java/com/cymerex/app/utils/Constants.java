/*
 * Holds shared string keys and numeric codes: extra names for passing data between screens, status
 * names used for push messages, sound-type and text play/pause strings, item-type ints, short
 * codes for stopping each kind of playback, and an event key for socket messages. Every member is
 * a public static final compile-time constant, so its value is inlined into each class that uses
 * it, and changing a value means rebuilding those classes.
 */
package com.cymerex.app.utils;

public class Constants {

    // 跳转标志
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_IS_ALL_SELECT = "isAllSelect";
    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_DATA_ID = "extra_data_id";
    /**
     * The constant name ends in CODES but its value is "extra_data_code", so both the sender and
     * the reader of this extra should use the constant, not a typed string.
     */
    public static final String EXTRA_DATA_CODES = "extra_data_code";
    public static final String EXTRA_DATA_DEVICE_IDS = "extra_data_device_ids";
    public static final String EXTRA_DATA_PLAN_INFO = "extra_data_plan_info";
    public static final String EXTRA_PLAY_LIST = "extra_data_play_list";
    public static final String EXTRA_INSTALL_DEVICES = "extra_install_devices";
    public static final String EXTRA_TASK_MONITOR_STATUS = "task_monitor_status";
    public static final String EXTRA_POSITION = "extra_position";
    public static final String PUSH_TASK_STATUS = "taskStatus";
    public static final String PUSH_DEVICE_STATUS = "terminalStatus";
    public static final String PUSH_DEVICE_DETAILS_STATUS = "terminalInfoStatus";
    public static final String PUSH_PLAY_STATUS = "playStatus";
    public static final String PUSH_PLAY_STATUS_FM = "fmStatus";
    public static final String PUSH_PLAY_STATUS_TEXT = "textStatus";
    public static final String PUSH_PLAY_STATUS_MUSIC = "musicStatus";
    public static final String PUSH_PLAY_STATUS_SPEAK = "flowStatus";
    public static final String PUSH_PLAY_STATUS_AUDIO = "recordStatus";


    // 声音类型
    public static final String SOUND_TYPE_RECORD = "record";
    public static final String SOUND_TYPE_FM = "fm";
    public static final String SOUND_TYPE_MUSIC = "music";
    public static final String SOUND_TYPE_TEXT = "text";

    // 文字播放类型
    public static final String TEXT_PLAY = "play";
    /**
     * The pause command is the string "pausePlay", not "pause", so compare against this constant
     * rather than a literal.
     */
    public static final String TEXT_PAUSE = "pausePlay";


    /**
     * An int, so it can be passed straight to an InputFilter.LengthFilter, as showInputDialog does
     * with its maxLength argument.
     */
    public static final int MAX_LENGTH = 20;

    /**
     * 条目类型
     **/
    public static final int ITEM_TYPE_1 = 1;
    /**
     * Item types run from 1 to 3 with no 0 value, so a default-initialised int field matches none
     * of them.
     */
    public static final int ITEM_TYPE_2 = 2;
    public static final int ITEM_TYPE_3 = 3;

    /**
     * 停止广播类型
     **/
    // 文字停止
    public static final short STOP_PLAY_TYPE_TEXT = 1;
    //歌曲停止
    public static final short STOP_PLAY_TYPE_MUSIC = 2;
    // FM停止
    public static final short STOP_PLAY_TYPE_FM = 4;
    //语音播报 停止
    public static final short STOP_PLAY_TYPE_SPEAK = 7;
    //音频
    public static final short STOP_PLAY_TYPE_AUDIO = 9;

    /**
     * 发送消息给Socket
     */
    public static final String EXTRA_SEND_MSG_TO_SOCKET = "SendMsgToSocketEvent";
}
