/*
 * Lets the user search a grouped sound list (music, text or record groups, each holding child
 * items) and check or uncheck groups and items, then sends the resulting states back over
 * EventBus. initView reads the intent extras, takes ChooseSoundActivity.soundList as soundList and
 * builds the adapter over searchList, then wires the search box and row clicks. A search builds a
 * fresh searchList from soundList for the adapter to show. Check state lives on the RootNode and
 * SecondNode objects, which both lists share, so a toggle on a search result also changes
 * soundList. ClearAllCheckStatusEvent and CheckStatusEvent update nodes here, and confirming posts
 * one CheckStatusEvent per item and then finishes.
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
import com.cymerex.app.event.ClearAllCheckStatusEvent;
import com.cymerex.app.mvp.contract.choose.SearchSoundContract;
import com.cymerex.app.mvp.model.MusicInfo;
import com.cymerex.app.mvp.model.RecordGroupInfo;
import com.cymerex.app.mvp.model.RootNode;
import com.cymerex.app.mvp.model.SecondNode;
import com.cymerex.app.mvp.model.TextInfo;
import com.cymerex.app.mvp.presenter.choose.SearchSoundPresenter;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.adapter.choose.ChooseSoundAdapter;
import com.cymerex.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择声源批量
 */
@SuppressWarnings("unchecked")
public class SearchSoundActivity extends BaseActivity implements SearchSoundContract.View {

