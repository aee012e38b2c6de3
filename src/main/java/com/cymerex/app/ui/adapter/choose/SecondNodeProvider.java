/*
 * Draws the child sound rows of the two-level tree in ChooseSoundAdapter, as view type 2. Each row
 * shows its name with the search text highlighted and a checked or unchecked image from the node's
 * own flag. The click handler is empty, so tapping a child row triggers no action in this
 * provider.
 */
package com.cymerex.app.ui.adapter.choose;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.SecondNode;

/**
 * <p>
 * 描述: 二级节点
 * </p>
 */
public class SecondNodeProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_choose_sound_child;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        SecondNode node = (SecondNode) data;


        // The search text is read from the owning adapter on every bind, which requires that
        // adapter to be a ChooseSoundAdapter. When none is attached, nothing is highlighted.
        ChooseSoundAdapter adapter = (ChooseSoundAdapter) getAdapter();
        String searchContent = "";
        if (adapter != null) {
            searchContent = adapter.getSearchContent();
        }


        String name = node.getName();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(name);
        // Only the first case-sensitive match is coloured. For example, name Rain Song with search
        // Song gives start 5, so indices 5 to 9 are coloured.
        if (!searchContent.equals("") && name.contains(searchContent)) {
            int start = name.indexOf(searchContent);
            stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary)), start, start + searchContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//إضافة لون
        }
        //标题
        helper.setText(R.id.tv_child_name, stringBuilder);
        ImageView checkStatus = helper.getView(R.id.iv_child_check_status);
        // Both branches set an image, so a reused holder never keeps a previous row's state.
        if (node.isCheck()) {
            checkStatus.setImageResource(R.drawable.btn_check_y);//选择框

        } else {
            checkStatus.setImageResource(R.drawable.btn_check_n);//选择框

        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {

    }
}
