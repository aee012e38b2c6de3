/*
 * Spaces the cells of a RecyclerView grid and paints the gaps in one color. getItemOffsets opens
 * the gaps and onDraw fills them; both take the column count from getSpanCount and the last-row
 * test from isLastRow, so they agree on which cells get a bottom line. Each item counts as one
 * column, so the layout's span sizes are not used. The Builder turns dimension and color resources
 * into pixels and a color before build copies them into the decoration's final fields.
 */
package com.cymerex.app.ui.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格分割线: lines of one color between the cells of a grid list. Horizontal lines (between rows)
 * are horizontalSpan thick, vertical lines (between columns) verticalSpan thick; the line under
 * the last row is drawn only with showLastLine. The column count comes from the list's
 * GridLayoutManager (1 for any other layout manager). Built with {@link Builder}.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * In pixels; both thicknesses are 0 unless the Builder sets them.
     */
    private final int horizontalSpan;
    private final int verticalSpan;
    private final boolean showLastLine;
    private final Paint paint;

    private GridItemDecoration(Builder builder) {
        this.horizontalSpan = builder.horizontalSpan;
        this.verticalSpan = builder.verticalSpan;
        this.showLastLine = builder.showLastLine;
        // The same Paint is reused for every rectangle drawn in onDraw.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(builder.color);
        this.paint.setStyle(Paint.Style.FILL);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    /**
     * Start of the last row is the last index minus how far it sits into its row. With 7 items and
     * 3 columns: 7 - (6 % 3) - 1 = 6, so only position 6 is last; with 6 items: 6 - (5 % 3) - 1 =
     * 3, so positions 3 to 5 are. With no items the result is 0 or -1, so any position counts as
     * last.
     */
    private boolean isLastRow(int position, int spanCount, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        int lastRowStart = count - ((count - 1) % spanCount) - 1;
        return position >= lastRowStart;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed has no adapter position; it gets no space, and onDraw skips it the
        // same way.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = getSpanCount(parent);
        int column = position % spanCount;
        // Each cell gives up the same total width, so the columns stay equally wide.
        int left = column * verticalSpan / spanCount;
        // With verticalSpan 30 and 3 columns: column 0 gets left 0, right 20; column 1 gets left
        // 10, right 10; column 2 gets left 20, right 0. Every cell gives up 20, and each gap is 20
        // + 10 = 30. Integer division can leave a pixel of difference.
        int right = verticalSpan - (column + 1) * verticalSpan / spanCount;
        // The last row gets no bottom space unless showLastLine is set, so no blank strip is left
        // under the grid.
        int bottom = showLastLine || !isLastRow(position, spanCount, parent) ? horizontalSpan : 0;
        outRect.set(left, 0, right, bottom);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The margins are added so the lines start outside the item's margins, where
            // getItemOffsets opened the gap.
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            boolean lastColumn = position % spanCount == spanCount - 1;
            boolean drawBottom = showLastLine || !isLastRow(position, spanCount, parent);
            if (drawBottom) {
                // A bottom line that is not in the last column runs on by verticalSpan, so it also
                // fills the corner where the column gap crosses it.
                c.drawRect(left, bottom, lastColumn ? right : right + verticalSpan,
                        bottom + horizontalSpan, paint);
            }
            if (!lastColumn) {
                // The column line reaches down through the row gap when a bottom line is drawn, so
                // the two lines meet with no hole.
                c.drawRect(right, top, right + verticalSpan,
                        drawBottom ? bottom + horizontalSpan : bottom, paint);
            }
        }
    }

    public static class Builder {

        private final Context context;
        private int horizontalSpan;
        private int verticalSpan;
        /**
         * Transparent by default, so nothing shows until setColorResource is called.
         */
        private int color = Color.TRANSPARENT;
        private boolean showLastLine;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Thickness of the lines between rows, as a dimension resource.
         */
        public Builder setHorizontalSpan(@DimenRes int dimenRes) {
            // getDimensionPixelSize rounds to whole pixels, and a size that is not zero never
            // rounds down to 0.
            this.horizontalSpan = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        /**
         * Thickness of the lines between columns, as a dimension resource.
         */
        public Builder setVerticalSpan(@DimenRes int dimenRes) {
            this.verticalSpan = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        /**
         * Line color, as a color resource.
         */
        public Builder setColorResource(@ColorRes int colorRes) {
            this.color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setShowLastLine(boolean showLastLine) {
            this.showLastLine = showLastLine;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
