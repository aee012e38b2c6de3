package com.cymerex.app.utils;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 播放图标旋转动画
 */
public class AnimUtils {

    /**
     * Spins the view around its centre, one turn every 2 s, until stopRotationAnim. A view that
     * is already spinning is left as it is.
     */
    public static void playRotationAnim(Activity activity, ImageView imageView) {
        if (imageView == null) return;
        Animation current = imageView.getAnimation();
        if (current != null && current.hasStarted() && !current.hasEnded()) {
            return;
        }
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(AnimationUtils.loadInterpolator(activity, android.R.anim.linear_interpolator));
        imageView.startAnimation(animation);
    }

    public static void stopRotationAnim(ImageView imageView) {
        if (imageView == null) return;
        imageView.clearAnimation();
    }

}
