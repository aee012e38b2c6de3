package com.cymerex.app.event;

/**
 * The server logged this user out (logged in elsewhere); msg is the server's message.
 */
public class LogoutEvent {

    public String msg;

    public LogoutEvent(String msg) {
        this.msg = msg;
    }

}
