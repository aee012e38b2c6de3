/*
 * Shows short and long toasts with text, string resources or custom views, optionally centered.
 * All methods share one static Toast: each cancels the previous one before building and showing
 * its own, so only the latest message is on screen. The s methods also end their toast early with
 * a delayed cancel. Each toast is built with HT.get().getApplication() as its context.
 */
package com.cymerex.app.utils;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.cymerex.app.HT;

/**
 * 吐司工具
 */
public class T {

    private static Toast toast;

    public static void l(int resId) {
        // Cancelling first keeps toasts from queuing behind each other when calls come quickly.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(HT.get().getApplication(), null, Toast.LENGTH_LONG);
        toast.setText(resId);
        toast.show();
    }

    public static void l(String text) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(HT.get().getApplication(), null, Toast.LENGTH_LONG);
        toast.setText(text);
        toast.show();
    }

    public static void s(int resId) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(HT.get().getApplication(), "", Toast.LENGTH_SHORT);
        toast.setText(resId);
        toast.show();
        final Toast shown = toast;
        // new Handler() binds to the calling thread's Looper, so s must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(() -> {
            // Only the toast shown by this call is cancelled, so a newer toast is left alone.
            shown.cancel();
        }, 1500);
    }

    public static void s(String text) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(HT.get().getApplication(), "", Toast.LENGTH_SHORT);
        toast.setText(text);
        toast.show();
        final Toast shown = toast;
        new Handler().postDelayed(() -> {
            // Cancelled after 1000 ms, sooner than the 1500 ms used by s(int).
            shown.cancel();
        }, 1000);
    }

    public static void lc(int resId) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(HT.get().getApplication(), null, Toast.LENGTH_LONG);
        // Centered with zero offsets; the l and s variants keep the default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(resId);
        toast.show();
    }

    public static void lc(String text) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(HT.get().getApplication(), null, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(text);
        toast.show();
    }

    public static void sc(int resId) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(HT.get().getApplication(), null, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(resId);
        toast.show();
    }

    public static void sc(String text) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(HT.get().getApplication(), null, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(text);
        toast.show();
    }

    public static void sv(View view) {
        if (toast != null) toast.cancel();
        // A view toast is built with the constructor instead of makeText, so its duration and view
        // are set here before show().
        toast = new Toast(HT.get().getApplication());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    public static void lv(View view) {
        if (toast != null) toast.cancel();
        toast = new Toast(HT.get().getApplication());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }


    public static void svc(View view) {
        if (toast != null) toast.cancel();
        toast = new Toast(HT.get().getApplication());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        // Centered like sc, but showing the caller's view instead of text.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void lvc(View view) {
        if (toast != null) toast.cancel();
        toast = new Toast(HT.get().getApplication());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void success(View view) {
        // Same steps as svc: a short, centered toast that shows the given view.
        if (toast != null) toast.cancel();
        toast = new Toast(HT.get().getApplication());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
