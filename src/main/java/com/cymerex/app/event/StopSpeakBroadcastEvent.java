package com.cymerex.app.event;

/**
 * Every device of a live speech went offline; msg is the server's message.
 */
public class StopSpeakBroadcastEvent {

    public String msg;

    public StopSpeakBroadcastEvent(String msg) {
        this.msg = msg;
    }

}
