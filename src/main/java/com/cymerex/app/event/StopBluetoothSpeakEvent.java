package com.cymerex.app.event;

/**
 * Tells the terminal connected over Bluetooth to stop playing live speech.
 */
public class StopBluetoothSpeakEvent {

    public String method = "stopSpeak";

    public StopBluetoothSpeakEvent() {
    }

}
