package com.cymerex.app.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Base64;

import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.event.SendDataBluetoothSpeakEvent;
import com.cymerex.app.mvp.model.RecordInfo;
import com.cymerex.app.utils.ArrayUtils;
import com.cymerex.app.utils.DateUtils;
import com.cymerex.app.utils.FileUtils;
import com.cymerex.app.utils.L;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

/**
 * 录音管理
 * <p>
 * Reads 16 kHz mono 16-bit PCM from the microphone on its own thread. Depending on how it is
 * started, the audio is kept in a file under the record directory (a local recording, described by
 * the RecordInfo from getInfo) and/or posted as SendDataBluetoothSpeakEvent for the Bluetooth
 * speak test. The level of the last buffer is kept for LineWaveVoiceView.
 * <p>
 * encodeType: 0 = raw PCM, 1 = AAC in ADTS frames (the default; files end in .aac and are uploaded
 * with fileType "aac").
 */
public class AudioRecordManager {

    private static final int ENCODE_AAC = 1;

    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Bytes read per loop: 40 ms of audio.
     */
    private static final int READ_SIZE = SAMPLE_RATE * 2 / 25;

    private final int encodeType;
    private AudioRecord audioRecord;
    private Thread recordThread;
    private volatile boolean isRecording;
    /**
     * Level of the last buffer read, on the scale of ArrayUtils.calculateVolume.
     */
    private volatile float volume;
    private RecordInfo info;
    private FileOutputStream fileOut;
    private PCMEncoderAAC aacEncoder;
    private boolean sendBluetooth;

    public AudioRecordManager() {
        this(ENCODE_AAC);
    }

    public AudioRecordManager(int encodeType) {
        this.encodeType = encodeType;
    }

    /**
     * 开始录音，保存为本地录音文件
     *
     * @param recordingName 录音名称，也是文件名
     */
    public void startRecord(String recordingName) {
        start(recordingName, false);
    }

    /**
     * 开始录音
     *
     * @param saveFile      是否同时保存为本地录音文件
     * @param sendBluetooth 是否把录音数据通过蓝牙发送给设备
     */
    public void startRecord(boolean saveFile, boolean sendBluetooth) {
        String name = saveFile ? HT.get().getApplication().getString(R.string.str_new_record)
                + DateUtils.dateToStrMmDdHhMmSs(new Date()) : null;
        start(name, sendBluetooth);
    }

    /**
     * The record of the file being written, or null when the recording keeps no file.
     */
    public RecordInfo getInfo() {
        return info;
    }

    /**
     * Level of the most recent buffer; 0 when not recording.
     */
    public float getVolume() {
        return isRecording ? volume : 0;
    }

    /**
     * 停止录音。Returns once the file is complete and closed.
     */
    public void stopRecording() {
        isRecording = false;
        Thread thread = recordThread;
        recordThread = null;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        volume = 0;
    }

    /**
     * 释放录音资源
     */
    public void onDestroy() {
        stopRecording();
        info = null;
    }

    private synchronized void start(String recordingName, boolean sendBluetooth) {
        if (isRecording) {
            stopRecording();
        }
        this.sendBluetooth = sendBluetooth;
        info = null;
        fileOut = null;
        if (recordingName != null) {
            openFile(recordingName);
        }
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, FORMAT);
        int bufferSize = Math.max(minSize, READ_SIZE * 2);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, FORMAT,
                    bufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                L.e("AudioRecord init failed");
                abort();
                return;
            }
            if (encodeType == ENCODE_AAC && (fileOut != null || sendBluetooth)) {
                aacEncoder = new PCMEncoderAAC(SAMPLE_RATE, this::onFrame);
            }
            audioRecord.startRecording();
        } catch (Exception e) {
            // SecurityException without RECORD_AUDIO, IllegalStateException from a busy device.
            L.e("start record failed: " + e.getMessage());
            abort();
            return;
        }
        isRecording = true;
        recordThread = new Thread(this::readLoop, "AudioRecordManager");
        recordThread.start();
    }

    private void openFile(String recordingName) {
        try {
            File file = new File(FileUtils.getRecordFilePath(HT.get().getApplication()),
                    recordingName + (encodeType == ENCODE_AAC ? ".aac" : ".pcm"));
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            fileOut = new FileOutputStream(file);
            info = new RecordInfo();
            info.setRecordingName(recordingName);
            info.setUrl(file.getAbsolutePath());
            info.setUpLoad(false);
            info.setCreateTime(DateUtils.dateToStr(new Date()));
        } catch (IOException e) {
            L.e("open record file failed: " + e.getMessage());
            fileOut = null;
            info = null;
        }
    }

    private void readLoop() {
        byte[] buffer = new byte[READ_SIZE];
        while (isRecording) {
            AudioRecord record = audioRecord;
            if (record == null) {
                break;
            }
            int read = record.read(buffer, 0, buffer.length);
            if (read < 0) {
                L.e("AudioRecord read error " + read);
                break;
            }
            if (read == 0) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    break;
                }
                continue;
            }
            byte[] pcm = Arrays.copyOf(buffer, read);
            volume = ArrayUtils.calculateVolume(pcm);
            if (aacEncoder != null) {
                aacEncoder.encodeData(pcm);
            } else if (encodeType != ENCODE_AAC) {
                onFrame(pcm);
            }
        }
        isRecording = false;
        if (aacEncoder != null) {
            aacEncoder.end();
        }
        releaseAll();
    }

    /**
     * One piece of encoded audio: appended to the file and/or sent to the Bluetooth device.
     */
    private void onFrame(byte[] data) {
        if (fileOut != null) {
            try {
                fileOut.write(data);
            } catch (IOException e) {
                L.e("write record file failed: " + e.getMessage());
            }
        }
        if (sendBluetooth) {
            EventBus.getDefault().post(new SendDataBluetoothSpeakEvent(
                    Base64.encodeToString(data, Base64.NO_WRAP)));
        }
    }

    /**
     * Start failed: nothing was recorded, so the empty file and its record are dropped.
     */
    private void abort() {
        releaseAll();
        if (info != null) {
            new File(info.getUrl()).delete();
            info = null;
        }
    }

    private void releaseAll() {
        aacEncoder = null;
        if (audioRecord != null) {
            try {
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
            } catch (Exception ignored) {
            }
            audioRecord.release();
            audioRecord = null;
        }
        if (fileOut != null) {
            try {
                fileOut.close();
            } catch (IOException ignored) {
            }
            fileOut = null;
        }
    }
}
