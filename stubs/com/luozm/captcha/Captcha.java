package com.luozm.captcha;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * Stand-in for the luozm Captcha slider puzzle. setBitmap(url) downloads the picture on a
 * background thread; a square piece is cut out of it at a random hidden place, which is shown as a
 * dark gap, and the piece starts at the left edge. In mode 1 the SeekBar under the picture moves
 * the piece; in mode 2 the piece is dragged on the picture itself. On release the piece has to be
 * within 3% of the travel from the gap: then onAccess(ms since the drag began) is called and the
 * puzzle stays passed until reset; otherwise the piece goes back to the start and onFailed(count),
 * or onMaxFailed() on the third failure in a row. What the listener returns is shown under the
 * slider. The refresh button (id "refresh" from the app's resources) moves the gap.
 */
public class Captcha extends LinearLayout {

    private static final int MODE_BAR = 1;
    private static final int MAX = 1000;
    private static final float TOLERANCE = 0.03f;
    private static final int MAX_FAILED_COUNT = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final FrameLayout picture;
    private final ImageView image;
    private final View gap;
    private final ImageView piece;
    private final SeekBar seekBar;
    private final TextView status;
    private CaptchaListener listener;
    private Bitmap bitmap;
    private int loadId;
    private int mode = MODE_BAR;
    private float gapX, gapY;
    private int pieceSize;
    private int failCount;
    private boolean passed;
    private long dragStart;

    public interface CaptchaListener {
        String onAccess(long time);

        String onFailed(int failCount);

        String onMaxFailed();
    }

    public Captcha(Context context) {
        this(context, null);
    }

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;

        picture = new FrameLayout(context);
        picture.setMinimumHeight((int) (120 * density));
        picture.setBackgroundColor(Color.LTGRAY);
        image = new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        picture.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        gap = new View(context);
        gap.setBackgroundColor(0xB0000000);
        gap.setVisibility(INVISIBLE);
        picture.addView(gap, new FrameLayout.LayoutParams(0, 0));
        piece = new ImageView(context);
        piece.setScaleType(ImageView.ScaleType.FIT_XY);
        piece.setBackgroundColor(Color.WHITE);
        int border = Math.max(1, (int) density);
        piece.setPadding(border, border, border, border);
        piece.setVisibility(INVISIBLE);
        picture.addView(piece, new FrameLayout.LayoutParams(0, 0));
        ImageView refresh = new ImageView(context);
        int refreshId = getResources().getIdentifier("refresh", "id", context.getPackageName());
        refresh.setId(refreshId != 0 ? refreshId : generateViewId());
        refresh.setImageResource(android.R.drawable.ic_popup_sync);
        refresh.setOnClickListener(v -> reset(true));
        int size = (int) (32 * density);
        picture.addView(refresh, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        addView(picture, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        image.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (r - l != or - ol || b - t != ob - ot) {
                post(this::place);
            }
        });
        picture.setOnTouchListener((v, event) -> mode != MODE_BAR && dragOnPicture(event));

        seekBar = new SeekBar(context);
        seekBar.setMax(MAX);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                place();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragStart = SystemClock.elapsedRealtime();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                check();
            }
        });
        LayoutParams barParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.topMargin = (int) (8 * density);
        addView(seekBar, barParams);

        status = new TextView(context);
        status.setGravity(Gravity.CENTER);
        status.setText("拖动滑块完成拼图");
        addView(status, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCaptchaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    /** 1: move the piece with the slider bar; 2: drag the piece on the picture. */
    public void setMode(int mode) {
        this.mode = mode;
        seekBar.setVisibility(mode == MODE_BAR ? VISIBLE : GONE);
    }

    public void setBitmap(String url) {
        final int id = ++loadId;
        status.setText("加载中...");
        new Thread(() -> {
            Bitmap loaded = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream()) {
                    loaded = BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                loaded = null;
            }
            final Bitmap result = loaded;
            handler.post(() -> {
                if (id != loadId) {
                    return;
                }
                if (result == null) {
                    status.setText("图片加载失败");
                    return;
                }
                bitmap = result;
                image.setImageBitmap(result);
                reset(true);
            });
        }, "captcha-load").start();
    }

    /**
     * Puts the piece back at the start and allows another try; with clearFailed the failure count
     * starts again and the gap moves to a new place.
     */
    public void reset(boolean clearFailed) {
        if (clearFailed) {
            failCount = 0;
            newPuzzle();
        }
        passed = false;
        seekBar.setEnabled(true);
        seekBar.setProgress(0);
        status.setText("拖动滑块完成拼图");
        place();
    }

    private void newPuzzle() {
        if (bitmap == null) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        pieceSize = Math.max(1, Math.min(w, h) / 4);
        // The gap lies in the right part of the picture, away from the piece's start.
        gapX = 0.4f + random.nextFloat() * 0.55f;
        gapY = random.nextFloat();
        int left = Math.round(gapX * (w - pieceSize));
        int top = Math.round(gapY * (h - pieceSize));
        piece.setImageBitmap(Bitmap.createBitmap(bitmap, left, top, pieceSize, pieceSize));
    }

    /** Lays the gap and the piece over the picture as it is scaled on screen. */
    private void place() {
        int viewW = image.getWidth();
        int viewH = image.getHeight();
        if (bitmap == null || pieceSize == 0 || viewW == 0 || viewH == 0) {
            gap.setVisibility(INVISIBLE);
            piece.setVisibility(INVISIBLE);
            return;
        }
        float sx = viewW / (float) bitmap.getWidth();
        float sy = viewH / (float) bitmap.getHeight();
        int pw = Math.round(pieceSize * sx);
        int ph = Math.round(pieceSize * sy);
        float y = gapY * (viewH - ph);
        for (View v : new View[]{gap, piece}) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            if (params.width != pw || params.height != ph) {
                params.width = pw;
                params.height = ph;
                v.setLayoutParams(params);
            }
            v.setTranslationY(y);
            v.setVisibility(VISIBLE);
        }
        gap.setTranslationX(gapX * (viewW - pw));
        piece.setTranslationX(seekBar.getProgress() / (float) MAX * (viewW - pw));
    }

    private boolean dragOnPicture(MotionEvent event) {
        if (passed || bitmap == null || !seekBar.isEnabled()) {
            return false;
        }
        int travel = image.getWidth() - piece.getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragStart = SystemClock.elapsedRealtime();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (travel > 0) {
                    seekBar.setProgress(Math.round((event.getX() - piece.getWidth() / 2f) / travel * MAX));
                }
                return true;
            case MotionEvent.ACTION_UP:
                check();
                return true;
            default:
                return false;
        }
    }

    private void check() {
        if (passed || bitmap == null || !seekBar.isEnabled()) {
            return;
        }
        String message;
        if (Math.abs(seekBar.getProgress() / (float) MAX - gapX) <= TOLERANCE) {
            passed = true;
            seekBar.setEnabled(false);
            long time = SystemClock.elapsedRealtime() - dragStart;
            message = listener != null ? listener.onAccess(time) : null;
        } else {
            failCount++;
            seekBar.setProgress(0);
            if (failCount >= MAX_FAILED_COUNT) {
                // No more tries on this puzzle until it is reset or a new picture is set.
                seekBar.setEnabled(false);
                message = listener != null ? listener.onMaxFailed() : null;
            } else {
                message = listener != null ? listener.onFailed(failCount) : null;
            }
        }
        if (message != null) {
            status.setText(message);
        }
    }
}
