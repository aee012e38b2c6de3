package com.cymerex.app.event;

/**
 * Changes the live speech volume of the terminal connected over Bluetooth.
 */
public class UpDataVolumeBluetoothSpeakEvent {

    public String method = "updateSpeakVolume";
    public int volume;

    public UpDataVolumeBluetoothSpeakEvent(int volume) {
        this.volume = volume;
    }

}
