/*
 * Searches devices by keyword, lists the matches, and keeps a search history that is saved through
 * LocalData. Typed text switches between the history panel and the clear icon. A search key press
 * or a history tap runs inputSearch, which asks the presenter for devices and moves the term to
 * the front of the history. The presenter answers through showDeviceList and untieDeviceSuccess,
 * which replace or shrink deviceInfoList. Row taps open detail, edit or test screens with the
 * row's fields in a Bundle, while reboot, stop and unbind wait for a confirm dialog. EventBus is
 * registered in initView and unregistered in onDestroy; it takes device edits as UpDeviceInfoEvent
 * and posts UntieDeviceEvent after an unbind.
 */
package com.cymerex.app.ui.activity.device;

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
import com.cymerex.app.event.UntieDeviceEvent;
import com.cymerex.app.event.UpDeviceInfoEvent;
import com.cymerex.app.mvp.contract.OnDialogClickListener;
import com.cymerex.app.mvp.contract.device.SearchDeviceContract;
import com.cymerex.app.mvp.model.DeviceInfo;
import com.cymerex.app.mvp.presenter.device.SearchDevicePresenter;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.adapter.GridItemDecoration;
import com.cymerex.app.ui.adapter.device.DeviceListAdapter;
import com.cymerex.app.ui.adapter.task.SearchHistoryAdapter;
import com.cymerex.app.utils.DensityUtils;
import com.cymerex.app.utils.DialogUtils;
import com.cymerex.app.utils.HorizontalDividerItemDecoration;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.cymerex.app.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchDeviceActivity extends BaseActivity implements SearchDeviceContract.View {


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

    private SearchHistoryAdapter searchHistoryAdapter;

    private SearchDevicePresenter presenter = new SearchDevicePresenter(this);
    private DeviceListAdapter deviceListAdapter;
    /**
     * Current search results. Adapter callbacks index into this list by row position, so each
     * change to it is followed by setList on the adapter to keep the two in step.
     */
    private List<DeviceInfo> deviceInfoList = new ArrayList<>();
    // Device id of each unbind request, keyed by the position passed to the presenter.
    private Map<Integer, String> untieDeviceIds = new HashMap<>();

    /**
     * History list last loaded from LocalData. inputSearch edits the adapter's data instead, while
     * the clear-history dialog empties this list and hands it to both the adapter and storage.
     */
    private List<String> searchHistoryList = new ArrayList<>();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Applies a device edit to one row on the main thread. The edit is applied only if the index
     * still exists and still holds the same device id, because the results may have changed since
     * the event's position was taken. After the refresh, load-more is turned off and marked as
     * ended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpDeviceInfoEvent event) {
        // A stale position is skipped instead of throwing: an event for position 5 when only 3
        // results are shown does nothing.
        if (deviceInfoList.size() > event.position) {
            DeviceInfo deviceInfo = deviceInfoList.get(event.position);
            if (deviceInfo.getDeviceId().equals(event.deviceId)){
                deviceInfo.setTerminalName(event.name);
                deviceInfo.setTerminalTypeName(event.deviceTypeName);
                deviceInfo.setSsid(event.ssid);
                deviceListAdapter.setList(deviceInfoList);
                deviceListAdapter.getLoadMoreModule().setEnableLoadMore(false);
                deviceListAdapter.getLoadMoreModule().loadMoreEnd();
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration here pairs with the unregister in onDestroy, so events arrive only while
        // this screen exists.
        EventBus.getDefault().register(this);
        deviceListAdapter = new DeviceListAdapter(deviceInfoList);
        // Results are separated by 10dp gray dividers, and a divider is drawn after the last row
        // too.
        rv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size((int) DensityUtils.dp2px(this, 10)).color(ContextCompat.getColor(HT.get().getApplication(), R.color.color_gray)).showLastDivider().build());
        rv.setAdapter(deviceListAdapter);

        GridItemDecoration gridItemDecoration = new GridItemDecoration.Builder(this)
                .setHorizontalSpan(R.dimen.dim_task_horizontal_span)
                .setVerticalSpan(R.dimen.dim_task_vertical_span)
                .setColorResource(R.color.color_white)
                .setShowLastLine(true).build();
        rvSearchHistory.addItemDecoration(gridItemDecoration);

        searchHistoryAdapter = new SearchHistoryAdapter(this);
        rvSearchHistory.setAdapter(searchHistoryAdapter);
        // setListener attaches callbacks to both adapters, so it must run after they are created
        // above.
        setListener();
        getSearchHistory();

    }


    private void getSearchHistory() {
        searchHistoryList = LocalData.getSearchDeviceHistory();
        searchHistoryAdapter.setList(searchHistoryList);
    }

    private void setListener() {

        // Opens the detail screen with the row's device id, terminal id and list index.
        deviceListAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("extra_data", deviceInfoList.get(position).getDeviceId());
            bundle.putInt("extra_data_id", deviceInfoList.get(position).getTerminalId());
            bundle.putInt("extra_position", position);
            openActivity(DeviceDetailsActivity.class, bundle);
        });
        // One listener serves every button inside a row and dispatches on the clicked view's id;
        // unknown ids are ignored.
        deviceListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_edit:
                    Bundle bundle = new Bundle();
                    bundle.putInt("extra_data_id", deviceInfoList.get(position).getTerminalId());
                    bundle.putInt("extra_position", position);
                    openActivity(EditDeviceActivity.class, bundle);
                    break;
                case R.id.tv_test:
                    Bundle bundleTest = new Bundle();
                    bundleTest.putString("deviceId", deviceInfoList.get(position).getDeviceId());
                    bundleTest.putInt("terminalType", deviceInfoList.get(position).getTerminalType());
                    bundleTest.putString("terminalTypeName", deviceInfoList.get(position).getTerminalTypeName());
                    bundleTest.putString("ssid", deviceInfoList.get(position).getSsid());
                    bundleTest.putString("terminalName", deviceInfoList.get(position).getTerminalName());
                    bundleTest.putInt("volume", deviceInfoList.get(position).getVolume());
                    bundleTest.putInt("terminalGroupId", deviceInfoList.get(position).getTerminalGroupId());
                    // An offline-status value of 1 is shown as online; any other value is shown as
                    // offline.
                    bundleTest.putString("deviceStatus", deviceInfoList.get(position).getOffineStatus() == 1 ? getString(R.string.str_online) : getString(R.string.str_offline));
                    bundleTest.putString("address", deviceInfoList.get(position).getAddress());
                    // The terminal id is sent as a string here, while the edit and detail screens
                    // get it as an int extra.
                    bundleTest.putString("terminalId", String.valueOf(deviceInfoList.get(position).getTerminalId()));
                    openActivity(DeviceTestActivity.class, bundleTest);
                    break;
                case R.id.tv_reboot:
                    // The dialog names the device, and the reboot request is sent with its device
                    // id only after the user confirms.
                    DialogUtils.showConfirmDialog(this, getString(R.string.str_reboot_device), String.format(getString(R.string.str_format_whether_to_reboot_s_device), deviceInfoList.get(position).getTerminalName()), new OnDialogClickListener() {
                        @Override
                        public void onConfirm(DialogInterface dialogInterface, String content) {
                            dialogInterface.dismiss();
                            presenter.rebootDevice(deviceInfoList.get(position).getDeviceId());
                        }

                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                        }
                    });
                    break;
                case R.id.tv_stop:
                    // Same confirm-then-request pattern as reboot, calling the presenter's stop
                    // request instead.
                    DialogUtils.showConfirmDialog(this, getString(R.string.str_forced_stop), String.format(getString(R.string.str_format_whether_to_forced_stop_s_device), deviceInfoList.get(position).getTerminalName()), new OnDialogClickListener() {
                        @Override
                        public void onConfirm(DialogInterface dialogInterface, String content) {
                            dialogInterface.dismiss();
                            presenter.stopDevice(deviceInfoList.get(position).getDeviceId());
                        }

                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                        }
                    });
                    break;
                case R.id.tv_untie:
                    DialogUtils.showConfirmDialog(this, getString(R.string.str_device_unbinding), String.format(getString(R.string.str_format_whether_to_unbind_s_device), deviceInfoList.get(position).getTerminalName()), new OnDialogClickListener() {
                        @Override
                        public void onConfirm(DialogInterface dialogInterface, String content) {
                            dialogInterface.dismiss();
                            // The id is stored before the request because the success callback
                            // receives only the position. Note that the unbind request itself is
                            // keyed by terminal id, while rows are matched by device id.
                            untieDeviceIds.put(position, deviceInfoList.get(position).getDeviceId());
                            presenter.untieDevice(String.valueOf(deviceInfoList.get(position).getTerminalId()), position);
                        }

                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                        }
                    });
                    break;
                default:
                    break;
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
                // Empty or whitespace-only text shows the history and hides the clear icon; any
                // other text does the reverse. INVISIBLE keeps the icon's space in the layout,
                // whereas GONE on the panel removes it.
                if ("".equals(etSearch.getText().toString().trim())) {
                    ivSearchClear.setVisibility(View.INVISIBLE);
                    layoutSearchHistory.setVisibility(View.VISIBLE);
                } else {
                    ivSearchClear.setVisibility(View.VISIBLE);
                    layoutSearchHistory.setVisibility(View.GONE);
                }
            }
        });

        // Only the search action is handled. A blank query is consumed with no search, and other
        // actions return false so the default handling still runs.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (etSearch.getText().toString().trim().equals("")) {
                    return true;
                }
                Utils.hideKeyBoard(SearchDeviceActivity.this);
                inputSearch();
                return true;
            }
            return false;
        });

        searchHistoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Setting the text also fires afterTextChanged, which hides the history panel before
            // the search runs.
            etSearch.setText(searchHistoryAdapter.getData().get(position));
            inputSearch();
        });
    }

    /**
     * Searches with the trimmed text and records it as the newest history entry. The same trimmed
     * text goes to the adapter, the presenter request and the history.
     */
    private void inputSearch() {
        deviceListAdapter.setSearchContent(etSearch.getText().toString().trim());
        presenter.getDeviceList(etSearch.getText().toString().trim());
        String str = etSearch.getText().toString().trim();
        // Removes every copy of the term. The i-- makes the loop recheck the entry that shifted
        // into the freed slot. For example, ["a","b","a"] searched with "a" becomes ["b"], and
        // then "a" is added at the front, giving ["a","b"].
        for (int i = 0; i < searchHistoryAdapter.getData().size(); i++) {
            if (searchHistoryAdapter.getData().get(i).equals(str)) {
                searchHistoryAdapter.getData().remove(i);
                searchHistoryAdapter.notifyItemRemoved(i);
                i--;
            }
        }
        // Index 0 holds the newest term, so older entries drift toward the end.
        searchHistoryAdapter.addData(0, str);
        // Keep at most 20 history entries
        if (searchHistoryAdapter.getItemCount() > 20) {
            searchHistoryAdapter.notifyItemRemoved(20);
            searchHistoryAdapter.getData().remove(20);
        }
        searchHistoryAdapter.notifyDataSetChanged();
        // The adapter's data is what gets saved, so the stored order matches what the panel shows.
        LocalData.setSearchDeviceHistory(searchHistoryAdapter.getData());
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_search_device;
    }

    /**
     * ButterKnife routes clicks on these three views here through the generated binding class.
     */
    @OnClick({R.id.iv_search_clear, R.id.tv_cancel, R.id.iv_delete_search_history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search_clear:
                // Clearing the text also fires afterTextChanged, which shows the history again;
                // the results are emptied as well.
                etSearch.setText("");
                deviceInfoList.clear();
                deviceListAdapter.setList(deviceInfoList);
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_delete_search_history:
                // With no history, no confirm dialog is shown.
                if (searchHistoryAdapter.getData().size() == 0) {
                    return;
                }
                DialogUtils.showConfirmDialog(this, getString(R.string.str_search_history), getString(R.string.str_is_clear_search_history), new OnDialogClickListener() {
                    @Override
                    public void onConfirm(DialogInterface dialogInterface, String content) {
                        dialogInterface.dismiss();
                        searchHistoryList.clear();
                        searchHistoryAdapter.setList(searchHistoryList);
                        LocalData.setSearchDeviceHistory(searchHistoryList);
                    }

                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Empties the old list object, then takes the presenter's list as deviceInfoList, so later
     * position lookups and removals use the list the adapter was just given. An empty result also
     * shows a toast.
     */
    @Override
    public void showDeviceList(List<DeviceInfo> deviceInfoList) {
        this.deviceInfoList.clear();
        this.deviceInfoList = deviceInfoList;
        deviceListAdapter.setList(deviceInfoList);
        if (deviceInfoList.size() == 0) {
            T.s(getString(R.string.str_no_device_information_found));
        }
    }

    /**
     * Reports the unbind and removes the first row whose device id matches the one stored for this
     * position, then refreshes the adapter. If no id was stored for the position, deviceId is
     * null: the event carries null and no row matches. A device that is no longer in the results
     * leaves the list unchanged.
     */
    @Override
    public void untieDeviceSuccess(int position) {
        T.s(R.string.str_untie_success);
        // Results may have been replaced or cleared while the request ran, so the row is found
        // again by the device id recorded when the unbind was confirmed.
        String deviceId = untieDeviceIds.remove(position);
        EventBus.getDefault().post(new UntieDeviceEvent(position, deviceId));
        for (int i = 0; i < deviceInfoList.size(); i++) {
            if (deviceInfoList.get(i).getDeviceId().equals(deviceId)) {
                deviceInfoList.remove(i);
                deviceListAdapter.setList(deviceInfoList);
                break;
            }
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
}
