package com.yanzhenjie.kalle.connect;

import android.content.Context;

/**
 * Stand-in for Kalle's RealTimeNetwork. Here the network always counts as available, so every
 * request is attempted and a missing connection shows up as the request's own failure.
 */
public class RealTimeNetwork implements Network {

    public RealTimeNetwork(Context context) {
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
