package com.cymerex.app.event;

/**
 * The login token is no longer valid; message is shown to the user before logging out.
 */
public class TokenInvalidEvent {

    public String message;

    public TokenInvalidEvent(String message) {
        this.message = message;
    }

}
