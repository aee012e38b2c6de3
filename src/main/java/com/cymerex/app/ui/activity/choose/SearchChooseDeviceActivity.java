/*
 * Lets the user search devices by keyword, tick results across paged searches, and hand the ticks
 * back to ChooseDeviceActivity on confirm. A search action resets page to 1 and asks the presenter
 * for one page. The presenter answers through showDeviceList, which marks results already picked,
 * appends them to deviceList and turns load-more on or off by the page's size. Row taps toggle a
 * device's check, record it in checkedDeviceInfoList and adjust num, so the counter shows earlier
 * picks plus net picks made here. Confirm copies every local pick into ChooseDeviceActivity's
 * static map and posts events before closing.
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

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cymerex.app.R;
import com.cymerex.app.event.SelectedEvent;
import com.cymerex.app.event.ShowChooseDeviceNumEvent;
import com.cymerex.app.mvp.contract.choose.SearchChooseDeviceContract;
import com.cymerex.app.mvp.model.DeviceInfo;
import com.cymerex.app.mvp.presenter.choose.SearchChooseDevicePresenter;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.adapter.choose.ChooseDeviceAdapter;
import com.cymerex.app.utils.T;
import com.cymerex.app.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SearchChooseDeviceActivity extends BaseActivity implements SearchChooseDeviceContract.View {

    @BindView(R.id.et_search)
    AutoCompleteTextView etSearch;
    @BindView(R.id.rv_device_list)
    RecyclerView rvDeviceList;
    @BindView(R.id.tv_select_num)
    TextView tvSelectNum;
    @BindView(R.id.tv_confirm_tag)
    TextView tvConfirm;
    @BindView(R.id.iv_search_clear)
    ImageView ivSearchClear;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * Built at field init with this activity as its view, so showProgress, disProgress and
     * showDeviceList are the callbacks it drives.
     */
    private SearchChooseDevicePresenter presenter = new SearchChooseDevicePresenter(this);
    private ChooseDeviceAdapter chooseDeviceAdapter;

    /**
     * Rows the adapter shows across every loaded page of the current search: page 1 clears it and
     * later pages append.
     */
    public List<MultiItemEntity> deviceList =  new ArrayList();
    /**
     * Picks made on this screen, keyed by terminal id; the LinkedHashMap keeps tap order, so
     * confirm posts events in that order. A new search does not clear it, so checks carry across
     * searches.
     */
    public Map<Integer, DeviceInfo> checkedDeviceInfoList = new LinkedHashMap<>();

    /**
     * Net taps on this screen: +1 per check and -1 per uncheck of devices not picked before this
     * screen opened. It is added to the count of picks that existed before this screen opened.
     */
    private int num = 0;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_search_choose_device;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Before any tap num is 0, so the counter starts at the number of picks that existed
        // before this screen opened.
        tvSelectNum.setText(String.format(getString(R.string.str_format_selected_num), ChooseDeviceActivity.checkedDeviceInfoList.size()));

        chooseDeviceAdapter = new ChooseDeviceAdapter(this, deviceList);
        rvDeviceList.setAdapter(chooseDeviceAdapter);

        // The clear icon follows whether the trimmed text is empty, so typing only spaces keeps it
        // hidden.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ("".equals(etSearch.getText().toString().trim())) {
                    ivSearchClear.setVisibility(View.INVISIBLE);
                } else {
                    ivSearchClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A blank query is consumed by returning true with no request, so the list stays as it
        // was; otherwise the adapter gets the query before the first page is requested.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                if (etSearch.getText().toString().trim().equals("")) {
                    return true;
                }

                Utils.hideKeyBoard(this);

                page = 1;
                chooseDeviceAdapter.setSearchContent(etSearch.getText().toString().trim());
                presenter.searchDevice(etSearch.getText().toString().trim(), page, limit);

                return true;
            }
            return false;
        });

        // If fewer than limit rows are loaded in total there is no further page, so load-more is
        // shut off instead of asking again. The query is reread from the box, so text edited
        // without pressing search changes the next page's query.
        chooseDeviceAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            if (deviceList.size() < limit) {
                chooseDeviceAdapter.getLoadMoreModule().setEnableLoadMore(false);
                chooseDeviceAdapter.getLoadMoreModule().loadMoreEnd();
                return;
            }
            ++page;
            presenter.searchDevice(etSearch.getText().toString().trim(), page, limit);
        });

        // Example: a device that was not picked before this screen opened raises num to 1 on check
        // and drops it back to 0 on uncheck. A device already in ChooseDeviceActivity's map leaves
        // num unchanged, so it is not counted twice.
        chooseDeviceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.item_layout) {
                // item type 2 is a device row
                if (deviceList.get(position).getItemType() == 2) {
                    DeviceInfo deviceInfo = (DeviceInfo) deviceList.get(position);
                    if (!deviceInfo.isChecked()) {
                        deviceInfo.setChecked(true);
                        checkedDeviceInfoList.put(deviceInfo.getTerminalId(), deviceInfo);
                        if (!ChooseDeviceActivity.checkedDeviceInfoList.containsKey(deviceInfo.getDeviceId())) ++num;
                    } else {
                        deviceInfo.setChecked(false);
                        checkedDeviceInfoList.remove(deviceInfo.getTerminalId());
                        if (!ChooseDeviceActivity.checkedDeviceInfoList.containsKey(deviceInfo.getDeviceId())) --num;
                    }
                }
                tvSelectNum.setText(String.format(getString(R.string.str_format_selected_num), ChooseDeviceActivity.checkedDeviceInfoList.size() + num));
                // The load-more flag is read before setList so the state it held can be put back
                // after the list is redrawn.
                boolean loadMoreEnabled = chooseDeviceAdapter.getLoadMoreModule().isEnableLoadMore();
                chooseDeviceAdapter.setList(deviceList);
                // After a row tap, load-more stays off and marked ended only if it was already off.
                // Only a later full page in showDeviceList turns it back on.
                if (!loadMoreEnabled) {
                    chooseDeviceAdapter.getLoadMoreModule().setEnableLoadMore(false);
                    chooseDeviceAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }
        });
    }

    @OnClick({R.id.iv_search_clear, R.id.tv_cancel, R.id.tv_confirm_tag})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search_clear:
                etSearch.setText("");
                break;
            case R.id.tv_confirm_tag:
                // Each local pick is marked checked, announced with a SelectedEvent of type 2
                // carrying its terminal id and true, and stored in ChooseDeviceActivity's map
                // under its device id, replacing any entry with that id. Unchecked rows are no
                // longer in the local map, so nothing is removed there.
                for (Map.Entry<Integer, DeviceInfo> entry : checkedDeviceInfoList.entrySet()) {
                    DeviceInfo deviceInfo = entry.getValue();
                    deviceInfo.setChecked(true);
                    EventBus.getDefault().post(new SelectedEvent(2, deviceInfo.getTerminalId(), true));
                    ChooseDeviceActivity.checkedDeviceInfoList.put(deviceInfo.getDeviceId(), deviceInfo);
                }
                // Posted after the loop, so listeners refresh their count once every pick has been
                // stored.
                EventBus.getDefault().post(new ShowChooseDeviceNumEvent());
                finish();
                break;
            // Closes without copying anything, so picks made on this screen are dropped.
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

    /**
     * Called by the presenter with one page of results for the current value of page.
     */
    @Override
    public void showDeviceList(List<DeviceInfo> list) {

        // New results whose device id matches a pick made on this screen or before it opened come
        // back checked, so checks survive new searches and later pages.
        for (DeviceInfo deviceInfo : list) {
            if (ChooseDeviceActivity.checkedDeviceInfoList.containsKey(deviceInfo.getDeviceId())) {
                deviceInfo.setChecked(true);
            }
            for (Map.Entry<Integer, DeviceInfo> entry : checkedDeviceInfoList.entrySet()) {
                DeviceInfo checkDeviceInfo = entry.getValue();
                if (deviceInfo.getDeviceId().equals(checkDeviceInfo.getDeviceId())) {
                    deviceInfo.setChecked(true);
                }
            }
        }

        // Page 1 means a new search, so old rows are replaced; any later page is appended.
        if (page == 1) {
            deviceList.clear();
        }

        deviceList.addAll(list);

        // Only an empty total triggers the toast: a later page that returns no rows after earlier
        // ones shows nothing.
        if (deviceList.size() == 0) {
            T.s(getString(R.string.str_not_search_device));
        }

        chooseDeviceAdapter.setList(deviceList);

        // With a limit of 20, a page of 20 rows keeps load-more on and a page of 7 ends it. This
        // test uses the page's size, while the load-more listener tests the total size.
        if (list.size() < limit) {
            chooseDeviceAdapter.getLoadMoreModule().setEnableLoadMore(false);
            chooseDeviceAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            chooseDeviceAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }

        // Clears the loading state after every page so the next scroll can trigger another load.
        chooseDeviceAdapter.getLoadMoreModule().loadMoreComplete();

    }
}
