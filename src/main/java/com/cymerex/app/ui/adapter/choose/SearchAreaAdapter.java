/*
 * Lists area groups found by a search, with page loading. The first match of searchContent in each
 * name is coloured, and the status badge background depends on whether the group has terminals.
 * Callers set searchContent before refreshing so the highlight matches the current query.
 */
package com.cymerex.app.ui.adapter.choose;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.AreaInfo;

import java.util.List;

/**
 * <p>
 * 描述:搜索地区adapter
 * </p>
 */
public class SearchAreaAdapter extends BaseQuickAdapter<AreaInfo.TerminalGroupListBean.RecordsBean, BaseViewHolder>
        implements LoadMoreModule {
    /**
     * An empty value means no highlight. It must not be null, because convert calls equals on it.
     */
    private String searchContent = "";

    public SearchAreaAdapter(List<AreaInfo.TerminalGroupListBean.RecordsBean> data) {
        super(R.layout.item_search_area, data);

    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaInfo.TerminalGroupListBean.RecordsBean info) {


        String groupName = info.getTerminalGroupName();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(groupName);
        // Case-sensitive, and only the first occurrence is coloured. For example, name East Hall
        // with search Hall gives start 5, so indices 5 to 9 are coloured.
        if (!searchContent.equals("") && groupName.contains(searchContent)) {
            int start = groupName.indexOf(searchContent);
            stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary)), start, start + searchContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//إضافة لون
        }
        helper.setText(R.id.tv_area_name, stringBuilder);//地区名称
        // Every badge is marked selected; only its background then varies per row.
        helper.getView(R.id.tv_area_status).setSelected(true);
        // A count above zero gets shape_bt_login; zero or less gets shape_bt_888.
        if (info.getTerminalCount() > 0) {  //是否有设备
            helper.getView(R.id.tv_area_status).setBackgroundResource(R.drawable.shape_bt_login);
        } else {
            helper.getView(R.id.tv_area_status).setBackgroundResource(R.drawable.shape_bt_888);
        }
    }
}
