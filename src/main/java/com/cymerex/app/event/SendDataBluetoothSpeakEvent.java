package com.cymerex.app.event;

/**
 * One chunk of live speech for the terminal connected over Bluetooth; data is the Base64 text
 * of the recorded audio bytes.
 */
public class SendDataBluetoothSpeakEvent {

    public String method = "speakData";
    public String data;

    public SendDataBluetoothSpeakEvent(String data) {
        this.data = data;
    }

}
