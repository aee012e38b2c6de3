/*
 * A bottom navigation tab: a centered 12sp label with its icon above it and a 2dp gap between
 * them. setTabCheck sets the selected state and tints both the text and the compound drawables,
 * with the primary color when checked and color_888 otherwise.
 */
package com.cymerex.app.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.cymerex.app.R;

/**
 * 底部导航标签
 * <p>
 * An icon above a label. A checked tab is selected and shows icon and label in the primary color,
 * an unchecked one in grey.
 */
public class TabView extends AppCompatTextView {

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                context.getResources().getDisplayMetrics()));
        // Every tab starts out unchecked, with the grey text and tint already applied before any
        // icon or label is set.
        setTabCheck(false);
    }

    /**
     * 设置文字和顶部图标
     */
    public void setTextAndDrawableTop(int textRes, int drawableRes) {
        setText(textRes);
        // The icon goes only in the top slot; 0 leaves the other slots empty, and the drawable
        // keeps its intrinsic size.
        setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
    }

    /**
     * 设置选中状态
     */
    public void setTabCheck(boolean check) {
        setSelected(check);
        int color = ContextCompat.getColor(getContext(), check ? R.color.colorPrimary : R.color.color_888);
        setTextColor(color);
        TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(color));
    }
}
