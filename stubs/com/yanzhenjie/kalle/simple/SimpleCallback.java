package com.yanzhenjie.kalle.simple;

/**
 * Stand-in for Kalle's SimpleCallback: receives a request's outcome on the main thread. onStart
 * comes first, then exactly one of onResponse, onException or onCancel, then onEnd.
 */
public abstract class SimpleCallback<S> {

    public void onStart() {
    }

    public abstract void onResponse(SimpleResponse<S, String> response);

    public void onException(Exception e) {
    }

    public void onCancel() {
    }

    public void onEnd() {
    }
}
