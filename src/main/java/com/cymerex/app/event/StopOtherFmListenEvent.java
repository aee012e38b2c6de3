package com.cymerex.app.event;

/**
 * Posted when an FM preview starts; every other preview (another fmId) pauses.
 */
public class StopOtherFmListenEvent {

    public int fmId;

    public StopOtherFmListenEvent(int fmId) {
        this.fmId = fmId;
    }

}
