/*
 * Hosts two child fragments, a task schedule list and a task plan list, under a toolbar with two
 * titles, and switches between them by hiding one child and showing or adding the other. The
 * selected tab is kept in indexSelected, saved in onSaveInstanceState and restored in
 * initFragment, which finds any recreated children by tag. checkFragment opens a transaction in
 * the shared fragmentTransaction field, setIndex adds the hide of the old tab to it, and
 * checkFragment then commits it. The right toolbar button opens a menu for creating a task or a
 * plan, and the left one opens search.
 */
package com.cymerex.app.ui.fragment.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.MenuInfo;
import com.cymerex.app.ui.activity.task.EditPlanActivity;
import com.cymerex.app.ui.activity.task.EditTaskActivity;
import com.cymerex.app.ui.activity.task.SearchTaskPlanActivity;
import com.cymerex.app.ui.fragment.BaseFragment;
import com.cymerex.app.ui.fragment.task.TaskPlanFragment;
import com.cymerex.app.ui.fragment.task.TaskScheduleFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * <p>Description: 日程任务 Fragment.</p>
 *
 */
public class TaskFragment extends BaseFragment {

    private static final int TAB_TASK_SCHEDULE = 0;
    private static final int TAB_TASK_PLAN = 1;

    private static final String TAB_SELECTED = "tab_selected";
    private FragmentManager fragmentManager;
    /**
     * Indexed by TAB_TASK_SCHEDULE and TAB_TASK_PLAN. Each tag is attached when its child is added
     * and is used later to find the child again, so this order must match those constants.
     */
    private static final String[] FRAGMENT_TAG = new String[]{"TaskScheduleFragment", "TaskPlanFragment"};
    private FragmentTransaction fragmentTransaction;
    private TaskScheduleFragment taskScheduleFragment;
    private TaskPlanFragment taskPlanFragment;
    @BindView(R.id.tool_left)
    ImageView toolLeft;
    @BindView(R.id.tool_title_1)
    TextView toolTitle1;
    @BindView(R.id.tool_title_status_1)
    View toolTitleStatus1;
    @BindView(R.id.tool_title_2)
    TextView toolTitle2;
    @BindView(R.id.tool_title_status_2)
    View toolTitleStatus2;
    @BindView(R.id.tool_right)
    ImageView toolRight;

