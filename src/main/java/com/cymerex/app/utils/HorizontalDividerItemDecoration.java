/*
 * Leaves a gap of size px under each qualifying item of a RecyclerView and paints a filled
 * rectangle of the chosen color into that gap. getItemOffsets and onDraw both ask hasDivider, so
 * the reserved space and the painted lines always match. Builder starts from a 1 px light grey
 * line and no line under the last item.
 */
package com.cymerex.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线: a horizontal line of the given size (px) and color below each item of a vertical
 * list, except below the last one unless showLastDivider was set. Built with {@link Builder}.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int size;
    private final boolean showLastDivider;
    private final Paint paint;

    private HorizontalDividerItemDecoration(Builder builder) {
        this.size = builder.size;
        this.showLastDivider = builder.showLastDivider;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(builder.color);
        this.paint.setStyle(Paint.Style.FILL);
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        // Items that are being removed or are not yet bound report NO_POSITION and get neither
        // space nor a line.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return false;
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        // With 5 items, positions 0 to 3 get a line, and position 4 gets one only when
        // showLastDivider is set.
        return showLastDivider || position < count - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (hasDivider(view, parent)) {
            // Space is added only below the item, and onDraw paints into exactly this strip.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The line spans the list's width inside its horizontal padding, not the child's own left
        // and right edges.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin and follows translationY, so it
            // moves with the item while it is animated. Example: bottom 300, margin 8 and
            // translation 0 give a rectangle from 308 to 308 + size.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    public static class Builder {

        /**
         * Defaults used when the caller sets nothing: 1 px, light grey, and no line under the last
         * item.
         */
        private int size = 1;
        private int color = Color.LTGRAY;
        private boolean showLastDivider;

        public Builder(Context context) {
        }

        /**
         * Line thickness in px.
         */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        /**
         * Line color as a color int (not a resource id).
         */
        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /**
         * There is no matching call to turn this off again once it is set.
         */
        public Builder showLastDivider() {
            this.showLastDivider = true;
            return this;
        }

        /**
         * The decoration copies these values when it is built, so later changes to the builder do
         * not affect decorations already built.
         */
        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }

}
