/*
 * Lets the user search tasks and plans by keyword, show the matches and act on each one. Typing
 * switches between the saved search history panel and the results list. An IME search action or a
 * tap on a history entry runs inputSearch, which asks the presenter to search and rewrites the
 * history stored through LocalData. The presenter answers through the SearchTaskPlanContact.View
 * callbacks, and EventBus events carrying a row position patch searchTaskPlanInfos in place. The
 * activity registers with EventBus in initView and unregisters in onDestroy, so events are handled
 * only between those two calls.
 */
package com.cymerex.app.ui.activity.task;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.event.DelPlanInfoEvent;
import com.cymerex.app.event.DelTaskInfoEvent;
import com.cymerex.app.event.UpPlanInfoEvent;
import com.cymerex.app.event.UpTaskInfoEvent;
import com.cymerex.app.mvp.contract.OnDialogClickListener;
import com.cymerex.app.mvp.contract.OnInputDialogClickListener;
import com.cymerex.app.mvp.contract.task.SearchTaskPlanContact;
import com.cymerex.app.mvp.model.SearchTaskPlanInfo;
import com.cymerex.app.mvp.presenter.task.SearchTaskPlanPresenter;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.adapter.GridItemDecoration;
import com.cymerex.app.ui.adapter.task.SearchHistoryAdapter;
import com.cymerex.app.ui.adapter.task.SearchTaskPlanAdapter;
import com.cymerex.app.utils.DensityUtils;
import com.cymerex.app.utils.DialogUtils;
import com.cymerex.app.utils.HorizontalDividerItemDecoration;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.cymerex.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchTaskPlanActivity extends BaseActivity implements SearchTaskPlanContact.View {

    @BindView(R.id.layout_search_history)
    RelativeLayout layoutSearchHistory;
    @BindView(R.id.et_search)
    AutoCompleteTextView etSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.iv_delete_search_history)
    ImageView ivDeleteSearchHistory;
    @BindView(R.id.rv_search_history)
    RecyclerView rvSearchHistory;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.iv_search_clear)
    ImageView ivSearchClear;

    /**
     * Built with this activity as its view; every search, copy, start, stop and delete request
     * goes through it, and its results come back through searchSuccess and delTaskOrPlanSuccess.
     */
    private SearchTaskPlanPresenter presenter = new SearchTaskPlanPresenter(this);

    //任务计划信息集合
    private List<SearchTaskPlanInfo> searchTaskPlanInfos = new ArrayList<>();
    /**
     * Created in initView over searchTaskPlanInfos; each change to the list is followed by
     * setList, which also keeps the adapter current after searchSuccess swaps the list reference.
     */
    private SearchTaskPlanAdapter searchTaskPlanAdapter;
    //本地搜索历史列表
    private List<String> searchHistoryList = new ArrayList<>();
    //搜索历史Adapter
    private SearchHistoryAdapter searchHistoryAdapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it the bus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpPlanInfoEvent event) {
        // The position comes from the event, and the list may have shrunk since, for example after
        // a clear or a new search; with 3 rows and position 3 the update is skipped instead of
        // throwing.
        if (searchTaskPlanInfos.size() > event.position) {
            searchTaskPlanInfos.get(event.position).setName(event.name);
            searchTaskPlanInfos.get(event.position).setStartTime(event.startTime);
            searchTaskPlanInfos.get(event.position).setEndTime(event.endTime);
            // After re-setting the list, the load-more footer is kept off and marked ended, as in
            // each event handler here.
            searchTaskPlanAdapter.setList(searchTaskPlanInfos);
            //加载完成后，关闭上拉加载更多
            searchTaskPlanAdapter.getLoadMoreModule().setEnableLoadMore(false);
            searchTaskPlanAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DelPlanInfoEvent event) {
        if (searchTaskPlanInfos.size() > event.position) {
            // Removing shifts every later row up by one, so a position taken before this removal
            // points one row further on afterwards.
            searchTaskPlanInfos.remove(event.position);
            searchTaskPlanAdapter.setList(searchTaskPlanInfos);
            //加载完成后，关闭上拉加载更多
            searchTaskPlanAdapter.getLoadMoreModule().setEnableLoadMore(false);
            searchTaskPlanAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpTaskInfoEvent event) {
        // Same as the plan update, but a task event also carries the task type.
        if (searchTaskPlanInfos.size() > event.position) {
            searchTaskPlanInfos.get(event.position).setName(event.name);
            searchTaskPlanInfos.get(event.position).setStartTime(event.startTime);
            searchTaskPlanInfos.get(event.position).setEndTime(event.endTime);
            searchTaskPlanInfos.get(event.position).setTaskType(event.taskType);
            searchTaskPlanAdapter.setList(searchTaskPlanInfos);
            //加载完成后，关闭上拉加载更多
            searchTaskPlanAdapter.getLoadMoreModule().setEnableLoadMore(false);
            searchTaskPlanAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DelTaskInfoEvent event) {
        // delTaskOrPlanSuccess posts this event, so a delete started from this screen also ends
        // here with the row removed.
        if (searchTaskPlanInfos.size() > event.position) {
            searchTaskPlanInfos.remove(event.position);
            searchTaskPlanAdapter.setList(searchTaskPlanInfos);
            //加载完成后，关闭上拉加载更多
            searchTaskPlanAdapter.getLoadMoreModule().setEnableLoadMore(false);
            searchTaskPlanAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered before any list exists, so events can arrive only after this point.
        EventBus.getDefault().register(this);
        searchTaskPlanAdapter = new SearchTaskPlanAdapter(searchTaskPlanInfos);
        // A 10dp gray divider between result rows, also drawn after the last row.
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .size((int) DensityUtils.dp2px(this, 10)).color(ContextCompat.getColor(HT.get().getApplication(), R.color.color_gray)).showLastDivider().build();
        rv.addItemDecoration(itemDecoration);
        rv.setAdapter(searchTaskPlanAdapter);

        //设置网格分割线
        GridItemDecoration gridItemDecoration = new GridItemDecoration.Builder(this)
                .setHorizontalSpan(R.dimen.dim_task_horizontal_span)
                .setVerticalSpan(R.dimen.dim_task_vertical_span)
                .setColorResource(R.color.color_white)
                .setShowLastLine(true)
                .build();
        rvSearchHistory.addItemDecoration(gridItemDecoration);
        searchHistoryAdapter = new SearchHistoryAdapter(this);
        rvSearchHistory.setAdapter(searchHistoryAdapter);

        // Listeners are attached before the history is loaded, so taps work as soon as entries
        // show.
        setListener();
        getSearchHistory();
    }

    //获取搜索历史记录
    private void getSearchHistory() {
        // Replaces the field with the stored history; the field is the list that is later cleared
        // and saved when the user confirms clearing.
        searchHistoryList = LocalData.getSearchHistory();
        searchHistoryAdapter.setList(searchHistoryList);
    }

    private void setListener() {

        //设置列表条目的点击事件
        searchTaskPlanAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A row tap passes the id, the current-user flag and the row position; type 1 opens
            // plan details and any other type opens task details. The event handlers above index
            // searchTaskPlanInfos by an event's position.
            Bundle extras = new Bundle();
            extras.putInt("extra_data_id", searchTaskPlanInfos.get(position).getId());
            extras.putBoolean("extra_data", searchTaskPlanInfos.get(position).isCurrentUser());//当前登录用户
            if (searchTaskPlanInfos.get(position).getType() == 1) {
                //计划
                extras.putInt("extra_position", position);
                openActivity(PlanDetailsActivity.class, extras);
            } else {
                //任务
                extras.putInt("extra_position", position);
                openActivity(TaskDetailsActivity.class, extras);
            }
        });

        //设置列表子条目的点击事件
        searchTaskPlanAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Child views of a row are told apart by their view id.
            switch (view.getId()) {
                case R.id.tv_copy://复制计划
                    // The copy dialog is prefilled with the row's name; on confirm, the entered
                    // text and the row's id go to presenter.copyPlan. Copy is allowed for any row,
                    // owned or not.
                    DialogUtils.showInputDialog(this, getString(R.string.str_copy_plan), getString(R.string.str_input_plan_name), searchTaskPlanInfos.get(position).getName(), 20, new OnInputDialogClickListener() {
                        @Override
                        public void onConfirm(AlertDialog dialog, String result) {
                            //输入框对话框中点击确定按钮回调
                            presenter.copyPlan(result, searchTaskPlanInfos.get(position).getId());
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(AlertDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    break;

                case R.id.tv_delete://删除计划
                    // Only rows of the current user can be deleted; the position is passed to the
                    // presenter so delTaskOrPlanSuccess can report which row went.
                    if (searchTaskPlanInfos.get(position).isCurrentUser()) {

                        if (searchTaskPlanInfos.get(position).getType() == 1) {
                            //当前登录用户
                            presenter.deletePlan(this, searchTaskPlanInfos.get(position).getId(), position);
                        } else {
                            presenter.deleteTask(this, searchTaskPlanInfos.get(position).getId(), position);
                        }
                    } else {
                        T.s(R.string.str_cannot_delete_other_people_s_tasks);
                    }
                    break;
                case R.id.tv_edit://编辑计划
                    // Editing is limited to the current user's rows; a task edit also sends
                    // extra_data as true.
                    if (searchTaskPlanInfos.get(position).isCurrentUser()) {
                        //编辑计划
                        Bundle extras1 = new Bundle();
                        extras1.putInt("extra_data_id", searchTaskPlanInfos.get(position).getId());
                        if (searchTaskPlanInfos.get(position).getType() == 1) {
                            extras1.putInt("extra_position", position);
                            openActivity(EditPlanActivity.class, extras1);
                        } else {
                            //编辑任务
                            extras1.putInt("extra_position", position);
                            extras1.putBoolean("extra_data", true);
                            openActivity(EditTaskActivity.class, extras1);
                        }
                    } else {
                        T.s(R.string.str_cannot_modify_other_people_s_tasks);
                    }
                    break;

                case R.id.tv_stop_plan://停止计划
                    // Status 1 leads to a stop call and any other status to a start call. Plans
                    // start at once, while starting a task first asks for confirmation.
                    if (searchTaskPlanInfos.get(position).isCurrentUser()) {

                        if (searchTaskPlanInfos.get(position).getType() == 1) {
                            //当前登录用户
                            if (searchTaskPlanInfos.get(position).getStatus() != 1) {
                                presenter.startPlan(searchTaskPlanInfos.get(position).getId());
                            } else {
                                presenter.stopPlan(searchTaskPlanInfos.get(position).getId());
                            }
                        } else {
                            if (searchTaskPlanInfos.get(position).getStatus() != 1) {
                                //弹窗提示
                                DialogUtils.showConfirmDialog(SearchTaskPlanActivity.this, getString(R.string.str_start_task), getString(R.string.str_start_task_warning), new OnDialogClickListener() {
                                    @Override
                                    public void onConfirm(DialogInterface dialog, String result) {
                                        dialog.dismiss();
                                        // The row is looked up when confirm is pressed, and the
                                        // start call carries a fresh id from Utils.getOperationId.
                                        presenter.startTask(searchTaskPlanInfos.get(position).getId(), position, Utils.getOperationId());
                                    }

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                presenter.stopTask(searchTaskPlanInfos.get(position).getId(), position);
                            }
                        }
                    } else {
                        T.s(R.string.str_can_t_perform_other_people_s_tasks);
                    }
                    break;
            }
        });

        //文本改变监听
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or blank text hides the clear icon, shows the history and empties the
                // results. Non-blank text only swaps the panels; no search runs until the IME
                // action or a history tap.
                if ("".equals(etSearch.getText().toString().trim())) {
                    ivSearchClear.setVisibility(View.INVISIBLE);
                    layoutSearchHistory.setVisibility(View.VISIBLE);
                    searchTaskPlanInfos.clear();
                    searchTaskPlanAdapter.setList(searchTaskPlanInfos);

                } else {
                    ivSearchClear.setVisibility(View.VISIBLE);
                    layoutSearchHistory.setVisibility(View.GONE);
                }
            }
        });

        //键盘搜索监听
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // The search action is consumed even when the box is blank, so nothing happens; any
            // other action returns false and gets default handling.
            boolean isHandled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (etSearch.getText().toString().trim().equals("")) {
                    //搜索框为空
                    isHandled = true;
                } else {
                    Utils.hideKeyBoard(this);
                    inputSearch();
                    isHandled = true;
                }
            }
            return isHandled;
        });

        //搜索历史点击事件
        searchHistoryAdapter.setOnItemClickListener(((adapter, view, position) -> {
            // setText first fires afterTextChanged, which hides the history panel, and then the
            // search runs with the tapped term.
            etSearch.setText(searchHistoryAdapter.getData().get(position));
            inputSearch();
        }));
    }

    /**
     * 输入框搜索功能封装
     */
    private void inputSearch() {
        // The same trimmed text goes to the adapter and to the presenter and becomes the history
        // entry.
        searchTaskPlanAdapter.setSearchContent(etSearch.getText().toString().trim());
        presenter.searchTaskPlan(etSearch.getText().toString().trim());
        //保存搜索记录到本地
        String newSearch = etSearch.getText().toString().trim();
        // Removing at i shifts the next entry into i, so i-- makes the loop check that index
        // again; without it two equal neighbours would leave one behind.
        for (int i = 0; i < searchHistoryAdapter.getData().size(); i++) {
            if (searchHistoryAdapter.getData().get(i).equals(newSearch)) {
                searchHistoryAdapter.getData().remove(i);
                searchHistoryAdapter.notifyItemRemoved(i);
                i--;//i-- 必须加，不然会少移除一个
            }
        }
        // The newest term goes first, so the history reads most recent first.
        searchHistoryAdapter.addData(0, newSearch);
        // History is capped at 20: with 20 stored entries and a new term, the list reaches 21 and
        // index 20, the oldest, is dropped.
        if (searchHistoryAdapter.getItemCount() > 20) {
            //如果超过20条，移除后全局更新数据
            searchHistoryAdapter.notifyItemRemoved(20);
            searchHistoryAdapter.getData().remove(20);
        }
        searchHistoryAdapter.notifyDataSetChanged();

        // The adapter's data, not searchHistoryList, is what gets saved, since inputSearch edits
        // the adapter's list.
        LocalData.setSearchHistory(searchHistoryAdapter.getData());
    }

    @OnClick({R.id.tv_cancel, R.id.iv_delete_search_history, R.id.iv_search_clear})
    public void onViewClicked(View view) {
        // Handles the three views bound in SearchTaskPlanActivity_ViewBinding.
        switch (view.getId()) {
            case R.id.tv_cancel://取消
                finish();
                break;
            case R.id.iv_delete_search_history://删除搜索记录
                // With no history there is nothing to clear, so no dialog is shown.
                if (searchHistoryAdapter.getData().size() == 0) {
                    return;
                }
                DialogUtils.showConfirmDialog(this, getString(R.string.str_search_history), getString(R.string.str_is_clear_search_history), new OnDialogClickListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog, String result) {
                        dialog.dismiss();
                        //选择了是
                        searchHistoryList.clear();
                        // The cleared list is shown and saved, so the history stays empty on the
                        // next visit.
                        searchHistoryAdapter.setList(searchHistoryList);
                        //缓存到本地
                        LocalData.setSearchHistory(searchHistoryList);
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.iv_search_clear://清空搜索框
                // setText("") fires afterTextChanged, which already shows the history and empties
                // the results; the two lines after repeat that clearing.
                etSearch.setText("");
                searchTaskPlanInfos.clear();
                searchTaskPlanAdapter.setList(searchTaskPlanInfos);
                break;
        }
    }

    @Override
    public void searchSuccess(List<SearchTaskPlanInfo> searchTaskPlanInfos) {
        //获取搜索结果成功
        this.searchTaskPlanInfos = searchTaskPlanInfos;
        // The field now points at the new list, so later clicks and events index these results. An
        // empty result also shows a message.
        searchTaskPlanAdapter.setList(searchTaskPlanInfos);
        if (searchTaskPlanInfos.size() == 0) {
            T.s(getString(R.string.str_to_query_task_plan_information));
        }
    }

    @Override
    public void delTaskOrPlanSuccess(int position) {
        // The row is read before the event is posted; this activity receives its own
        // DelPlanInfoEvent or DelTaskInfoEvent and removes the row in that handler.
        SearchTaskPlanInfo searchTaskPlanInfo = searchTaskPlanInfos.get(position);
        if (searchTaskPlanInfo.getType() == 1) {
            EventBus.getDefault().post(new DelPlanInfoEvent(searchTaskPlanInfo.getId(), position));
        } else {
            EventBus.getDefault().post(new DelTaskInfoEvent(searchTaskPlanInfo.getId(), position));
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog(false);
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
    }

    /**
     * 等待框被返回关闭时取消请求
     */
    @Override
    protected void onProDialogBack() {
        super.onProDialogBack();
        // Closing the progress dialog with back also cancels the presenter's pending request, so
        // no callback arrives for a search the user gave up.
        presenter.cancelRequest();
    }

    @Override
    public int getLayoutResource() {
        // Supplies the layout that holds the views bound in SearchTaskPlanActivity_ViewBinding.
        return R.layout.activity_search_task_plan;
    }


}
