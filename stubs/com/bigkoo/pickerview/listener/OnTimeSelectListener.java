package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for Android-PickerView's OnTimeSelectListener: the confirmed date, with the View that
 * was given to TimePickerView.show(View).
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