    @BindView(R.id.et_search)
    AutoCompleteTextView etSearch;
    @BindView(R.id.iv_search_clear)
    ImageView ivSearchClear;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_search_result)
    TextView tvSearchResult;
    @BindView(R.id.rv_sound)
    RecyclerView rvSound;
    @BindView(R.id.tv_select_num)
    TextView tvSelectNum;
    @BindView(R.id.tv_confirm_tag)
    TextView tvConfirm;

    /**
     * Value of the "extra_data" extra; "music", "text" or "record" choose the search hint, and the
     * value is also passed to the adapter.
     */
    private String type;
    /**
     * Comma-separated ids from the "extra_data_id" extra; the up*List methods check every item
     * whose id appears in it.
     */
    private String ids;
    private SearchSoundPresenter presenter;
    private ChooseSoundAdapter soundAdapter;
    private List<BaseNode> searchList;//搜索出来的列表
    private List<BaseNode> soundList;//全部声源列表
    /**
     * Running count of checked items, raised and lowered by toggles and events and held at zero or
     * above; the label shows ChooseSoundActivity.selectSoundList's size instead.
     */
    private int selectNum;

    /**
     * The lists are created before initView runs, so searchList already exists when getSearchList
     * hands it to the adapter.
     */
    public SearchSoundActivity() {
        presenter = new SearchSoundPresenter(this);
        searchList = new ArrayList<>();
        soundList = new ArrayList<>();
        selectNum = 0;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_search_sound;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so EventBus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery is needed because both handlers refresh the adapter and a TextView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClearAllCheckStatusEvent event) {
        clearCheckAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CheckStatusEvent event) {
        check(event.getId(), event.isCheck());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // setAdapterListener uses soundAdapter, which getSearchList creates only when the intent
        // carries extras, so this order must hold.
        EventBus.getDefault().register(this);
        getSearchList();
        setSearchListener();
        setAdapterListener();
    }

    private void setAdapterListener() {
        // Group rows: the clicked group's id is looked up in searchList and its check is flipped;
        // selectNum moves up or down by the count that RootNode.setCheck returns.
        soundAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_group_check_status) {
                RootNode rootNode = (RootNode) adapter.getData().get(position);
                int id = rootNode.getId();
                for (int i = 0; i < searchList.size(); i++) {
                    RootNode root = (RootNode) searchList.get(i);
                    if (root.getId() == id) {
                        //要改变选中状态的组
                        int count = root.setCheck(!root.isCheck());
                        if (root.isCheck()) {
                            //选中为正
                            selectNum += count;
                        } else {
                            //取消为负
                            selectNum -= count;
                        }
                        soundAdapter.setList(searchList);
                        break;
                    }
                }
            } else {
                // Child rows: the flat position is mapped to a group by adding one per group
                // header plus its children; with groups of 2 and 3 children, position 4 leaves
                // count at 1 for the first group (4 > 3) and 3 after it, then count 4 for the
                // second (4 ≤ 7), so child 4 − 4 = 0 of that group is taken.
                int count = 0;
                for (int i = 0; i < searchList.size(); i++) {
                    RootNode root = (RootNode) searchList.get(i);
                    count++;
                    if (root.getChildNode() != null) {
                        if (position <= root.getChildNode().size() + count) {
                            //点击的位置就是这组
                            SecondNode secondNode = (SecondNode) root.getChildNode().get(position - count);
                            if (secondNode.isCheck()) {
                                // The check keeps an uncheck from taking selectNum below zero.
                                if (selectNum > 0) {
                                    //已经被标记选中，改为取消选中
                                    selectNum -= 1;
                                }
                            } else {
                                //没有被选中
                                selectNum += 1;
                            }
                            //从根据选中，改为不选中，或可以选中则选中
                            secondNode.setCheck(!secondNode.isCheck());
                            soundAdapter.setList(searchList);
                            break;
                        }
                        count += root.getChildNode().size();
                    }
                }
            }
            // A group uncheck can subtract more than selectNum holds, so the count is clamped
            // here.
            if (selectNum < 0) {
                selectNum = 0;
            }
            tvSelectNum.setText(String.format(getString(R.string.str_format_selected_num), ChooseSoundActivity.selectSoundList.size()));
        });
    }

    private void setSearchListener() {
        //监听软件盘搜索
        etSearch.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                if (!"".equals(etSearch.getText().toString().trim())) {
                    Utils.hideKeyBoard(SearchSoundActivity.this);
                    // The adapter gets the same trimmed keyword that is used for the search.
                    soundAdapter.setSearchContent(etSearch.getText().toString().trim());
                    search(etSearch.getText().toString().trim());
                }
                //处理事件
                return true;
            }
            return false;
        });
        //监听搜索框输入
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the trimmed text is non-empty, and hides
                // without shifting the layout.
                if ("".equals(etSearch.getText().toString().trim())) {
                    ivSearchClear.setVisibility(View.INVISIBLE);
                } else {
                    ivSearchClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Matching uses case-sensitive String.contains. A group whose name matches is added whole;
     * otherwise its first matching child adds it and the loop stops. count adds all children of
     * each added group, so keyword "ab" with children "tab", "cab" and "x" adds the group once and
     * adds 3.
     */
    private void search(String searchContent) {
        //清空原有的，无论有没有搜索结果
        searchList = new ArrayList<>();
        int count = 0;
        for (BaseNode group : soundList) {
            if (group instanceof RootNode) {
                RootNode root = (RootNode) group;
                if (root.getName().contains(searchContent)) {
                    //组名包含
                    searchList.add(group);
                    if (root.getChildNode() != null) {
                        //增加数量
                        count += root.getChildNode().size();
                    }
                } else if (root.getChildNode() != null && root.getChildNode().size() > 0) {
                    for (BaseNode child : root.getChildNode()) {
                        if (child instanceof SecondNode) {
                            SecondNode secondNode = (SecondNode) child;
                            if (secondNode.getName().contains(searchContent)) {
                                if (!searchList.contains(group)) {
                                    //子节点包含关键词，组没有添加过，可以添加
                                    searchList.add(group);
                                }
                                count += root.getChildNode().size();
                                break;
                            }
                        }
                    }
                }
            }
        }
        soundAdapter.setList(searchList);
        // The result label shows count, which is the number of items in the matched groups, not
        // the number of matching names.
        tvSearchResult.setText(String.format(getString(R.string.str_format_search_result), count));
    }

    /**
     * Applies one CheckStatusEvent to soundList: the first item whose id matches takes the state
     * (the events carry item ids; group ids come from another numbering).
     */
    private void check(int id, boolean isCheck) {
        // selectNum changes only when the stored state differs from the event's state, so a
        // repeated event leaves the count as it is.
        boolean find = false;
        for (BaseNode group : soundList) {
            // find lets a child match stop the outer loop too.
            if (find) {
                break;
            }
            if (group instanceof RootNode) {
                RootNode rootNode = (RootNode) group;
                if (rootNode.getChildNode() != null) {
                    for (BaseNode child : rootNode.getChildNode()) {
                        SecondNode secondNode = (SecondNode) child;
                        if (secondNode.getId() == id) {
                            find = true;
                            if (secondNode.isCheck() != isCheck) {
                                if (isCheck) {
                                    selectNum += 1;
                                } else {
                                    selectNum -= 1;
                                }
                            }
                            secondNode.setCheck(isCheck);
                            break;
                        }
                    }
                }
            }
        }
        // Nodes are shared with soundList, so redrawing searchList shows the new state of any
        // visible item.
        soundAdapter.setList(searchList);
        tvSelectNum.setText(String.format(getString(R.string.str_format_selected_num), ChooseSoundActivity.selectSoundList.size()));
    }

    /**
     * Resets the count and calls setCheck(false) on each group; child nodes are left to
     * RootNode.setCheck.
     */
    private void clearCheckAll() {
        selectNum = 0;
        for (BaseNode group : soundList) {
            if (group instanceof RootNode) {
                RootNode rootNode = (RootNode) group;
                rootNode.setCheck(false);
            }
        }
        soundAdapter.setList(searchList);
        tvSelectNum.setText(String.format(getString(R.string.str_format_selected_num), ChooseSoundActivity.selectSoundList.size()));
    }

    //封装总数组
    private void getSearchList() {
        // Without extras nothing is set up: soundAdapter stays null and soundList stays the empty
        // list from the constructor.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("extra_data");
            ids = bundle.getString("extra_data_id");
            soundAdapter = new ChooseSoundAdapter(searchList, type);
            rvSound.setAdapter(soundAdapter);
            tvSearchResult.setText(String.format(getString(R.string.str_format_search_result), 0));
            // A type other than these three leaves soundList empty, so every search finds nothing.
            if (type != null && type.equals("music")) {
                etSearch.setHint(getString(R.string.str_search_playlist_or_song_name));
                // The assignment shares ChooseSoundActivity's list object rather than copying it,
                // so the clear() in the up*List methods and every check change here act on that
                // screen's data.
                soundList = ChooseSoundActivity.soundList;
            }
            if (type != null && type.equals("text")) {
                etSearch.setHint(getString(R.string.str_search_group_or_text_name));
                soundList = ChooseSoundActivity.soundList;
            }
            if (type != null && type.equals("record")) {
                etSearch.setHint(getString(R.string.str_search_group_or_record_name));
                soundList = ChooseSoundActivity.soundList;
            }
        }
        tvSelectNum.setText(String.format(getString(R.string.str_format_selected_num), ChooseSoundActivity.selectSoundList.size()));
    }

    /**
     * Contract callbacks; each passes its list to the matching up*List rebuild.
     */
    @Override
    public void soundMusicList(List<MusicInfo> musicInfos) {
        upMusicList(musicInfos);
    }

    @Override
    public void soundTextList(List<TextInfo> textInfos) {
        upTextList(textInfos);
    }

    @Override
    public void soundRecordList(List<RecordGroupInfo> recordInfos) {
        upRecordList(recordInfos);
    }

    //更新文本列表
    private void upTextList(List<TextInfo> textInfos) {
        // Rebuilds soundList in place from the first element of textInfos, which throws
        // IndexOutOfBoundsException when the list is empty. With ids "12,30", an item with id 30
        // is checked and adds 1 to selectNum. Integer.parseInt throws NumberFormatException on an
        // entry such as " 30" with a space.
        selectNum = 0;
        soundList.clear();
        TextInfo textInfo = textInfos.get(0);
        String[] list = null;
        if (ids != null && !"".equals(ids)) {
            list = ids.split(",");
        }
        for (TextInfo.ChildListBean textGroup : textInfo.getChildList()) {
            List<BaseNode> nodeList = new ArrayList<>();
            for (TextInfo.ChildListBean.TextSourceListBean text : textGroup.getTextSourceList()) {
                SecondNode secondNode = new SecondNode();
                secondNode.setName(text.getTextName());
                secondNode.setId(text.getTextSourceId());
                if (list != null) {
                    for (String s : list) {
                        //判断这个声源是不是选中列表中的
                        if (secondNode.getId() == Integer.parseInt(s)) {
                            secondNode.setCheck(true);
                            selectNum += 1;
                            break;
                        }
                    }
                }
                nodeList.add(secondNode);
            }
            RootNode rootNode = new RootNode();
            rootNode.setName(textGroup.getTextGroupName());
            rootNode.setId(textGroup.getTextSourceGroupId());
            rootNode.setChildNode(nodeList);
            //将root节点添加到总列表
            soundList.add(rootNode);
        }
        tvSelectNum.setText(String.format(getString(R.string.str_format_selected_num), ChooseSoundActivity.selectSoundList.size()));
    }

    //更新音乐列表
    private void upMusicList(List<MusicInfo> musicInfos) {
        // Same rebuild as upTextList, reading playlists and their sys sources instead of text
        // groups.
        selectNum = 0;
        soundList.clear();
        MusicInfo playlistInfo = musicInfos.get(0);
        String[] list = null;
        if (ids != null && !"".equals(ids)) {
            list = ids.split(",");
        }
        for (MusicInfo.ChildListBean playlist : playlistInfo.getChildList()) {
            List<BaseNode> nodeList = new ArrayList<>();
            for (MusicInfo.ChildListBean.SysSourceListBean music : playlist.getSysSourceList()) {
                SecondNode secondNode = new SecondNode();
                secondNode.setName(music.getSysSourceName());
                secondNode.setId(music.getSysSourceId());
                if (list != null) {
                    for (String s : list) {
                        //判断这个声源是不是选中列表中的
                        if (secondNode.getId() == Integer.parseInt(s)) {
                            secondNode.setCheck(true);
                            selectNum += 1;
                            break;
                        }
                    }
                }
                nodeList.add(secondNode);
            }
            RootNode rootNode = new RootNode();
            rootNode.setName(playlist.getSysSourceGroupName());
            rootNode.setId(playlist.getSysSourceGroupId());
            rootNode.setChildNode(nodeList);
            soundList.add(rootNode);
        }
        tvSelectNum.setText(String.format(getString(R.string.str_format_selected_num), ChooseSoundActivity.selectSoundList.size()));
    }

    //更新录音列表
    private void upRecordList(List<RecordGroupInfo> recordGroupInfos) {
        // Same rebuild as upTextList, reading recording groups and their recordings.
        selectNum = 0;
        soundList.clear();
        RecordGroupInfo recordGroupInfo = recordGroupInfos.get(0);
        String[] list = null;
        if (ids != null && !"".equals(ids)) {
            list = ids.split(",");
        }
        for (RecordGroupInfo.ChildListBean recordGroup : recordGroupInfo.getChildList()) {
            List<BaseNode> nodeList = new ArrayList<>();
            for (RecordGroupInfo.ChildListBean.RecordingListBean recording : recordGroup.getRecordingList()) {
                SecondNode secondNode = new SecondNode();
                secondNode.setName(recording.getRecordingName());
                secondNode.setId(recording.getRecordingId());
                if (list != null) {
                    for (String s : list) {
                        //判断这个声源是不是选中列表中的
                        if (secondNode.getId() == Integer.parseInt(s)) {
                            secondNode.setCheck(true);
                            selectNum += 1;
                            break;
                        }
                    }
                }
                nodeList.add(secondNode);
            }
            RootNode rootNode = new RootNode();
            rootNode.setName(recordGroup.getRecordingGroupName());
            rootNode.setId(recordGroup.getRecordingGroupId());
            rootNode.setChildNode(nodeList);
            soundList.add(rootNode);
        }
        tvSelectNum.setText(String.format(getString(R.string.str_format_selected_num), ChooseSoundActivity.selectSoundList.size()));
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void disProgress() {

    }

    @OnClick({R.id.iv_search_clear, R.id.tv_cancel, R.id.tv_confirm_tag, R.id.layout_selected})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search_clear:
                etSearch.setText("");
                // Clears the current search results in place; soundList and the nodes' check
                // states are left untouched.
                searchList.clear();
                soundAdapter.setList(searchList);
                tvSearchResult.setText(String.format(getString(R.string.str_format_search_result), 0));
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_confirm_tag:
                confirmCheck();
                break;
            case R.id.layout_selected:
                // Collects checked items from all of soundList, not only from the search results.
                // The cast to ArrayList holds because getSelectSoundList builds an ArrayList.
                List<SecondNode> list = getSelectSoundList();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("extra_data", (ArrayList) list);
                openActivity(SelectedSoundActivity.class, bundle);
                break;
        }
    }

    /**
     * Every element is cast to RootNode and every child to SecondNode, so soundList must hold only
     * those types or a ClassCastException follows.
     */
    private List<SecondNode> getSelectSoundList() {
        List<SecondNode> list = new ArrayList<>();
        for (BaseNode baseNode : soundList) {
            RootNode root = (RootNode) baseNode;
            if (root.getChildNode() != null) {
                for (BaseNode child : root.getChildNode()) {
                    SecondNode secondNode = (SecondNode) child;
                    if (secondNode.isCheck()) {
                        list.add(secondNode);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Posts an event for every item, checked or not, so receivers can both add and remove items.
     * This activity is still registered until onDestroy, so its own check() also receives each
     * event and, since the states already match, leaves selectNum unchanged.
     */
    private void confirmCheck() {
        for (BaseNode group : soundList) {
            RootNode rootNode = (RootNode) group;
            if (rootNode.getChildNode() != null) {
                for (BaseNode child : rootNode.getChildNode()) {
                    SecondNode secondNode = (SecondNode) child;
                    EventBus.getDefault().post(new CheckStatusEvent(secondNode.getId(), secondNode.isCheck()));
                }
            }
        }
        finish();
    }
}
