package com.cymerex.app.event;

/**
 * A socketRes message from the socket.io server, passed on as its raw JSON text.
 */
public class SocketMsgReponseEvent {

    public String msg;

    public SocketMsgReponseEvent(String msg) {
        this.msg = msg;
    }

}
