package com.cymerex.app.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈管理
 * Keeps every open BaseActivity: each one adds itself in onCreate and removes itself in
 * onDestroy. popAllActivity finishes all of them, for logout, token expiry and quitting the app.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activityList = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack get() {
        return INSTANCE;
    }

    public void pushActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes every activity on the stack. The list is copied and cleared first, because the
     * finished activities remove themselves again in onDestroy.
     */
    public void popAllActivity() {
        List<Activity> activities = new ArrayList<>(activityList);
        activityList.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
