package com.yanzhenjie.kalle;

/**
 * Stand-in for Kalle's Canceller: handle of a running request.
 */
public interface Canceller {

    /**
     * Stops the request; its callback then gets onCancel instead of a result. No effect once the
     * result has been delivered.
     */
    void cancel();
}
