/*
 * Shows a list of bitmaps picked for feedback, one image per row, using a row layout supplied by
 * the caller.
 */
package com.cymerex.app.ui.adapter.choose;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.R;

import java.util.List;

/**
 * 描述：选择反馈图片adapter
 */
public class ChooseFeedbackImageAdapter extends BaseQuickAdapter<Bitmap, BaseViewHolder> {


    public ChooseFeedbackImageAdapter(int layoutResId, List<Bitmap> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Bitmap item) {
        // The bitmap is set as the view's background, not its image source, so it stretches to the
        // view's bounds. The layout passed in must contain a view with id iv.
        helper.getView(R.id.iv).setBackground(new BitmapDrawable(getContext().getResources(), item));
    }

}