    /**
     * The tab now shown; setIndex reads the old value before it overwrites it.
     */
    private int indexSelected = 0;
    /**
     * Time of the last tap on the already selected tab, or 0 when none is pending.
     */
    private long lastClickTime;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_task;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(TAB_SELECTED, indexSelected);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        toolTitle1.setText(getString(R.string.str_task_schedule));
        toolTitle2.setText(getString(R.string.str_task_plan));
        // Starts with the schedule tab styled as selected; checkFragment then restyles both titles
        // for the tab that is actually selected.
        toolTitle1.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary));
        toolTitle2.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_black));
        toolTitleStatus1.setVisibility(View.VISIBLE);
        toolTitleStatus2.setVisibility(View.INVISIBLE);

        initFragment(savedInstanceState);
    }

    private void initFragment(Bundle savedInstanceState) {
        fragmentManager = getChildFragmentManager();
        // After a restore, the child manager has already brought back any children, so they are
        // found by tag instead of being created again. Both are hidden so that checkFragment
        // leaves only the saved tab visible.
        if (savedInstanceState != null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            indexSelected = savedInstanceState.getInt(TAB_SELECTED, TAB_TASK_SCHEDULE);
            taskScheduleFragment = (TaskScheduleFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG[TAB_TASK_SCHEDULE]);
            taskPlanFragment = (TaskPlanFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG[TAB_TASK_PLAN]);
            if (null != taskScheduleFragment) {
                fragmentTransaction.hide(taskScheduleFragment);
            }
            if (null != taskPlanFragment) {
                fragmentTransaction.hide(taskPlanFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            indexSelected = TAB_TASK_SCHEDULE;
        }

        // On a first start, indexSelected already equals the tab passed here, so setIndex takes
        // its same-tab branch and hides nothing.
        checkFragment(indexSelected);
        addMenu();
    }

    private void addMenu() {
        // The list order matches the positions handled in onMenuItemClick: 0 adds a task and 1
        // adds a plan.
        List<MenuInfo> menuInfoList = new ArrayList<>();
        menuInfoList.add(new MenuInfo(R.drawable.btn_more_add_task, getString(R.string.str_add_task)));
        menuInfoList.add(new MenuInfo(R.drawable.btn_more_add_plan, getString(R.string.str_add_plan)));
        createMenu(menuInfoList, toolRight);
    }

    private void checkFragment(int checkTab) {
        // A new transaction is needed on each switch, because setIndex adds its hide step to this
        // same field before the commit below.
        fragmentTransaction = fragmentManager.beginTransaction();

        switch (checkTab) {
            case TAB_TASK_SCHEDULE:
                toolTitle1.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary));
                toolTitle2.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_black));
                toolTitleStatus1.setVisibility(View.VISIBLE);
                toolTitleStatus2.setVisibility(View.INVISIBLE);
                // A tab's child is added with its tag the first time that tab is chosen and only
                // shown after that, so it is not created twice while the reference is held.
                if (taskScheduleFragment == null) {
                    taskScheduleFragment = new TaskScheduleFragment();
                    fragmentTransaction.add(R.id.layout_fragment, taskScheduleFragment, FRAGMENT_TAG[TAB_TASK_SCHEDULE]);
                } else {
                    fragmentTransaction.show(taskScheduleFragment);
                }

                setIndex(TAB_TASK_SCHEDULE);
                // commitAllowingStateLoss lets the switch go through even after state has been
                // saved; in that case the change may be missing after a restore.
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case TAB_TASK_PLAN:
                toolTitle1.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_black));
                toolTitle2.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary));
                toolTitleStatus1.setVisibility(View.INVISIBLE);
                toolTitleStatus2.setVisibility(View.VISIBLE);
                if (taskPlanFragment == null) {
                    taskPlanFragment = new TaskPlanFragment();
                    fragmentTransaction.add(R.id.layout_fragment, taskPlanFragment, FRAGMENT_TAG[TAB_TASK_PLAN]);
                } else {
                    fragmentTransaction.show(taskPlanFragment);
                }
                setIndex(TAB_TASK_PLAN);
                fragmentTransaction.commitAllowingStateLoss();
                break;
        }
    }

    private void setIndex(int index) {
        // When switching tabs, the previous child is found by the old index's tag and hidden, and
        // the tap timer is reset. requireNonNull throws if no fragment has that tag.
        if (indexSelected != index) {
            Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG[indexSelected]);
            Objects.requireNonNull(fragment);
            fragmentTransaction.hide(fragment);
            lastClickTime = 0L;
        } else {
            // When the same tab is tapped again, a tap more than 500 ms after the recorded one
            // starts a new timing, and one within 500 ms counts as a double tap and clears the
            // timer. For example, with taps at 1000 and 1300 ms, the first records 1000 and the
            // second sees a 300 ms gap and resets to 0. A third tap at 2000 finds 0 and records
            // 2000.
            if (lastClickTime != 0) {
                // 判断双击
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    lastClickTime = System.currentTimeMillis();
                } else {
                    lastClickTime = 0L;
                }
            } else {
                // 首次点击记录点击时间
                lastClickTime = System.currentTimeMillis();
            }
        }

        indexSelected = index;
    }

    @Override
    protected void onMenuItemClick(int position) {
        super.onMenuItemClick(position);
        if (position == 0) {
            // 新建任务
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_data", false);
            openActivity(EditTaskActivity.class, bundle);
        } else if (position == 1) {
            // 新建计划
            openActivity(EditPlanActivity.class);
        }
    }

    @OnClick({R.id.tool_left, R.id.layout_title_1, R.id.layout_title_2, R.id.tool_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tool_left:
                // 任务查找
                openActivity(SearchTaskPlanActivity.class);
                break;
            // Both title areas go through checkFragment. Tapping the current title just shows the
            // same child again and feeds the double-tap timing in setIndex.
            case R.id.layout_title_1:
                checkFragment(TAB_TASK_SCHEDULE);
                break;
            case R.id.layout_title_2:
                checkFragment(TAB_TASK_PLAN);
                break;
            case R.id.tool_right:
                pop.show();
                break;
        }
    }
}
