package com.cymerex.app.ui.activity.choose;

import android.content.Intent;
import android.os.Bundle;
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
import com.cymerex.app.mvp.contract.choose.ChooseFmContract;
import com.cymerex.app.mvp.model.FmInfo;
import com.cymerex.app.mvp.model.RootNode;
import com.cymerex.app.mvp.model.SecondNode;
import com.cymerex.app.mvp.presenter.choose.ChooseFmPresenter;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.adapter.choose.ChooseSoundAdapter;
import com.cymerex.app.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Picks one FM source out of a two-level list: RootNode groups holding SecondNode sources. The
 * source id already chosen comes in extra "extra_data_id" and starts checked. Search opens
 * SearchFmActivity, whose pick comes back as a CheckStatusEvent. Confirm returns the picked
 * source as a one-element list under "extra_data" with result code 1.
 */
public class ChooseFmActivity extends BaseActivity implements ChooseFmContract.View {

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
    @BindView(R.id.rv_sound)
    RecyclerView rvSound;

    private ChooseFmPresenter presenter = new ChooseFmPresenter(this);
    private ChooseSoundAdapter soundAdapter;
    private List<BaseNode> soundList = new ArrayList<>();

    private String id;//传入的已选FM源id

    private SecondNode selectNode;//选择的FM

    @Override
    public int getLayoutResource() {
        return R.layout.activity_choose_fm;
    }

    @Override
    protected void onDestroy() {
        presenter.cancelAllReq();
        // Checked stations also enter the sound choosers' shared selection (see SecondNode); it
        // must not carry them into the next chooser.
        ChooseSoundActivity.selectSoundList.clear();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The pick made on SearchFmActivity replaces the one made here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CheckStatusEvent event) {
        if (event.isCheck()) {
            setCheck(event.getId());
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        EventBus.getDefault().register(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // With no id nothing is preselected.
            id = extras.getString("extra_data_id");
        }

        toolTitle.setText(getString(R.string.str_select_fm));
        tvSearch.setHint(getString(R.string.str_search_group_or_station_name));

        soundAdapter = new ChooseSoundAdapter(soundList, "fm");
        rvSound.setAdapter(soundAdapter);

        soundAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Group rows only expand and collapse; a source row becomes the single choice.
            BaseNode baseNode = (BaseNode) adapter.getData().get(position);
            if (baseNode instanceof SecondNode) {
                setCheck(((SecondNode) baseNode).getId());
            }
        });

        presenter.getFmSoundList();
    }

    /**
     * Single choice: the previous source is unchecked and the first source with this id is
     * checked and kept as selectNode (null when no source has the id).
     */
    private void setCheck(int secondId) {
        if (selectNode != null) {
            selectNode.setCheck(false);
            selectNode = null;
        }
        boolean hasDone = false;
        for (BaseNode node : soundList) {
            if (hasDone) {
                break;
            }
            RootNode rootNode = (RootNode) node;
            if (rootNode.getChildNode() != null) {
                for (BaseNode item : rootNode.getChildNode()) {
                    SecondNode secondNode = (SecondNode) item;
                    if (secondNode.getId() == secondId) {
                        secondNode.setCheck(true);
                        selectNode = secondNode;
                        hasDone = true;
                        break;
                    }
                }
            }
        }
        soundAdapter.setList(soundList);
    }

    /**
     * Rebuilds the tree from the first FmInfo's groups. The incoming id is compared as text, so
     * "12" checks source id 12.
     */
    private void upFmList(List<FmInfo> list) {
        soundList.clear();
        selectNode = null;
        if (list != null && list.size() > 0 && list.get(0).getChildList() != null) {
            for (FmInfo.ChildListBean childBean : list.get(0).getChildList()) {
                List<BaseNode> secondNodeList = new ArrayList<>();
                if (childBean.getFmSourceList() != null) {
                    for (FmInfo.ChildListBean.FmSourceListBean sourceBean : childBean.getFmSourceList()) {
                        SecondNode secondNode = new SecondNode();
                        secondNode.setName(sourceBean.getFmSourceName());
                        secondNode.setId(sourceBean.getFmSourceId());
                        if (selectNode == null && id != null && id.equals(String.valueOf(secondNode.getId()))) {
                            secondNode.setCheck(true);
                            selectNode = secondNode;
                        }
                        secondNodeList.add(secondNode);
                    }
                }
                RootNode rootNode = new RootNode();
                rootNode.setName(childBean.getFmSourceGroupName());
                rootNode.setId(childBean.getFmSourceGroupId());
                rootNode.setChildNode(secondNodeList);
                soundList.add(rootNode);
            }
        }
        soundAdapter.setList(soundList);
    }

    @OnClick({R.id.tool_left, R.id.layout_search, R.id.tv_confirm_tag})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.tool_left:
                finish();
                break;
            case R.id.layout_search:
                Bundle bundle = new Bundle();
                // SearchFmActivity reads the checked source id as text under "extra_data".
                if (selectNode != null) {
                    bundle.putString("extra_data", String.valueOf(selectNode.getId()));
                }
                openActivity(SearchFmActivity.class, bundle);
                break;
            case R.id.tv_confirm_tag:
                if (selectNode == null) {
                    T.s(getString(R.string.str_please_select_a_radio_station));
                    break;
                }
                ArrayList<SecondNode> selectList = new ArrayList<>();
                selectList.add(selectNode);
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("extra_data", selectList);
                // Result code 1, as the other choosers return.
                setResult(1, intent);
                finish();
                break;
        }
    }

    @Override
    public void soundFmList(List<FmInfo> fmInfoList) {
        upFmList(fmInfoList);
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
