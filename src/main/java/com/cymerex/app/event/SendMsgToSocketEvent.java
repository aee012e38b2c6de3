package com.cymerex.app.event;

import org.json.JSONObject;

/**
 * A request to emit object on the socket.io connection.
 */
public class SendMsgToSocketEvent {

    public JSONObject object;

    public SendMsgToSocketEvent(JSONObject object) {
        this.object = object;
    }

}
