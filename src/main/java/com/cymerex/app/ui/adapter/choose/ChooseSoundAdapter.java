package com.cymerex.app.ui.adapter.choose;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.RootNode;
import com.cymerex.app.mvp.model.SecondNode;

import java.util.List;

/**
 * 描述：选择音源（文本、音乐、录音、FM）的两级列表 adapter
 * <p>
 * Groups (RootNode) are drawn by RootNodeProvider and their sources (SecondNode) by
 * SecondNodeProvider. Child clicks are reported for the group's check box and for the whole
 * source row. The search content, when set, is highlighted in the names.
 */
public class ChooseSoundAdapter extends BaseNodeAdapter {

    private String searchContent = "";

    /**
     * @param data      树形数据（RootNode 列表）
     * @param audioType 音源类型 "text" / "music" / "record" / "fm"
     */
    public ChooseSoundAdapter(List<BaseNode> data, String audioType) {
        super(data);
        addNodeProvider(new RootNodeProvider(audioType == null ? "" : audioType));
        addNodeProvider(new SecondNodeProvider());
        addChildClickViewIds(R.id.iv_group_check_status, R.id.layout_child_item);
    }

    @Override
    protected int getItemType(@NonNull List<? extends BaseNode> data, int position) {
        BaseNode node = data.get(position);
        if (node instanceof RootNode) {
            return 1;
        } else if (node instanceof SecondNode) {
            return 2;
        }
        return -1;
    }

    public String getSearchContent() {
        return searchContent;
    }

    /**
     * 设置搜索内容，名称中与之相同的部分高亮显示
     */
    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent == null ? "" : searchContent;
    }
}
