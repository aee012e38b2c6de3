/*
 * Watches screen on, screen off and unlock (user present) broadcasts and forwards each one to the
 * listener given to begin. begin stores the listener, registers the receiver, then reports the
 * current power state at once. That gives the listener one initial callback before any broadcast
 * arrives. The registered flag is shared by registerListener and unregisterListener, so each does
 * its work only once per cycle and they can be called in any order. The inner receiver reads the
 * listener field at delivery time, so a listener set by a later begin replaces the earlier one.
 */
package com.cymerex.app.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

/**
 * 屏幕状态监听: screen on, screen off and unlock (user present).
 */
public class ScreenListener {

    private final Context context;
    private final ScreenBroadcastReceiver receiver;
    private ScreenStateListener screenStateListener;
    private boolean registered;

    public ScreenListener(Context context) {
        this.context = context;
        this.receiver = new ScreenBroadcastReceiver();
    }

    /**
     * Starts listening and reports the current state at once: onScreenOn when the screen is on,
     * onScreenOff otherwise.
     */
    public void begin(ScreenStateListener listener) {
        screenStateListener = listener;
        registerListener();
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as screen on, so the listener still gets exactly one
        // initial callback.
        if (manager == null || manager.isInteractive()) {
            screenStateListener.onScreenOn();
        } else {
            screenStateListener.onScreenOff();
        }
    }

    private void registerListener() {
        // Repeated begin calls keep a single registration, and the flag tells unregisterListener
        // whether there is anything to remove.
        if (registered) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen broadcasts come from the system, so a not-exported receiver still gets them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        registered = true;
    }

    public void unregisterListener() {
        if (!registered) return;
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, which the flag check above prevents.
        context.unregisterReceiver(receiver);
        registered = false;
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while no listener is set are dropped.
            if (screenStateListener == null) return;
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                screenStateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                screenStateListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                screenStateListener.onUserPresent();
            }
        }
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

}
