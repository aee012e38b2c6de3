/*
 * Lets the user pick items of one kind from a two-level tree of groups and their items, and
 * returns a selection list to the caller. The kind (music, text or record) comes from the
 * "extra_data" extra. initView asks ChooseSoundPresenter for the matching list. Its callback
 * rebuilds the static soundList of RootNode groups holding SecondNode items, and pre-checks the
 * ids given in "extra_data_id". Taps on groups and items, the select-all toggle and two EventBus
 * events all change check flags in that tree and move the selectNum counter. The static lists keep
 * their contents until onDestroy clears them.
 */
package com.cymerex.app.ui.activity.choose;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.cymerex.app.R;
import com.cymerex.app.event.CheckStatusEvent;
import com.cymerex.app.event.ClearAllCheckStatusEvent;
import com.cymerex.app.mvp.contract.choose.ChooseSoundContract;
import com.cymerex.app.mvp.model.MusicInfo;
import com.cymerex.app.mvp.model.RecordGroupInfo;
import com.cymerex.app.mvp.model.RootNode;
import com.cymerex.app.mvp.model.SecondNode;
import com.cymerex.app.mvp.model.TextInfo;
import com.cymerex.app.mvp.presenter.choose.ChooseSoundPresenter;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.adapter.choose.ChooseSoundAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseSoundActivity extends BaseActivity implements ChooseSoundContract.View {

    @BindView(R.id.tool_left)
    ImageView toolLeft;
    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.tv_confirm_tag)
    TextView tvConfirm;
    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;

    @BindView(R.id.iv_all_select_status)
    ImageView ivAllSelectStatus;
    @BindView(R.id.layout_select_all)
    LinearLayout layoutSelectAll;
    @BindView(R.id.tv_select_num)
    TextView tvSelectNum;
    @BindView(R.id.rv_sound)
    RecyclerView rvSound;

    private ChooseSoundPresenter presenter = new ChooseSoundPresenter(this);
    private ChooseSoundAdapter soundAdapter;
    /**
     * Static, so the tree is shared by every instance until onDestroy clears it. The adapter is
     * built on this same list object.
     */
    public static List<BaseNode> soundList = new ArrayList<>();
    public static List<SecondNode> selectSoundList = new ArrayList<>();
    /**
     * Running count of checked items. Every path that changes it clamps it at 0.
     */
    private int selectNum = 0;
    private boolean isAllSelect = false;
    private String type, ids;
    @BindView(R.id.tool_right)
    ImageView toolRight;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_choose_sound;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static lists keeps a later instance from starting with this screen's tree
        // or selection. unregister pairs with the register call in initView.
        selectSoundList.clear();
        soundList.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so views can be updated directly. Clearing sets isAllSelect to
     * false and unchecks every group through checkAll; the select-all icon is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClearAllCheckStatusEvent event) {
        isAllSelect = false;
        checkAll();
    }

    /**
     * Delivered on the main thread. It passes the event's item id and check state to check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CheckStatusEvent event) {
        check(event.getId(), event.isCheck());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        EventBus.getDefault().register(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ids = extras.getString("extra_data_id");
            type = extras.getString("extra_data");
            // Only these three type values request data. Any other value, or missing extras,
            // leaves the tree empty, though initSoundList still builds the adapter.
            if (type != null && type.equals("music")) {
                tvSearch.setHint(getString(R.string.str_search_playlist_or_song_name));
                toolTitle.setText(getString(R.string.str_select_music));
                presenter.getSoundMusicList();
            }
            if (type != null && type.equals("text")) {
                tvSearch.setHint(getString(R.string.str_search_group_or_text_name));
                toolTitle.setText(getString(R.string.str_select_text));
                presenter.getSoundTextList();
            }
            if (type != null && type.equals("record")) {
                tvSearch.setHint(getString(R.string.str_search_group_or_record_name));
                toolTitle.setText(getString(R.string.str_select_record));
                presenter.getSoundRecordList();
            }
        }
        initSoundList();
    }

    private void initSoundList() {
        tvSelectNum.setText(String.format(getString(R.string.str_format_selected_num),
                selectSoundList.size()));

        // The adapter receives the static soundList itself, so later setList(soundList) calls
        // redraw from the same list the handlers change.
        soundAdapter = new ChooseSoundAdapter(soundList, type);
        rvSound.setAdapter(soundAdapter);

        soundAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_group_check_status) {
                //检测分组是否选中
                int rootId = ((RootNode) adapter.getData().get(position)).getId();

                // Group icon tap: the tapped row's group id is matched among the top-level nodes.
                // The count that setCheck returns is added when the group becomes checked and
                // subtracted when it becomes unchecked.
                for (int j = 0; j < soundList.size(); j++) {
                    RootNode rootNode = (RootNode) soundList.get(j);
                    if (rootNode.getId() == rootId) {
                        int changeNum = rootNode.setCheck(!rootNode.isCheck());
                        if (rootNode.isCheck()) {
                            selectNum += changeNum;
                        } else {
                            selectNum -= changeNum;
                        }
                        soundAdapter.setList(soundList);
                        break;
                    }
                }
            } else {
                //子列表
                int currentPosition = 0;

                // Any other child view: the flat adapter position is mapped back to a group and an
                // item, with each group taking one position followed by its children. Example with
                // groups of 3 and 2 items and position 5: the first pass sets currentPosition to
                // 1, and since 5 > 3+1 it becomes 4. The second pass makes it 5, 5 <= 2+5 holds,
                // and the item index is 5-5 = 0.
                for (int j = 0; j < soundList.size(); j++) {
                    RootNode rootNode = (RootNode) soundList.get(j);
                    currentPosition++;

                    if (rootNode.getChildNode() != null) {
                        if (position <= rootNode.getChildNode().size() + currentPosition) {
                            SecondNode secondNode = (SecondNode) rootNode.getChildNode().get(position - currentPosition);

                            //检测子节点是否选中
                            if (secondNode.isCheck()) {
                                // Unchecking never drives the count below 0.
                                if (selectNum > 0) {
                                    selectNum--;
                                }
                            } else {
                                selectNum++;
                            }
                            secondNode.setCheck(!secondNode.isCheck());
                            soundAdapter.setList(soundList);
                            break;
                        } else {
                            currentPosition = currentPosition + rootNode.getChildNode().size();
                        }
                    }
                }
            }

            if (selectNum < 0) {
                selectNum = 0;
            }
            tvSelectNum.setText(String.format(getString(R.string.str_format_selected_num),
                    selectSoundList.size()));
        });
    }

    /**
     * Applies a check state to the first item with this id. The events carry item ids only, and
     * group ids come from another numbering, so groups are not matched.
     */
    private void check(int id, boolean isCheck) {
        boolean isBreak = false;

        // isBreak carries the inner loop's match out to this loop, so only the first item with the
        // id changes.
        for (BaseNode baseNode : soundList) {
            if (isBreak) {
                break;
            }

            if (baseNode instanceof RootNode) {
                RootNode rootNode = (RootNode) baseNode;

                if (rootNode.getChildNode() != null) {
                    for (BaseNode secondNodeChild : rootNode.getChildNode()) {
                        SecondNode secondChildNode = (SecondNode) secondNodeChild;
                        if (secondChildNode.getId() == id) {
                            // The count moves only when the state really flips, so a repeated
                            // event with the same state leaves selectNum unchanged.
                            if (secondChildNode.isCheck() != isCheck) {
                                if (isCheck) {
                                    selectNum += 1;
                                } else {
                                    selectNum -= 1;
                                }
                            }
                            secondChildNode.setCheck(isCheck);
                            isBreak = true;
                            break;
                        }
                    }
                }
            }
        }

        // The list is redrawn even when no item matched the id.
        soundAdapter.setList(soundList);

        if (selectNum < 0) {
            selectNum = 0;
        }
        tvSelectNum.setText(String.format(getString(R.string.str_format_selected_num),
                selectSoundList.size()));
    }

    /**
     * Applies the current isAllSelect to every group; callers set the flag before calling.
     * selectNum moves by the count that each group's setCheck returns.
     */
    private void checkAll() {
        for (BaseNode baseNode : soundList) {
            if (baseNode instanceof RootNode) {
                RootNode rootNode = (RootNode) baseNode;
                int changeNum = rootNode.setCheck(isAllSelect);
                if (isAllSelect) {
                    selectNum += changeNum;
                } else {
                    selectNum -= changeNum;
                }
            }
        }

        soundAdapter.setList(soundList);
        if (selectNum < 0) {
            selectNum = 0;
        }
        tvSelectNum.setText(String.format(getString(R.string.str_format_selected_num),
                selectSoundList.size()));
    }

    /**
     * Collects the checked items across all groups in tree order. Each top-level node is cast to
     * RootNode, so soundList must hold only groups.
     */
    private List<SecondNode> getSelectSoundList() {
        List<SecondNode> newSoundList = new ArrayList<>();
        for (BaseNode baseNode : soundList) {
            RootNode rootNode = (RootNode) baseNode;
            if (rootNode.getChildNode() != null) {
                for (BaseNode secondCHildNode : rootNode.getChildNode()) {
                    SecondNode secondNodeChild = (SecondNode) secondCHildNode;
                    if (secondNodeChild.isCheck()) {
                        newSoundList.add(secondNodeChild);
                    }
                }
            }
        }
        return newSoundList;
    }

    /**
     * Joins the checked item ids with commas in tree order. For example, items 3 and 7 checked
     * give "3,7", and nothing checked gives an empty string. This is the same format the upUi
     * methods split from "extra_data_id".
     */
    private String getSelectSoundIds() {
        StringBuilder newSoundList = new StringBuilder();
        for (BaseNode baseNode : soundList) {
            RootNode rootNode = (RootNode) baseNode;
            if (rootNode.getChildNode() != null) {
                for (BaseNode secondCHildNode : rootNode.getChildNode()) {
                    SecondNode secondNodeChild = (SecondNode) secondCHildNode;
                    if (secondNodeChild.isCheck()) {
                        // The builder is empty only before the first id, which decides whether a
                        // comma goes in front.
                        if ("".equals(newSoundList.toString())) {
                            newSoundList.append(secondNodeChild.getId());
                        } else {
                            newSoundList.append(",").append(secondNodeChild.getId());
                        }
                    }
                }
            }
        }
        return newSoundList.toString();
    }

    /**
     * Rebuilds the tree from the first MusicInfo's child list only: each child becomes a RootNode
     * group, and each of its sources a SecondNode item. selectNum is reset, and an empty response
     * gives an empty tree. Each id from the caller then checks the first matching item in each
     * group and adds one to the count.
     */
    private void upUiMusic(List<MusicInfo> musicInfo) {
        selectNum = 0;
        soundList.clear();
        String[] idsArray = null;
        // ids is the caller's comma list; for example, "3,7" pre-checks items 3 and 7.
        // Integer.parseInt below throws NumberFormatException on any part that is not a number.
        if (ids != null && !"".equals(ids)) {
            idsArray = ids.split(",");
        }

        for (MusicInfo.ChildListBean childListBean : musicInfo.isEmpty() ? new ArrayList<MusicInfo.ChildListBean>() : musicInfo.get(0).getChildList()) {
            List<BaseNode> childNodeList = new ArrayList<>();
            for (MusicInfo.ChildListBean.SysSourceListBean sysSourceList : childListBean.getSysSourceList()) {
                SecondNode secondNode = new SecondNode();
                secondNode.setName(sysSourceList.getSysSourceName());
                secondNode.setId(sysSourceList.getSysSourceId());
                childNodeList.add(secondNode);
            }
            RootNode rootNode = new RootNode();
            rootNode.setName(childListBean.getSysSourceGroupName());
            rootNode.setId(childListBean.getSysSourceGroupId());
            rootNode.setChildNode(childNodeList);
            soundList.add(rootNode);
        }

        if (idsArray != null) {
            for (String id : idsArray) {
                for (BaseNode baseNode : soundList) {
                    if (baseNode instanceof RootNode) {
                        RootNode rootNode = (RootNode) baseNode;
                        if (rootNode.getChildNode() == null) {
                            // A group without a child list ends the whole method here, before the
                            // adapter and the counter label are refreshed.
                            return;
                        }
                        for (BaseNode secondNodeChild : rootNode.getChildNode()) {
                            SecondNode secondNode = (SecondNode) secondNodeChild;
                            if (secondNode.getId() == Integer.parseInt(id)) {
                                secondNode.setCheck(true);
                                selectNum += 1;
                                break;
                            }
                        }
                    }
                }
            }
        }

        soundAdapter.setList(soundList);
        tvSelectNum.setText(String.format(getString(R.string.str_format_selected_num), selectSoundList.size()));
    }

    /**
     * Same rebuild as upUiMusic, using the first TextInfo's text groups and their text sources,
     * including the same id pre-check and early return.
     */
    private void upUiText(List<TextInfo> textInfo) {
        selectNum = 0;
        soundList.clear();
        String[] idsArray = null;
        if (ids != null && !"".equals(ids)) {
            idsArray = ids.split(",");
        }

        for (TextInfo.ChildListBean childListBean : textInfo.isEmpty() ? new ArrayList<TextInfo.ChildListBean>() : textInfo.get(0).getChildList()) {
            List<BaseNode> childNodeList = new ArrayList<>();
            for (TextInfo.ChildListBean.TextSourceListBean textSourceList : childListBean.getTextSourceList()) {
                SecondNode secondNode = new SecondNode();
                secondNode.setName(textSourceList.getTextName());
                secondNode.setId(textSourceList.getTextSourceId());
                childNodeList.add(secondNode);
            }
            RootNode rootNode = new RootNode();
            rootNode.setName(childListBean.getTextGroupName());
            rootNode.setId(childListBean.getTextSourceGroupId());
            rootNode.setChildNode(childNodeList);
            soundList.add(rootNode);
        }

        if (idsArray != null) {
            for (String id : idsArray) {
                for (BaseNode baseNode : soundList) {
                    if (baseNode instanceof RootNode) {
                        RootNode rootNode = (RootNode) baseNode;
                        if (rootNode.getChildNode() == null) {
                            return;
                        }
                        for (BaseNode secondNodeChild : rootNode.getChildNode()) {
                            SecondNode secondNode = (SecondNode) secondNodeChild;
                            if (secondNode.getId() == Integer.parseInt(id)) {
                                secondNode.setCheck(true);
                                selectNum += 1;
                                break;
                            }
                        }
                    }
                }
            }
        }

        soundAdapter.setList(soundList);
        tvSelectNum.setText(String.format(getString(R.string.str_format_selected_num),
                selectSoundList.size()));
    }

    /**
     * Same rebuild for recordings: groups come from the first RecordGroupInfo's child list, and
     * items from each group's recording list.
     */
    private void upUiRecord(List<RecordGroupInfo> recordInfo) {
        selectNum = 0;
        soundList.clear();
        String[] idsArray = null;
        if (ids != null && !"".equals(ids)) {
            idsArray = ids.split(",");
        }

        for (RecordGroupInfo.ChildListBean childListBean : recordInfo.isEmpty() ? new ArrayList<RecordGroupInfo.ChildListBean>() : recordInfo.get(0).getChildList()) {
            List<BaseNode> childNodeList = new ArrayList<>();
            for (RecordGroupInfo.ChildListBean.RecordingListBean recordingList : childListBean.getRecordingList()) {
                SecondNode secondNode = new SecondNode();
                secondNode.setName(recordingList.getRecordingName());
                secondNode.setId(recordingList.getRecordingId());
                childNodeList.add(secondNode);
            }
            RootNode rootNode = new RootNode();
            rootNode.setName(childListBean.getRecordingGroupName());
            rootNode.setId(childListBean.getRecordingGroupId());
            rootNode.setChildNode(childNodeList);
            soundList.add(rootNode);
        }

        if (idsArray != null) {
            for (String id : idsArray) {
                for (BaseNode baseNode : soundList) {
                    if (baseNode instanceof RootNode) {
                        RootNode rootNode = (RootNode) baseNode;
                        if (rootNode.getChildNode() == null) {
                            return;
                        }
                        for (BaseNode secondNodeChild : rootNode.getChildNode()) {
                            SecondNode secondNode = (SecondNode) secondNodeChild;
                            if (secondNode.getId() == Integer.parseInt(id)) {
                                secondNode.setCheck(true);
                                selectNum += 1;
                                break;
                            }
                        }
                    }
                }
            }
        }

        soundAdapter.setList(soundList);
        tvSelectNum.setText(String.format(getString(R.string.str_format_selected_num),
                selectSoundList.size()));
    }

    /**
     * One handler serves the back button, search, select-all, selected-list and confirm views,
     * chosen by view id.
     */
    @OnClick({R.id.tool_left, R.id.layout_search, R.id.layout_select_all, R.id.layout_selected, R.id.tv_confirm_tag})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.tool_left:
                finish();
                break;
            case R.id.layout_search:
                // The search screen receives the type and the currently checked ids, in the comma
                // format that getSelectSoundIds builds.
                Bundle bundle = new Bundle();
                bundle.putString("extra_data", type);
                bundle.putString("extra_data_id", getSelectSoundIds());
                openActivity(SearchSoundActivity.class, bundle);
                break;
            case R.id.layout_select_all:
                // The icon is set from the state being entered: the unchecked image when
                // select-all turns off, the checked one when it turns on. After that the flag
                // flips and checkAll applies it to every group.
                if (isAllSelect) {
                    ivAllSelectStatus.setImageResource(R.drawable.btn_check_n);
                } else {
                    ivAllSelectStatus.setImageResource(R.drawable.btn_check_y);
                }
                isAllSelect = !isAllSelect;
                checkAll();
                break;
            case R.id.layout_selected:
                bundle = new Bundle();
                // The cast holds because selectSoundList is created as an ArrayList.
                bundle.putParcelableArrayList("extra_data", (ArrayList<? extends Parcelable>) selectSoundList);
                openActivity(SelectedSoundActivity.class, bundle);
                break;
            case R.id.tv_confirm_tag:
                // Returns result code 1 with selectSoundList under "extra_data", the same code
                // ChoosePlanActivity uses.
                Intent intent = new Intent();
                intent.putExtra("extra_data", (ArrayList<? extends Parcelable>) selectSoundList);
                setResult(1, intent);
                finish();
                break;
        }
    }

    /**
     * Presenter callback for music. The text and record callbacks below route the same way to
     * their own rebuild methods.
     */
    @Override
    public void soundMusicList(List<MusicInfo> musicInfoList) {
        upUiMusic(musicInfoList);
    }

    @Override
    public void soundTextList(List<TextInfo> textInfoList) {
        upUiText(textInfoList);
    }

    @Override
    public void soundRecordList(List<RecordGroupInfo> recordGroupInfoList) {
        upUiRecord(recordGroupInfoList);
    }

    @Override
    public void showProgress() {
        showProgressDialog(false);
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
    }
}
