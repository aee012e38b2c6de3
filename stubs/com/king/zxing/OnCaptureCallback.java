package com.king.zxing;

/**
 * Stand-in for zxing-lite 1.x's OnCaptureCallback: receives each decoded code. Returning true means
 * the caller handled it; false lets CaptureHelper return it as the activity result and finish.
 */
public interface OnCaptureCallback {
    boolean onResultCallback(String result);
}
