package com.cymerex.app.event;

/**
 * Tells the terminal connected over Bluetooth to start playing live speech. encodeType 0 is
 * raw PCM, the format the speech data is sent in.
 */
public class StartBluetoothSpeakEvent {

    public String method = "startSpeak";
    public int encodeType = 0;
    public int volume;

    public StartBluetoothSpeakEvent(int volume) {
        this.volume = volume;
    }

}
