package com.superluo.textbannerlibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TextBannerView: shows one line of its data at a time and, while the animator runs,
 * moves on to the next line every 3 seconds (sliding up), wrapping around at the end. A click
 * reports the line shown and its position.
 */
public class TextBannerView extends FrameLayout {

    /**
     * Fixed here, whereas the library takes the interval, animation duration and direction from
     * layout attributes, which this stub ignores.
     */
    private static final long INTERVAL = 3000L;
    private static final long ANIM_DURATION = 500L;

    private final TextView textView;
    private final List<String> datas = new ArrayList<>();
    private int position;
    private boolean running;
    private ITextBannerItemClickListener listener;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            if (!running || datas.size() < 2) {
                return;
            }
            position = (position + 1) % datas.size();
            textView.setText(datas.get(position));
            Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            in.setDuration(ANIM_DURATION);
            textView.startAnimation(in);
            postDelayed(this, INTERVAL);
        }
    };

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            if (listener != null && position < datas.size()) {
                listener.onItemClick(datas.get(position), position);
            }
        });
    }

    public void setDatas(List<String> datas) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        position = 0;
        textView.setText(this.datas.isEmpty() ? "" : this.datas.get(0));
        if (running) {
            removeCallbacks(flip);
            postDelayed(flip, INTERVAL);
        }
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        this.listener = listener;
    }

    public void startViewAnimator() {
        if (!running) {
            running = true;
            postDelayed(flip, INTERVAL);
        }
    }

    public void stopViewAnimator() {
        running = false;
        removeCallbacks(flip);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(flip);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            removeCallbacks(flip);
            postDelayed(flip, INTERVAL);
        }
    }
}
