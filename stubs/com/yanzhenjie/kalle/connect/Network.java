package com.yanzhenjie.kalle.connect;

/**
 * Stand-in for Kalle's Network: tells whether a request may go out.
 */
public interface Network {

    boolean isAvailable();
}
