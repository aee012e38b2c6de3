/*
 * The host must call onCreate before onResume, because onCreate sets the decode hints the scans
 * use; onResume and onPause pair up to start and stop the light sensor and the main-thread scan
 * loop, and onDestroy also frees the beep tone.
 */
package com.king.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for zxing-lite 1.x's CaptureHelper. There is no camera pipeline here: while the screen
 * is resumed it takes the SurfaceView's current picture as the frame (its bitmap background when
 * it has one, otherwise what the view draws) about once a second, and on a tap, and decodes it
 * with ZXing core; an unchanged picture is decoded once (again after onResume or a tap). With
 * continuousScan off, scanning stops at the first code. A decoded text goes to the
 * OnCaptureCallback; if the callback returns false the activity gets it back as result extra
 * "SCAN_RESULT" and finishes. The light sensor shows the torch button when it is darker than
 * tooDarkLux, and the button switches the camera flash.
 */
public class CaptureHelper {

    private static final long SCAN_INTERVAL = 1000L;

    private final Activity activity;
    private final SurfaceView surfaceView;
    private final View ivTorch;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();
    private OnCaptureCallback onCaptureCallback;
    private boolean vibrate;
    private boolean playBeep;
    private boolean fullScreenScan;
    private boolean supportVerticalCode;
    private boolean supportLuminanceInvert;
    private boolean continuousScan;
    private float tooDarkLux = 45f;
    private boolean resumed;
    private boolean torchOn;
    private ToneGenerator toneGenerator;
    private int lastFrameHash;

    private final Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            if (!resumed) {
                return;
            }
            boolean found = scan(false);
            if (resumed && (continuousScan || !found)) {
                handler.postDelayed(this, SCAN_INTERVAL);
            }
        }
    };

    private final SensorEventListener lightListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (ivTorch != null && !torchOn) {
                // Any reading above tooDarkLux hides the button at once, whereas zxing-lite's
                // light manager hides it only at a separate bright-enough level of 100 lux and
                // leaves it as it is in between.
                ivTorch.setVisibility(event.values[0] <= tooDarkLux ? View.VISIBLE : View.INVISIBLE);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * The viewfinderView argument is ignored, and decoding uses only ViewfinderView's static frame
     * rule; zxing-lite's helper keeps the viewfinder and draws found result points on it.
     */
    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView, View ivTorch) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.ivTorch = ivTorch;
    }

    public CaptureHelper(Fragment fragment, SurfaceView surfaceView, ViewfinderView viewfinderView, View ivTorch) {
        this(fragment.requireActivity(), surfaceView, viewfinderView, ivTorch);
    }

    public void setOnCaptureCallback(OnCaptureCallback onCaptureCallback) {
        this.onCaptureCallback = onCaptureCallback;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public CaptureHelper fullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
        return this;
    }

    public CaptureHelper supportVerticalCode(boolean supportVerticalCode) {
        this.supportVerticalCode = supportVerticalCode;
        return this;
    }

    public CaptureHelper supportLuminanceInvert(boolean supportLuminanceInvert) {
        this.supportLuminanceInvert = supportLuminanceInvert;
        return this;
    }

    public CaptureHelper playBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CaptureHelper tooDarkLux(float tooDarkLux) {
        this.tooDarkLux = tooDarkLux;
        return this;
    }

    public CaptureHelper continuousScan(boolean continuousScan) {
        this.continuousScan = continuousScan;
        return this;
    }

    public void onCreate() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        if (ivTorch != null) {
            ivTorch.setOnClickListener(v -> setTorch(!torchOn));
        }
    }

    public void onResume() {
        resumed = true;
        lastFrameHash = 0;
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor light = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) : null;
        if (light != null) {
            sensorManager.registerListener(lightListener, light, SensorManager.SENSOR_DELAY_NORMAL);
        }
        handler.removeCallbacks(scanTask);
        handler.post(scanTask);
    }

    public void onPause() {
        resumed = false;
        handler.removeCallbacks(scanTask);
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensorManager.unregisterListener(lightListener);
        }
        if (torchOn) {
            setTorch(false);
        }
    }

    public void onDestroy() {
        onPause();
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    /** A tap on the preview (where a camera would focus) scans the current frame at once. */
    public boolean onTouchEvent(MotionEvent event) {
        if (resumed && event.getActionMasked() == MotionEvent.ACTION_UP) {
            scan(true);
            return true;
        }
        return false;
    }

    /**
     * The flash is switched through CameraManager.setTorchMode on the first camera that has one,
     * and a failure is swallowed with torchOn still changed; zxing-lite sets the torch through the
     * parameters of the camera it has open.
     */
    private void setTorch(boolean on) {
        try {
            CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
            for (String id : cameraManager.getCameraIdList()) {
                if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    cameraManager.setTorchMode(id, on);
                    break;
                }
            }
        } catch (Exception e) {
            // No camera flash to switch.
        }
        torchOn = on;
        if (ivTorch != null) {
            ivTorch.setSelected(on);
        }
    }

    /** The picture the preview shows now, or null before it has a size. */
    private Bitmap grabFrame() {
        Drawable background = surfaceView.getBackground();
        if (background instanceof BitmapDrawable && ((BitmapDrawable) background).getBitmap() != null) {
            return ((BitmapDrawable) background).getBitmap();
        }
        if (surfaceView.getWidth() <= 0 || surfaceView.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
        surfaceView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Decodes one frame; true when a code was found and reported. A frame identical to the one
     * scanned last is skipped unless forced, so a still picture is reported once.
     */
    private boolean scan(boolean force) {
        Bitmap frame = grabFrame();
        if (frame == null) {
            return false;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        int hash = 31 * Arrays.hashCode(pixels) + width;
        if (!force && hash == lastFrameHash) {
            return false;
        }
        lastFrameHash = hash;
        Result result = decode(width, height, pixels);
        if (result == null && supportVerticalCode) {
            // Turn the frame a quarter so that codes read top to bottom lie horizontally.
            int[] turned = new int[pixels.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    turned[x * height + (height - 1 - y)] = pixels[y * width + x];
                }
            }
            result = decode(height, width, turned);
        }
        if (result == null) {
            return false;
        }
        onResult(result.getText());
        return true;
    }

    private Result decode(int width, int height, int[] pixels) {
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        if (!fullScreenScan) {
            Rect frame = new Rect();
            ViewfinderView.frameRect(width, height, frame);
            if (!frame.isEmpty()) {
                source = source.crop(frame.left, frame.top, frame.width(), frame.height());
            }
        }
        Result result = decode(source);
        if (result == null && supportLuminanceInvert) {
            result = decode(source.invert());
        }
        return result;
    }

    private Result decode(LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void onResult(String text) {
        if (playBeep) {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            }
            // A generated 200 ms tone stands in for zxing-lite's beep, which plays a bundled sound
            // file.
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 200);
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            try {
                if (vibrator != null) {
                    vibrator.vibrate(200);
                }
            } catch (SecurityException e) {
                // No VIBRATE permission.
            }
        }
        if (onCaptureCallback != null && onCaptureCallback.onResultCallback(text)) {
            return;
        }
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
        activity.finish();
    }
}
