package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for Android-PickerView's TimePickerView: a panel at the bottom of the decor view with
 * cancel/confirm buttons and one NumberPicker wheel for each field switched on by setType (year,
 * month, day, hour, minute, second). It opens on the current time; wheels that are not shown keep
 * that time's value. Confirm hands the picked Date and the View given to show(View) to the
 * OnTimeSelectListener; a tap outside the panel or cancel closes it.
 */
public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final PickerOptions options;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar initial = Calendar.getInstance();
    private ViewGroup decorView;
    private FrameLayout root;
    private View target;

    public TimePickerView(PickerOptions options) {
        this.options = options;
    }

    public void show(View v) {
        target = v;
        if (root == null) {
            root = createViews(options.context);
        }
        if (root.getParent() == null) {
            decorView().addView(root);
        }
    }

    private ViewGroup decorView() {
        if (decorView == null) {
            decorView = options.decorView != null ? options.decorView
                    : ((Activity) options.context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return decorView;
    }

    /**
     * Closing removes the panel at once, while the library's picker first plays a slide-out
     * animation and detaches the view when it ends; show() here likewise attaches the panel
     * without the library's slide-in.
     */
    private void dismiss() {
        if (root != null && root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    private Date getDate() {
        Calendar calendar = (Calendar) initial.clone();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null && i != 2) {
                calendar.set(FIELDS[i], i == 1 ? wheels[i].getValue() - 1 : wheels[i].getValue());
            }
        }
        int day = wheels[2] != null ? wheels[2].getValue() : initial.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar.getTime();
    }

    /** Keeps the day wheel within the length of the picked month. */
    private void updateDayRange() {
        if (wheels[2] == null) {
            return;
        }
        Calendar calendar = (Calendar) initial.clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (wheels[0] != null) {
            calendar.set(Calendar.YEAR, wheels[0].getValue());
        }
        if (wheels[1] != null) {
            calendar.set(Calendar.MONTH, wheels[1].getValue() - 1);
        }
        wheels[2].setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private FrameLayout createViews(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        float textPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics());
        int pad = (int) (12 * density);

        FrameLayout overlay = new FrameLayout(context);
        overlay.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setBackgroundColor(0x60000000);
        overlay.setOnClickListener(v -> dismiss());

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        overlay.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.rgb(0xf5, 0xf5, 0xf5));
        TextView cancel = new TextView(context);
        cancel.setText(options.textContentCancel);
        cancel.setTextColor(options.textColorCancel);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> {
            if (options.cancelListener != null) {
                options.cancelListener.onClick(v);
            }
            dismiss();
        });
        TextView submit = new TextView(context);
        submit.setText(options.textContentConfirm);
        submit.setTextColor(options.textColorConfirm);
        submit.setPadding(pad, pad, pad, pad);
        submit.setOnClickListener(v -> {
            Date date = getDate();
            dismiss();
            if (options.timeSelectListener != null) {
                options.timeSelectListener.onTimeSelect(date, target);
            }
        });
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        panel.addView(bar);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        // In this stub the visible-item count and line spacing only set the wheel height. The
        // library's own wheels use them to lay out that many rows at that spacing, whereas
        // NumberPicker keeps its own row count.
        int height = (int) (options.itemsVisibleCount * textPx * options.lineSpacingMultiplier);
        NumberPicker.Formatter twoDigits = value -> String.format("%02d", value);
        for (int i = 0; i < FIELDS.length; i++) {
            if (options.type == null || i >= options.type.length || !options.type[i]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(context);
            int value = initial.get(FIELDS[i]);
            switch (i) {
                case 0:
                    wheel.setMinValue(START_YEAR);
                    wheel.setMaxValue(END_YEAR);
                    break;
                case 1:
                    wheel.setMinValue(1);
                    wheel.setMaxValue(12);
                    value += 1;
                    break;
                case 2:
                    wheel.setMinValue(1);
                    wheel.setMaxValue(initial.getActualMaximum(Calendar.DAY_OF_MONTH));
                    break;
                case 3:
                    wheel.setMinValue(0);
                    wheel.setMaxValue(23);
                    break;
                default:
                    wheel.setMinValue(0);
                    wheel.setMaxValue(59);
                    break;
            }
            if (i > 0) {
                wheel.setFormatter(twoDigits);
            }
            wheel.setValue(value);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setVerticalFadingEdgeEnabled(options.isAlphaGradient);
            wheel.setFadingEdgeLength(height / 3);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                updateDayRange();
                if (options.timeSelectChangeListener != null) {
                    options.timeSelectChangeListener.onTimeSelectChanged(getDate());
                }
            });
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
            TextView label = new TextView(context);
            label.setText(LABELS[i]);
            label.setPadding(0, 0, pad / 2, 0);
            row.addView(label);
        }
        panel.addView(row);
        return overlay;
    }
}
