package com.yanzhenjie.kalle;

/**
 * Stand-in for Kalle's RequestMethod: the HTTP verbs the app sends. toString() is the verb.
 */
public enum RequestMethod {
    GET(false),
    POST(true);

    private final boolean allowBody;

    RequestMethod(boolean allowBody) {
        this.allowBody = allowBody;
    }

    public boolean allowBody() {
        return allowBody;
    }
}
