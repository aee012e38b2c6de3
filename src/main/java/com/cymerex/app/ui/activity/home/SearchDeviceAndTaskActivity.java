/*
 * Runs a combined search over devices and tasks. A query that is typed or picked from history goes
 * to the presenter, and results come back page by page through showResultList into searchList.
 * That one list is shared by the adapter, the click handlers and the EventBus subscribers. Each
 * search is saved in a most-recent-first history of at most 20 entries, stored through LocalData.
 * UpDeviceInfoEvent, UpTaskInfoEvent and DelTaskInfoEvent carry a row position and patch
 * searchList in place. initView must run first, because it builds the adapters the listeners use
 * and registers with EventBus, which onDestroy undoes.
 */
package com.cymerex.app.ui.activity.home;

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

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.event.DelTaskInfoEvent;
import com.cymerex.app.event.UpDeviceInfoEvent;
import com.cymerex.app.event.UpTaskInfoEvent;
import com.cymerex.app.mvp.contract.OnDialogClickListener;
import com.cymerex.app.mvp.contract.home.SearchDeviceAndTaskContract;
import com.cymerex.app.mvp.model.DeviceOrTaskInfo;
import com.cymerex.app.mvp.presenter.home.SearchDeviceAndTaskPresenter;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.activity.device.DeviceDetailsActivity;
import com.cymerex.app.ui.activity.device.DeviceTestActivity;
import com.cymerex.app.ui.activity.device.EditDeviceActivity;
import com.cymerex.app.ui.activity.task.EditTaskActivity;
import com.cymerex.app.ui.activity.task.TaskDetailsActivity;
import com.cymerex.app.ui.adapter.GridItemDecoration;
import com.cymerex.app.ui.adapter.home.SearchDeviceAndTaskAdapter;
import com.cymerex.app.ui.adapter.task.SearchHistoryAdapter;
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

public class SearchDeviceAndTaskActivity extends BaseActivity implements SearchDeviceAndTaskContract.View {

    @BindView(R.id.et_search)
    AutoCompleteTextView etSearch;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    @BindView(R.id.iv_delete_search_history)
    ImageView ivDeleteSearchHistory;

    @BindView(R.id.rv_search_history)
    RecyclerView rvSearchHistory;

    @BindView(R.id.layout_search_history)
    RelativeLayout layoutSearchHistory;

    @BindView(R.id.rv)
    RecyclerView rv;

    @BindView(R.id.iv_search_clear)
    ImageView ivSearchClear;

    /**
     * The presenter gets this activity as its view, so its results return through the
     * SearchDeviceAndTaskContract.View methods at the bottom of the class.
     */
    private SearchDeviceAndTaskPresenter presenter = new SearchDeviceAndTaskPresenter(this);

    private SearchDeviceAndTaskAdapter searchDeviceAndTaskAdapter;

    /**
     * Backing list for the result adapter, indexed by the same position used by click handlers and
     * events. Items are read back as DeviceOrTaskInfo by casting.
     */
    private List<MultiItemEntity> searchList = new ArrayList<>();

    /**
     * Replaced wholesale by the stored list in getSearchHistory.
     */
    private List<String> searchHistoryList = new ArrayList<>();

