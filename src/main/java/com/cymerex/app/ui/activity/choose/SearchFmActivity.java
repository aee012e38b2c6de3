/*
 * Lets the user pick one FM source from a two-level tree of groups and stations by searching their
 * names, then reports the pick. initView reads the preset source id and asks the presenter for the
 * FM list, and soundFmList builds the full tree into soundList and checks the matching preset. A
 * search action filters soundList into searchList by group or station name and shows it. Tapping a
 * station makes it the only checked one. Confirm posts a CheckStatusEvent with the chosen id and
 * closes, or shows a toast when nothing is chosen.
 */
package com.cymerex.app.ui.activity.choose;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.cymerex.app.R;
import com.cymerex.app.event.CheckStatusEvent;
import com.cymerex.app.mvp.contract.choose.SearchFmContract;
import com.cymerex.app.mvp.model.FmInfo;
import com.cymerex.app.mvp.model.RootNode;
import com.cymerex.app.mvp.model.SecondNode;
import com.cymerex.app.mvp.presenter.choose.SearchFmPresenter;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.adapter.choose.ChooseSoundAdapter;
import com.cymerex.app.utils.T;
import com.cymerex.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchFmActivity extends BaseActivity implements SearchFmContract.View {

    @BindView(R.id.et_search)
    AutoCompleteTextView etSearch;
    @BindView(R.id.iv_search_clear)
    ImageView ivSearchClear;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rv_sound)
    RecyclerView rvSound;
    @BindView(R.id.tv_confirm_tag)
    TextView tvConfirm;

    private SearchFmPresenter presenter = new SearchFmPresenter(this);
    private ChooseSoundAdapter soundAdapter;

    /**
     * Compared as a string with each station id to restore the earlier pick; stays null when the
     * intent has no extras.
     */
    private String id;//传入的已选FM源id

    /**
     * At most one station is held here at a time; a tap replaces it, and upFmList may set it from
     * the preset id.
     */
    private SecondNode selectNode;//选择的FM

    /**
     * Rows on screen; search() swaps in a new list each time.
     */
    private List<BaseNode> searchList = new ArrayList<>();
    /**
     * The full tree from the last presenter reply; search reads from it and never changes it.
     */
    private List<BaseNode> soundList = new ArrayList<>();


    @Override
    public int getLayoutResource() {
        return R.layout.activity_search_fm;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("extra_data");
        }

        etSearch.setHint(R.string.str_search_group_or_station_name);

        // The adapter starts with the empty searchList, so no rows appear until a search runs.
        soundAdapter = new ChooseSoundAdapter(searchList, "fm");
        rvSound.setAdapter(soundAdapter);

        setListener();

        presenter.getSoundFmList();
    }

    private void setListener() {
        // A blank query is consumed with no filtering, so the shown list stays as it was.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!"".equals(etSearch.getText().toString().trim())) {
                    Utils.hideKeyBoard(this);
                    soundAdapter.setSearchContent(etSearch.getText().toString().trim());
                    search(etSearch.getText().toString().trim());
                }
                return true;
            }
            return false;
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon follows whether the trimmed text is empty.
                if ("".equals(etSearch.getText().toString().trim())) {
                    ivSearchClear.setVisibility(View.INVISIBLE);
                } else {
                    ivSearchClear.setVisibility(View.VISIBLE);
                }
            }
        });

        // Only station rows react: the old pick is unchecked, this one checked and the whole list
        // redrawn. Tapping the same station again leaves it checked.
        soundAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.layout_child_item) {
                BaseNode baseNode = (BaseNode) adapter.getData().get(position);
                if (baseNode instanceof SecondNode) {
                    SecondNode secondNode = (SecondNode) baseNode;
                    if (selectNode != null) {
                        selectNode.setCheck(false);
                    }
                    secondNode.setCheck(true);
                    adapter.notifyDataSetChanged();
                    selectNode = secondNode;
                }
            }
        });
    }

    //根据关键词显示节点
    private void search(String searchText) {
        // A group is kept when its own name contains the query, or otherwise when any of its
        // station names does, and it is added once. Matching is a case-sensitive substring test.
        // Example: the query "Rock" keeps the group "Rock Hits" and also the group "News" that
        // holds the station "Rock FM". A kept group keeps all of its stations.
        searchList = new ArrayList<>();
        for (BaseNode node : soundList) {
            if (node instanceof RootNode) {
                RootNode rootNode = (RootNode) node;
                if (rootNode.getName().contains(searchText)) {
                    searchList.add(node);
                    if (rootNode.getChildNode() != null) {
                        rootNode.getChildNode().size();
                    }
                } else {
                    if (rootNode.getChildNode() == null || rootNode.getChildNode().size() <= 0) {
                        continue;
                    }
                    for (BaseNode secondNode1 : rootNode.getChildNode()) {
                        if (secondNode1 instanceof SecondNode) {
                            if (((SecondNode) secondNode1).getName().contains(searchText)) {
                                if (!searchList.contains(node)) {
                                    searchList.add(node);
                                }
                                rootNode.getChildNode().size();
                                break;
                            }
                        }
                    }
                }
            }
        }
        soundAdapter.setList(searchList);
    }

    @OnClick({R.id.iv_search_clear, R.id.tv_confirm_tag, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search_clear:
                // The text and the shown list are both emptied, but selectNode is kept, so confirm
                // still reports the last pick.
                etSearch.setText("");
                searchList.clear();
                soundAdapter.setList(searchList);
                break;
            case R.id.tv_confirm_tag:
                // The preset station counts as a pick, so confirming without a tap reports it
                // again.
                if (selectNode != null) {
                    EventBus.getDefault().post(new CheckStatusEvent(selectNode.getId(), true));
                    finish();
                } else {
                    T.s(getString(R.string.str_please_select_a_radio_station));
                }
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
    }

    @Override
    public void soundFmList(List<FmInfo> fmInfoList) {
        upFmList(fmInfoList);
    }


    private void upFmList(List<FmInfo> list) {
        // Cleared first, so a repeated reply replaces the tree instead of adding to it.
        soundList.clear();
        // Only the first FmInfo's groups are read, and an empty list leaves the tree empty.
        if (list == null || list.isEmpty()) {
            return;
        }
        List<FmInfo.ChildListBean> childBeans = list.get(0).getChildList();
        // Each group becomes a RootNode holding one SecondNode per source, in the order received.
        for (FmInfo.ChildListBean childBean : childBeans) {
            List<BaseNode> secondNodeList = new ArrayList<>();
            for (FmInfo.ChildListBean.FmSourceListBean sourceBean : childBean.getFmSourceList()) {
                SecondNode secondNode = new SecondNode();
                secondNode.setName(sourceBean.getFmSourceName());
                secondNode.setId(sourceBean.getFmSourceId());
                // With no preset id every station starts unchecked and selectNode is not set here.
                if (id != null) {
                    if (id.equals(String.valueOf(secondNode.getId()))) {
                        secondNode.setCheck(true);
                        selectNode = secondNode;
                    }
                }
                secondNodeList.add(secondNode);
            }
            RootNode rootNode = new RootNode();
            rootNode.setName(childBean.getFmSourceGroupName());
            rootNode.setId(childBean.getFmSourceGroupId());
            rootNode.setChildNode(secondNodeList);
            soundList.add(rootNode);
        }
    }
}