    private SearchHistoryAdapter searchHistoryAdapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpDeviceInfoEvent event) {
        // The position must lie inside the current list, so an event whose position is beyond the
        // rows now loaded is ignored.
        if (searchList.size() > event.position) {
            DeviceOrTaskInfo info = (DeviceOrTaskInfo) searchList.get(event.position);
            // The device id must also match, so a different device that now sits at that position
            // is left untouched.
            if (info.getDeviceId().equals(event.deviceId)) {
                info.setTerminalName(event.name);
                info.setTerminalTypeName(event.deviceTypeName);
                info.setSsid(event.ssid);
                searchDeviceAndTaskAdapter.setList(searchList);

                // After a local patch, load-more is switched off and marked ended, so no further
                // pages load for this result set until showResultList enables it again.
                searchDeviceAndTaskAdapter.getLoadMoreModule().setEnableLoadMore(false);
                searchDeviceAndTaskAdapter.getLoadMoreModule().loadMoreEnd();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpTaskInfoEvent event) {
        // Unlike the device update, there is no id check here: whatever item sits at the position
        // receives the new task fields.
        if (searchList.size() > event.position) {
            DeviceOrTaskInfo info = (DeviceOrTaskInfo) searchList.get(event.position);
            info.setName(event.name);
            info.setStartTime(event.startTime);
            info.setEndTime(event.endTime);
            info.setTaskType(event.taskType);
            searchDeviceAndTaskAdapter.setList(searchList);

            searchDeviceAndTaskAdapter.getLoadMoreModule().setEnableLoadMore(false);
            searchDeviceAndTaskAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DelTaskInfoEvent event) {
        if (searchList.size() > event.position) {
            // Later rows shift up by one after the removal.
            searchList.remove(event.position);
            searchDeviceAndTaskAdapter.setList(searchList);

            searchDeviceAndTaskAdapter.getLoadMoreModule().setEnableLoadMore(false);
            searchDeviceAndTaskAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // The adapter is given the same searchList instance that the rest of the class mutates.
        searchDeviceAndTaskAdapter = new SearchDeviceAndTaskAdapter(searchList);
        rv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size((int) DensityUtils.dp2px(this, 1))
                .color(ContextCompat.getColor(HT.get().getApplication(), R.color.color_gray))
                .showLastDivider().build());
        rv.setAdapter(searchDeviceAndTaskAdapter);


        // Spacing decoration for the history grid, drawn in white and including the last line.
        GridItemDecoration itemDecoration = new GridItemDecoration.Builder(this).
                setHorizontalSpan(R.dimen.dim_task_horizontal_span).
                setVerticalSpan(R.dimen.dim_task_vertical_span).
                setColorResource(R.color.color_white).
                setShowLastLine(true).build();
        rvSearchHistory.addItemDecoration(itemDecoration);
        searchHistoryAdapter = new SearchHistoryAdapter(this);
        rvSearchHistory.setAdapter(searchHistoryAdapter);

        // Listeners are attached only after both adapters exist, because setListener dereferences
        // them. The stored history is loaded last.
        setListener();
        getSearchHistory();
    }


    /**
     * Last submitted query, trimmed. Load-more reuses it, so later pages follow the original query
     * even if the text box has since changed.
     */
    private String searchName = "";

    private void setListener() {
        searchDeviceAndTaskAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            DeviceOrTaskInfo info = (DeviceOrTaskInfo) searchList.get(i);
            // Item type 1 opens device details with the device id and terminal id. Any other type
            // opens task details with the task id and the current-user flag. Both pass the row
            // position in extra_position.
            if (info.getItemType() == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_data", info.getDeviceId());
                bundle.putInt("extra_data_id", info.getTerminalId());
                bundle.putInt("extra_position", i);
                openActivity(DeviceDetailsActivity.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("extra_data_id", info.getId());
                bundle.putBoolean("extra_data", info.isCurrentUser());//判断是否是当前用户
                bundle.putInt("extra_position", i);
                openActivity(TaskDetailsActivity.class, bundle);
            }
        });

        searchDeviceAndTaskAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            DeviceOrTaskInfo info = (DeviceOrTaskInfo) searchList.get(i);
            // Row buttons are dispatched by view id. Task actions check isCurrentUser first and
            // show a message instead of acting on another user's task.
            switch (view.getId()) {
                case R.id.tv_untie://解绑
                    presenter.untieDevice(String.valueOf(info.getTerminalId()));
                    break;
                case R.id.tv_edit://编辑
                    if (info.getItemType() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("extra_data_id", info.getTerminalId());
                        bundle.putInt("extra_position", i);
                        openActivity(EditDeviceActivity.class, bundle);
                    } else {
                        if (info.isCurrentUser()) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("extra_position", i);
                            bundle.putBoolean("extra_data", true);
                            bundle.putInt("extra_data_id", info.getId());
                            openActivity(EditTaskActivity.class, bundle);
                        } else {
                            T.s(R.string.str_cannot_modify_other_people_s_tasks);
                        }
                    }
                    break;
                case R.id.tv_reboot:
                    presenter.rebootDevice(info.getDeviceId());
                    break;
                case R.id.tv_running:
                    if (info.isCurrentUser()) {
                        // A task with status 1 is stopped at once. Any other status asks for
                        // confirmation before starting, with a fresh operation id from
                        // Utils.getOperationId.
                        if (info.getStatus() == 1) {
                            presenter.stopTask(info.getId(), i);
                        } else {
                            DialogUtils.showConfirmDialog(this, getString(R.string.str_start_task),
                                    getString(R.string.str_start_task_warning), new OnDialogClickListener() {
                                        @Override
                                        public void onConfirm(DialogInterface dialog, String content) {
                                            dialog.dismiss();
                                            presenter.startTask(info.getId(), i, Utils.getOperationId());
                                        }

                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }
                                    });

                        }
                    } else {
                        T.s(R.string.str_can_t_perform_other_people_s_tasks);
                    }
                    break;
                case R.id.tv_stop:
                    presenter.stopDevice(info.getDeviceId());
                    break;
                case R.id.tv_delete:
                    if (info.isCurrentUser()) {
                        // On success the presenter calls back deleteTaskResult with the same
                        // position.
                        presenter.deleteTask(this, info.getId(), i);
                    } else {
                        T.s(R.string.str_cannot_delete_other_people_s_tasks);
                    }
                    break;
                case R.id.tv_test:
                    Bundle bundle = new Bundle();
                    bundle.putString("deviceId", info.getDeviceId());
                    bundle.putInt("terminalType", info.getTerminalType());
                    bundle.putString("terminalTypeName", info.getTerminalTypeName());
                    bundle.putString("ssid", info.getSsid());
                    bundle.putString("terminalName", info.getTerminalName());
                    bundle.putInt("volume", info.getVolume());
                    // An offline-status value of 1 maps to the online label, and every other value
                    // maps to offline.
                    bundle.putString("deviceStatus", getString(info.getOffineStatus() == 1 ? R.string.str_online :
                            R.string.str_offline));
                    bundle.putString("address", info.getAddress());
                    bundle.putString("terminalId", String.valueOf(info.getTerminalId()));
                    openActivity(DeviceTestActivity.class, bundle);
                    break;
            }
        });

        searchDeviceAndTaskAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // If fewer than limit rows are loaded, the first page was already short and nothing
            // more exists. For example, with limit 10 and 7 rows, loading ends. Otherwise the next
            // page is requested with the saved searchName.
            if (searchList.size() < limit) {
                searchDeviceAndTaskAdapter.getLoadMoreModule().setEnableLoadMore(false);
                searchDeviceAndTaskAdapter.getLoadMoreModule().loadMoreEnd();
            } else {
                page++;
                presenter.search(page, limit, searchName);

            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only text counts as empty: the history panel is shown and the clear
                // icon hidden. Any real text reverses both.
                if ("".equals(etSearch.getText().toString().trim())) {
                    ivSearchClear.setVisibility(View.INVISIBLE);
                    layoutSearchHistory.setVisibility(View.VISIBLE);
                } else {
                    ivSearchClear.setVisibility(View.VISIBLE);
                    layoutSearchHistory.setVisibility(View.GONE);
                }
            }
        });

        etSearch.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Only the search action is handled. An empty query consumes the action without
            // searching, and any other action returns false so default handling continues.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                if (etSearch.getText().toString().trim().equals("")) {
                    return true;
                }
                searchName = etSearch.getText().toString().trim();

                Utils.hideKeyBoard(this);
                inputSearch();

                return true;
            }
            return false;

        });

        searchHistoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Setting the text fires afterTextChanged, which hides the history panel before the
            // search starts.
            etSearch.setText(searchHistoryAdapter.getData().get(position));
            searchName = etSearch.getText().toString().trim();

            inputSearch();
        });
    }

    private void getSearchHistory() {
        searchHistoryList = LocalData.getSearchDeviceAndTaskHistory();
        searchHistoryAdapter.setList(searchHistoryList);
    }

    private void inputSearch() {
        // Resetting to page 1 makes showResultList replace the old results instead of appending to
        // them.
        page = 1;
        searchDeviceAndTaskAdapter.setSearchContent(searchName);
        presenter.search(page, limit, searchName);

        String inputStr = etSearch.getText().toString().trim();

        // Removes every existing copy of the query. The i-- re-checks the index after removal,
        // because the next entry has shifted into it.
        for (int i = 0; i < searchHistoryAdapter.getData().size(); i++) {
            if (searchHistoryAdapter.getData().get(i).equals(inputStr)) {
                searchHistoryAdapter.getData().remove(i);
                searchHistoryAdapter.notifyItemRemoved(i);
                i--;
            }
        }
        // The query goes to the front, so the history reads newest first.
        searchHistoryAdapter.addData(0, inputStr);

        // Caps the history at 20 entries by dropping the oldest. For example, 20 entries plus a
        // new unseen query gives 21, and index 20 is removed. A query that was already present was
        // removed above, so the count does not grow.
        if (searchHistoryAdapter.getItemCount() > 20) {
            searchHistoryAdapter.notifyItemRemoved(20);
            searchHistoryAdapter.getData().remove(20);
        }
        searchHistoryAdapter.notifyDataSetChanged();

        // The adapter's current data is written back so the history survives restarts.
        LocalData.setSearchDeviceAndTaskHistory(searchHistoryAdapter.getData());
    }

    @OnClick({R.id.tv_cancel, R.id.iv_delete_search_history, R.id.iv_search_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_delete_search_history:
                // With no history there is nothing to clear, so no dialog is shown.
                if (searchHistoryAdapter.getData().size() == 0) {
                    return;
                }

                DialogUtils.showConfirmDialog(this, getString(R.string.str_search_history),
                        getString(R.string.str_is_clear_search_history), new OnDialogClickListener() {
                            @Override
                            public void onConfirm(DialogInterface dialog, String content) {
                                dialog.dismiss();
                                searchHistoryList.clear();
                                searchHistoryAdapter.setList(searchHistoryList);
                                LocalData.setSearchDeviceAndTaskHistory(searchHistoryList);
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });

                break;
            case R.id.iv_search_clear:
                // Clearing the text also brings back the history panel through the text watcher.
                etSearch.setText("");
                searchList.clear();
                searchDeviceAndTaskAdapter.setList(searchList);
                break;
        }
    }

    @Override
    public void showResultList(List<DeviceOrTaskInfo> list) {
        // Page 1 replaces the list and later pages append to it.
        if (page == 1) {
            searchList.clear();
        }
        searchList.addAll(list);
        searchDeviceAndTaskAdapter.setList(searchList);

        // The message appears only when the whole list is empty, not when a later page is merely
        // empty.
        if (searchList.size() == 0) {
            T.s(getString(R.string.str_no_data_found));
        }

        // A page shorter than limit ends paging. For example, with limit 10, a page of 4 ends it,
        // while a full page of 10 keeps load-more enabled.
        if (list.size() < limit) {
            searchDeviceAndTaskAdapter.getLoadMoreModule().setEnableLoadMore(false);
            searchDeviceAndTaskAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            searchDeviceAndTaskAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }
        // Ends the current loading state in both branches, whether or not more pages remain.
        searchDeviceAndTaskAdapter.getLoadMoreModule().loadMoreComplete();
    }

    @Override
    public void deleteTaskResult(int position) {
        // The item is read before anything is removed. The posted event reaches this activity's
        // own DelTaskInfoEvent subscriber, which deletes the row.
        DeviceOrTaskInfo info = (DeviceOrTaskInfo) searchList.get(position);
        EventBus.getDefault().post(new DelTaskInfoEvent(info.getId(), position));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_search_device_and_task;
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
    }
}
