/*
 * Drives a device management screen that shows one filtered set of devices either as a paged,
 * pull-to-refresh list or as markers on a Baidu map, switched by a header icon. Filters for tag,
 * device type, status and area are kept as strings, and each reload sends all four to the
 * presenter. The presenter answers through the show* callbacks with one page of list rows and one
 * full unpaged list for the map. Rebuilding the map requests a terminalStatus push for every
 * device; pushes arrive on EventBus and update rows, marker icons and play badges in place. A
 * tapped marker loads a details panel, and unbind or edit results from other screens come back as
 * events that patch the list.
 */
package com.cymerex.app.ui.fragment.main;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.event.SocketMsgReponseEvent;
import com.cymerex.app.event.UntieDeviceEvent;
import com.cymerex.app.event.UpDeviceInfoEvent;
import com.cymerex.app.mvp.contract.OnDialogClickListener;
import com.cymerex.app.mvp.contract.device.DeviceContract;
import com.cymerex.app.mvp.model.AreaInfo;
import com.cymerex.app.mvp.model.DeviceDetailsInfo;
import com.cymerex.app.mvp.model.DeviceInfo;
import com.cymerex.app.mvp.model.DeviceStatusInfo;
import com.cymerex.app.mvp.model.DeviceTypeInfo;
import com.cymerex.app.mvp.model.TagInfo;
import com.cymerex.app.mvp.presenter.device.DevicePresenter;
import com.cymerex.app.ui.activity.choose.ChooseAreaActivity;
import com.cymerex.app.ui.activity.device.DeviceConnectActivity;
import com.cymerex.app.ui.activity.device.DeviceDetailsActivity;
import com.cymerex.app.ui.activity.device.DeviceInstallActivity;
import com.cymerex.app.ui.activity.device.DeviceLogActivity;
import com.cymerex.app.ui.activity.device.DeviceTestActivity;
import com.cymerex.app.ui.activity.device.EditDeviceActivity;
import com.cymerex.app.ui.activity.device.SearchDeviceActivity;
import com.cymerex.app.ui.adapter.device.DeviceListAdapter;
import com.cymerex.app.ui.adapter.device.DeviceStatusAdapter;
import com.cymerex.app.ui.adapter.device.DeviceTypeListAdapter;
import com.cymerex.app.ui.adapter.device.TagListAdapter;
import com.cymerex.app.ui.fragment.BaseFragment;
import com.cymerex.app.utils.DensityUtils;
import com.cymerex.app.utils.DialogUtils;
import com.cymerex.app.utils.HorizontalDividerItemDecoration;
import com.cymerex.app.utils.T;
import com.cymerex.app.utils.Utils;
import com.cymerex.app.view.CircularProgressView;
import com.cymerex.app.view.MaxHeightRecyclerView;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view and as the listener for pull-to-refresh, row buttons, load-more and
 * item taps. onItemClick is shared by four adapters and tells them apart by their adapter type.
 */
public class DeviceFragment extends BaseFragment implements DeviceContract.View, SwipeRefreshLayout.OnRefreshListener,
    OnItemChildClickListener, OnLoadMoreListener, OnItemClickListener {
    /**
     * Built with this fragment as its view, so each request it makes comes back through one of the
     * show* or untieDeviceSuccess callbacks below.
     */
    private DevicePresenter presenter = new DevicePresenter(this);
    @BindView(R.id.iv_switch_device_and_map)
    ImageView ivSwitchDeviceAndMap;
    @BindView(R.id.tv_location_area)
    TextView tvLocationArea;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    /**
     * The field name differs from its id: this is the tag filter header, restyled by
     * clearCheckStub and by checkFilterView(0).
     */
    @BindView(R.id.tv_tag_name)
    TextView tvDeviceMark;
    /**
     * Header of the device type filter; checkFilterView(1) highlights it and opens the type panel.
     */
    @BindView(R.id.tv_device_type)
    TextView tvDeviceType;
    /**
     * Header of the status filter, opened by checkFilterView(2); the detail updaters also set it
     * visible.
     */
    @BindView(R.id.tv_device_status)
    TextView tvDeviceStatus;
    /**
     * Paged device list, fed by deviceListAdapter and shown inside refreshLayout.
     */
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    /**
     * Wraps the list; its visibility is the flag iv_switch_device_and_map reads to decide whether
     * the list or the map is currently showing.
     */
    @BindView(R.id.layout_refresh)
    SwipeRefreshLayout refreshLayout;
    /**
     * Signal text in the map details panel; both detail updaters set its text and a left-hand icon
     * through setSignalIcon.
     */
    @BindView(R.id.tv_device_signal)
    TextView tvDeviceSignal;
    /**
     * Shows memTotal divided by 1024 with one decimal, from either a push or a details fetch.
     */
    @BindView(R.id.tv_device_total_flow)
    TextView tvDeviceTotalFlow;
    /**
     * Shows memAvailable divided by 1024 with one decimal.
     */
    @BindView(R.id.tv_device_remaining_flow)
    TextView tvDeviceRemainingFlow;
    /**
     * Online or offline label, chosen by offineStatus equal to 1 or not.
     */
    @BindView(R.id.tv_device_online_status)
    TextView tvDeviceOnlineStatus;
    /**
     * Filled from cpuTemp, with the text "None" shown as 0.
     */
    @BindView(R.id.tv_device_temperature)
    TextView tvDeviceTemperature;
    /**
     * Filled from the volume number followed by the percentage string.
     */
    @BindView(R.id.tv_device_volume)
    TextView tvDeviceVolume;
    /**
     * Shows available memory as a whole percentage of total memory.
     */
    @BindView(R.id.circular_progress_view)
    CircularProgressView circularProgressView;
    /**
     * Receives the host's resume, pause and destroy calls below; set to null in onDestroy so
     * MyLocationListener can ignore callbacks that arrive after that.
     */
    @BindView(R.id.map_view)
    MapView mapView;
    /**
     * Shown in place of refreshLayout while the map view is active; initView starts with the map
     * hidden.
     */
    @BindView(R.id.layout_map)
    FrameLayout layoutMap;

    /**
     * Taken in onAttach and used as the Context for drawables, dialogs, the divider and the
     * LocationClient.
     */
    private Activity activity;

    /**
     * 设备列表适配
     */
    private DeviceListAdapter deviceListAdapter;

    /**
     * Request code for the area picker, handled in onActivityResult.
     */
    private final int CHOOSE_AREA = 1001;
    /**
     * Request code for the Bluetooth enable prompt started from the scan button; its result opens
     * the connect screen with extra "1".
     */
    private final int OPEN_BLUETOOTH_SCAN = 1002;
    /**
     * Request code for the Bluetooth enable prompt started from the Bluetooth button; its result
     * opens the connect screen with extra "2".
     */
    private final int OPEN_BLUETOOTH = 1003;


    /**
     * Releases what initView and initMap set up: the location client, the my-location layer, the
     * class-level custom map style, the map view and the EventBus registration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        // Called on the MapView class, not an instance, so it reverses the class-level
        // setMapCustomEnable(true) made in initMap.
        MapView.setMapCustomEnable(false);
        if (mapView != null) {
            mapView.onDestroy();
            // After this, MyLocationListener skips any location that still arrives, because it
            // checks mapView for null.
            mapView = null;
        }

        // Matches the register call at the start of initView; without it the bus would keep
        // delivering events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Baidu MapView has to be told when its host resumes and pauses.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Removes an unbound device from the list. event.position is used as a hint: the row at that
     * index is removed if its id matches, otherwise the list is searched by deviceId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UntieDeviceEvent event) {
        // An event whose position is at or past the end of the list is ignored as a whole, even if
        // its device id occurs earlier in the list.
        if (deviceInfoList.size() > event.position) {
            if (deviceInfoList.get(event.position).getDeviceId().equals(event.deviceId)) {
                deviceInfoList.remove(event.position);
                deviceListAdapter.setList(deviceInfoList);
                // After a removal paging is switched off and marked ended, so no further page is
                // fetched until a refresh or filter change starts again from page 1.
                deviceListAdapter.getLoadMoreModule().setEnableLoadMore(false);
                deviceListAdapter.getLoadMoreModule().loadMoreEnd();
            } else {
                // Fallback search by id. Example: rows [A, B, C] with an event of position 0 and
                // id C: A does not match, so the loop reaches C with ii = 2 and removes index 2
                // from the adapter's data.
                int ii = 0;
                for (DeviceInfo deviceInfo : deviceInfoList) {
                    if (deviceInfo.getDeviceId().equals(event.deviceId)) {
                        deviceListAdapter.getData().remove(ii);
                        deviceListAdapter.notifyDataSetChanged();
                        break;
                    }
                    ii++;
                }
                // The list field is pointed at the adapter's own data, so later lookups see the
                // row that was just removed.
                deviceInfoList = deviceListAdapter.getData();
            }

            // Removing the last device swaps in the empty-state layout.
            if (deviceInfoList.size() == 0) {
                deviceListAdapter.getData().clear();
                deviceListAdapter.setEmptyView(R.layout.layout_empty_view);
                deviceListAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Copies an edited name, type name and ssid onto the matching DeviceInfo in place, using the
     * same position-then-search lookup as the unbind handler, then resubmits the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpDeviceInfoEvent event) {
        // An out-of-range position skips the update entirely, as in the unbind handler.
        if (deviceInfoList.size() > event.position) {
            DeviceInfo deviceInfo = deviceInfoList.get(event.position);
            if (deviceInfo.getDeviceId().equals(event.deviceId)) {
                deviceInfo.setTerminalName(event.name);
                deviceInfo.setTerminalTypeName(event.deviceTypeName);
                deviceInfo.setSsid(event.ssid);
            } else {
                for (DeviceInfo deviceInfo1 : deviceInfoList) {
                    if (deviceInfo1.getDeviceId().equals(event.deviceId)) {
                        deviceInfo1.setTerminalName(event.name);
                        deviceInfo1.setTerminalTypeName(event.deviceTypeName);
                        deviceInfo1.setSsid(event.ssid);
                        break;
                    }
                }
            }
            // The list is resubmitted and paging is ended, as after an unbind.
            deviceListAdapter.setList(deviceInfoList);
            deviceListAdapter.getLoadMoreModule().setEnableLoadMore(false);
            deviceListAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * Entry point for socket pushes. msg must be a JSON object with a socketType field; any other
     * socketType value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SocketMsgReponseEvent event) {

        // Gson throws if msg is not valid JSON or is not an object.
        JsonObject baseModel = new JsonParser().parse(event.msg).getAsJsonObject();

        if ("terminalInfoStatus".equals(baseModel.get("socketType").getAsString())) {
            // terminalInfoStatus pushes refresh the details panel, but only for the device it
            // currently shows.
            upDeviceDetails(baseModel);
        } else if ("terminalStatus".equals(baseModel.get("socketType").getAsString())) {
            // terminalStatus pushes carry online state and play state for a single device.
            upMapDeviceStatus(baseModel);
        }

    }

    /**
     * Id of the latest push request. A new one is made by Utils.getOperationId each time the map
     * is rebuilt or a new marker is tapped, and it is passed to sendPush.
     */
    private String operationId;

    /**
     * 设备列表
     */
    private List<DeviceInfo> deviceInfoList = new ArrayList<>();

    /**
     * 总设备列表
     */
    private List<DeviceInfo> mapDeviceInfoList = new ArrayList<>();


    /**
     * Which filter panel is open: -1 for none, 0 for tags, 1 for device types, 2 for status.
     */
    private int viewType = -1;

    /**
     * 标签 id
     */
    private String tagIds = "";
    /**
     * 设备类型
     */
    private String terminalType = "";
    /**
     * 设备状态
     */
    private String deviceStatus = "";
    /**
     * 区域编号
     */
    private String code = "";

    /**
     * Area last chosen in ChooseAreaActivity; null until a choice is made. When set, it is passed
     * back to the picker, and its code becomes the code filter.
     */
    private AreaInfo.TerminalGroupListBean.RecordsBean areaInfo;


    @BindView(R.id.layout_tag)
    LinearLayout layoutTag;
    @BindView(R.id.rv_tag_list)
    MaxHeightRecyclerView rvTagList;
    /**
     * Created over the initial empty list; showTagList later swaps in the fetched list.
     */
    private TagListAdapter tagListAdapter;
    /**
     * Replaced as a whole by showTagList. The check flag on each TagInfo is the selection state
     * that getTagIds reads.
     */
    private List<TagInfo> tagInfoList = new ArrayList<>();


    @BindView(R.id.layout_device_type)
    LinearLayout layoutDeviceType;
    @BindView(R.id.rv_device_type_list)
    MaxHeightRecyclerView rvDeviceTypeList;
    /**
     * Created over the initial empty list and refreshed by showDeviceTypeList.
     */
    private DeviceTypeListAdapter deviceTypeListAdapter;
    /**
     * Replaced as a whole by showDeviceTypeList. getTerminalTypes reads the check flag on each
     * entry.
     */
    private List<DeviceTypeInfo> deviceTypeInfoList = new ArrayList<>();


    @BindView(R.id.layout_device_status)
    LinearLayout layoutDeviceStatus;
    @BindView(R.id.rv_device_status)
    MaxHeightRecyclerView rvDeviceStatus;
    /**
     * Single-select status list built from the three fixed entries added in initView.
     */
    private DeviceStatusAdapter deviceStatusAdapter;
    /**
     * Holds three fixed entries whose second value ("", "1" or "0") becomes deviceStatus when
     * tapped.
     */
    private List<DeviceStatusInfo> deviceStatusInfoList = new ArrayList<>();
    /**
     * Index of the currently checked status entry, -1 before any choice; onItemClick uses it to
     * uncheck the old entry before checking the new one.
     */
    private int lastPositionDeviceStatus = -1;

    /**
     * 百度地图对象
     */
    private BaiduMap baiduMap;

    /**
     * Device id to play badge overlay. Only devices whose playType maps to an icon have an entry,
     * so each removal checks containsKey first.
     */
    private Map<String, Overlay> totalPlayDevices = new HashMap<>();
    /**
     * Device id to main marker overlay. Cleared along with baiduMap.clear() when the map is
     * rebuilt, and replaced per device by upMapDeviceStatus.
     */
    private Map<String, Overlay> totalDevices = new HashMap<>();

    /**
     * 定位服务
     */
    private LocationClient locationClient;
    /**
     * Last position from MyLocationListener, in the bd09ll coordinate type set in initMap.
     */
    private LatLng latLng;


    @BindView(R.id.layout_search_device)
    LinearLayout layoutSearchDevice;
    /**
     * Dimming layer shown while a filter panel is open; tapping it closes every panel.
     */
    @BindView(R.id.view_mask)
    View viewMask;
    @BindView(R.id.tv_scan)
    TextView tvScan;
    @BindView(R.id.tv_bluetooth)
    TextView tvBluetooth;
    @BindView(R.id.tv_manual_install)
    TextView tvConnectManually;
    /**
     * The device's default Bluetooth adapter, taken in initView. getDefaultAdapter returns null
     * where there is no Bluetooth, which onActivityResult checks.
     */
    private BluetoothAdapter mBluetoothAdapter = null;

    /**
     * Details panel for a tapped marker: shown by upDeviceInfo, hidden by iv_close.
     */
    @BindView(R.id.layout_map_device_details)
    LinearLayout layoutMapDeviceDetails;
    @BindView(R.id.tv_details)
    TextView tvDetails;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_device_log)
    TextView tvDeviceLog;
    @BindView(R.id.tv_untie)
    TextView tvUntie;
    @BindView(R.id.tv_test)
    TextView tvTest;

    /**
     * 地图设备数据
     */
    private DeviceDetailsInfo deviceDetailsInfo;
    /**
     * The DeviceInfo read back from the extras Bundle of the last tapped marker; tv_edit and
     * tv_untie read its terminal id and name.
     */
    private DeviceInfo deviceInfo;

    /**
     * Order matters here. EventBus is registered first, the adapters exist before getDeviceList so
     * the first response has an adapter to fill, and initMap creates locationClient before
     * getLocationPermission can call getLocation.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        // Stored for the enabled check in onActivityResult after the system Bluetooth prompt
        // returns.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // The screen opens on the list; the map stays hidden until iv_switch_device_and_map is
        // tapped.
        refreshLayout.setVisibility(View.VISIBLE);
        layoutMap.setVisibility(View.GONE);

        deviceListAdapter = new DeviceListAdapter(deviceInfoList);
        // A 10 dp gray divider after every row including the last; it relies on activity already
        // being set by onAttach.
        rvDevice.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
            .size((int) DensityUtils.dp2px(activity, 10))
            .color(ContextCompat.getColor(HT.get().getApplication(), R.color.color_gray))
            .showLastDivider()
            .build());
        rvDevice.setAdapter(deviceListAdapter);

        tagListAdapter = new TagListAdapter(tagInfoList);
        rvTagList.setAdapter(tagListAdapter);
        tagListAdapter.setOnItemClickListener(this);

        deviceTypeListAdapter = new DeviceTypeListAdapter(deviceTypeInfoList);
        rvDeviceTypeList.setAdapter(deviceTypeListAdapter);
        deviceTypeListAdapter.setOnItemClickListener(this);

        // Status options in display order. The second argument is the value sent as deviceStatus,
        // with "" used for all statuses.
        deviceStatusInfoList.add(new DeviceStatusInfo(getString(R.string.str_all_status), ""));
        deviceStatusInfoList.add(new DeviceStatusInfo(getString(R.string.str_enable), "1"));
        deviceStatusInfoList.add(new DeviceStatusInfo(getString(R.string.str_disable), "0"));
        deviceStatusAdapter = new DeviceStatusAdapter(deviceStatusInfoList);
        rvDeviceStatus.setAdapter(deviceStatusAdapter);
        deviceStatusAdapter.setOnItemClickListener(this);


        refreshLayout.setColorSchemeColors(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(this);

        // Row taps, row buttons and load-more all come back to this fragment.
        deviceListAdapter.setOnItemClickListener(this);
        deviceListAdapter.setOnItemChildClickListener(this);
        deviceListAdapter.getLoadMoreModule().setOnLoadMoreListener(this);

        // First load of page 1 and of the full map list with the empty filters.
        getDeviceList();

        // Contents of the tag and type panels; checkFilterView asks again if either list is still
        // empty when its panel opens.
        presenter.getTagList();
        presenter.getDeviceType();

        initMap();
        // Must follow initMap, because a granted permission goes straight to getLocation, which
        // uses locationClient.
        getLocationPermission();
    }

    /**
     * Starts over from page 1 and sends the same four filters to both the list and the map
     * request, so the list and the markers stay in step.
     */
    private void getDeviceList() {
        page = 1;
        // Load-more stays off until upDeviceList sees a full page and turns it back on.
        deviceListAdapter.getLoadMoreModule().setEnableLoadMore(false);
        presenter.getDeviceList(page, limit, tagIds, terminalType, deviceStatus, code);
        presenter.getMapDeviceList(tagIds, terminalType, deviceStatus, code);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_device;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
    }

    /**
     * Returns all three filter headers to gray with a down arrow and hides every panel and the
     * mask. It leaves viewType unchanged, so callers set it to -1 when nothing should count as
     * open.
     */
    private void clearCheckStub() {
        Drawable arrowDown = ContextCompat.getDrawable(activity, R.drawable.btn_filter_task_down);
        if (arrowDown != null) {
            // setCompoundDrawables draws a drawable within its bounds, so the bounds are set to
            // the intrinsic minimum size first.
            arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());
        }

        tvDeviceMark.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_888));
        tvDeviceMark.setCompoundDrawables(null, null, arrowDown, null);
        tvDeviceType.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_888));
        tvDeviceType.setCompoundDrawables(null, null, arrowDown, null);
        tvDeviceStatus.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_888));
        tvDeviceStatus.setCompoundDrawables(null, null, arrowDown, null);

        layoutDeviceType.setVisibility(View.GONE);
        layoutTag.setVisibility(View.GONE);
        layoutDeviceStatus.setVisibility(View.GONE);
        viewMask.setVisibility(View.GONE);
    }

    /**
     * Toggles one filter panel. clearCheckStub closes everything first. Tapping the header of the
     * panel already open leaves it closed with viewType -1; any other header opens its own panel.
     * Example: with viewType 0, tapping the tag header closes it, while tapping the type header
     * opens panel 1 and sets viewType to 1.
     */
    private void checkFilterView(int type) {

        clearCheckStub();

        Drawable drawableTop = ContextCompat.getDrawable(activity, R.drawable.btn_filter_task_top);
        if (drawableTop != null) {
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
        }

        switch (type) {
            case 0:
                // The same header was tapped twice, so the panel stays closed.
                if (viewType != -1 && viewType == type) {
                    viewType = -1;
                    viewMask.setVisibility(View.GONE);
                } else {

                    // Asks for the tags again if an earlier load produced none.
                    if (tagInfoList.size() == 0)
                        presenter.getTagList();

                    layoutTag.setVisibility(View.VISIBLE);
                    viewMask.setVisibility(View.VISIBLE);
                    tvDeviceMark.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_black));
                    tvDeviceMark.setCompoundDrawables(null, null, drawableTop, null);
                    viewType = type;
                }
                break;
            case 1:
                if (viewType != -1 && viewType == type) {
                    viewType = -1;
                    viewMask.setVisibility(View.GONE);
                } else {

                    // Asks for the device types again if an earlier load produced none.
                    if (deviceTypeInfoList.size() == 0)
                        presenter.getDeviceType();

                    layoutDeviceType.setVisibility(View.VISIBLE);
                    viewMask.setVisibility(View.VISIBLE);
                    tvDeviceType.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_black));
                    tvDeviceType.setCompoundDrawables(null, null, drawableTop, null);
                    viewType = type;
                }
                break;
            case 2:
                if (viewType != -1 && viewType == type) {
                    viewMask.setVisibility(View.GONE);
                    viewType = -1;
                } else {
                    // The status choices are local, so nothing is fetched.
                    layoutDeviceStatus.setVisibility(View.VISIBLE);
                    viewMask.setVisibility(View.VISIBLE);
                    tvDeviceStatus.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_black));
                    tvDeviceStatus.setCompoundDrawables(null, null, drawableTop, null);
                    viewType = type;
                }
                break;
            default:
                break;
        }
    }


    /**
     * Applies a terminalInfoStatus push to the details panel, and only when its deviceId matches
     * the device loaded by upDeviceInfo. Fields sent as the text "None" count as missing.
     */
    private void upDeviceDetails(JsonObject baseModel) {
        String deviceId = baseModel.get("deviceId").getAsString();
        if (deviceDetailsInfo != null && deviceId.equals(deviceDetailsInfo.getDeviceId())) {
            // offineStatus is 1 for online and 0 for offline, matching the comment.
            if (baseModel.get("offineStatus").getAsInt() == 1) { //1--在线；0--离线
                tvDeviceOnlineStatus.setText(R.string.str_online);
            } else {
                tvDeviceOnlineStatus.setText(R.string.str_offline);
            }

            tvDeviceStatus.setVisibility(View.VISIBLE);

            String network = baseModel.get("network").getAsString();
            String cpuTemp = baseModel.get("cpuTemp").getAsString();
            // A cpuTemp of "None" is shown as 0 degrees.
            if (!cpuTemp.equals("None"))
                tvDeviceTemperature.setText(String.format(getString(R.string.str_format_celsius), cpuTemp));
            else
                tvDeviceTemperature.setText(String.format(getString(R.string.str_format_celsius), "0"));

            String networkDbm = baseModel.get("networkDbm").getAsString();
            // An online Wi-Fi device first gets full bars; the dBm branch below can then lower
            // that.
            if (network.equals("wifi") && baseModel.get("offineStatus").getAsInt() == 1) {
                tvDeviceSignal.setText(R.string.str_power_4);
                setSignalIcon(R.drawable.icon_signal_wifi_4);
            }

            // Ethernet ignores dBm: it shows connected when online. When offline, the signal text
            // and icon keep whatever they showed before.
            if (network.equals("ethernet")) {
                if (baseModel.get("offineStatus").getAsInt() == 1) {
                    tvDeviceSignal.setText(R.string.str_connected);
                    setSignalIcon(R.drawable.icon_signal_wried_network);
                }
            } else if (!networkDbm.equals("None")) {

                if (network.equals("wifi")) {
                    // Tiers run down from -100. Example: -108 fails the -100 test and passes -110,
                    // so it shows power 3; -120 fails all three tests and gets the power 2 text
                    // with the level 1 icon. networkDbm must be an integer string here, or
                    // parseInt throws.
                    int dbm = Integer.parseInt(networkDbm);
                    if (dbm >= -100) {
                        tvDeviceSignal.setText(R.string.str_power_4);
                        setSignalIcon(R.drawable.icon_signal_wifi_4);
                    } else if (dbm >= -110) {
                        tvDeviceSignal.setText(R.string.str_power_3);
                        setSignalIcon(R.drawable.icon_signal_wifi_3);
                    } else if (dbm >= -115) {
                        tvDeviceSignal.setText(R.string.str_power_2);
                        setSignalIcon(R.drawable.icon_signal_wifi_2);
                    } else {
                        tvDeviceSignal.setText(R.string.str_power_2);
                        setSignalIcon(R.drawable.icon_signal_wifi_1);
                    }
                } else if (network.equals("2G") || network.equals("3G") || network.equals("4G") || network.equals("5G")) {
                    int dbm = Integer.parseInt(networkDbm);
                    if (dbm >= -100) {
                        tvDeviceSignal.setText(R.string.str_power_4);
                        setSignalIcon(R.drawable.icon_signal_white_4);
                    } else if (dbm >= -110) {
                        tvDeviceSignal.setText(R.string.str_power_3);
                        setSignalIcon(R.drawable.icon_signal_white_3);
                    } else if (dbm >= -115) {
                        tvDeviceSignal.setText(R.string.str_power_2);
                        setSignalIcon(R.drawable.icon_signal_white_2);
                    } else {
                        tvDeviceSignal.setText(R.string.str_power_2);
                        setSignalIcon(R.drawable.icon_signal_white_1);
                    }
                }
            }
            tvDeviceSignal.setVisibility(View.VISIBLE);

            String memTotal = baseModel.get("memTotal").getAsString();
            String memAvailable = baseModel.get("memAvailable").getAsString();
            // Memory is only updated when both values are present; otherwise the previous numbers
            // stay on screen.
            if (!memTotal.equals("None") && !memAvailable.equals("None")) {
                double m = Double.parseDouble(memTotal) / 1024;
                tvDeviceTotalFlow.setText(String.format(getString(R.string.str_format_mem), String.format("%.1f", m)));
                double mm = Double.parseDouble(memAvailable) / 1024;
                tvDeviceRemainingFlow.setText(String.format(getString(R.string.str_format_mem), String.format("%.1f", mm)));
                // Example: memTotal "2048000" and memAvailable "512000" give 2000.0 and 500.0, so
                // the progress is (500.0 / 2000.0) * 100 = 25.
                circularProgressView.setProgress((int) ((mm / m) * 100));

            }

            baseModel.get("storageTotal").getAsString();
            baseModel.get("storageAvailable").getAsString();
            baseModel.get("operatorName").getAsString();

        }
    }

    /**
     * Applies a terminalStatus push. It updates the matching row's online and play state, redraws
     * that device's main marker with an icon for the new state, then adds or removes its play
     * badge according to operationType.
     */
    private void upMapDeviceStatus(JsonObject baseModel) {
        int offineStatus = baseModel.get("offineStatus").getAsInt();
        String deviceId = baseModel.get("deviceId").getAsString();
        // Only the first row with this id is updated; rows of pages not yet loaded are unaffected.
        for (DeviceInfo deviceInfo : deviceInfoList) {
            if (deviceInfo.getDeviceId().equals(deviceId)) {
                deviceInfo.setOffineStatus(offineStatus);
                deviceInfo.setPlayType(baseModel.get("playType").getAsString());
                break;
            }
        }

        // Reads the load-more flag before setList and restores it afterwards, so a status push
        // does not change paging. If paging had already ended, the end footer is shown again.
        boolean loadMoreEnabled = deviceListAdapter.getLoadMoreModule().isEnableLoadMore();
        deviceListAdapter.setList(deviceInfoList);
        deviceListAdapter.getLoadMoreModule().setEnableLoadMore(loadMoreEnabled);
        if (!loadMoreEnabled)
            deviceListAdapter.getLoadMoreModule().loadMoreEnd();

        // An offline device loses its play badge, whatever operationType says below.
        if (offineStatus == 0 && totalPlayDevices.containsKey(deviceId)) {
            totalPlayDevices.get(deviceId).remove();
            totalPlayDevices.remove(deviceId);
        }

        // The old marker is removed and a new one is added with a fresh Bundle, so a tap on the
        // new marker still delivers this DeviceInfo. The new overlay replaces the old one in
        // totalDevices.
        for (DeviceInfo deviceInfo : mapDeviceInfoList) {
            if (deviceId.equals(deviceInfo.getDeviceId())) {

                Overlay overlay = totalDevices.get(deviceId);
                overlay.remove();

                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_data", deviceInfo);

                // A null or empty latitude or longitude is treated as "0.0".
                LatLng latLng = new LatLng(Double.parseDouble(deviceInfo.getLatitude() == null || deviceInfo.getLatitude().equals("") ? "0.0" : deviceInfo.getLatitude()),
                    Double.parseDouble(deviceInfo.getLongitude() == null || deviceInfo.getLongitude().equals("") ? "0.0" : deviceInfo.getLongitude()));
                // The status is written to the map copy of the device before getBitMap reads it,
                // so the icon reflects the pushed state.
                deviceInfo.setOffineStatus(offineStatus);
                BitmapDescriptor bitmap = getBitMap(deviceInfo); // 设备类型图标

                MarkerOptions option = new MarkerOptions().position(latLng).extraInfo(bundle).icon(bitmap);

                overlay = baiduMap.addOverlay(option);
                totalDevices.put(deviceInfo.getDeviceId(), overlay);
                break;
            }
        }

        // "stop" and "None" remove any badge. "play" replaces the badge with one for the new
        // playType, or with none if the type has no icon. Any other value leaves the badge as it
        // was.
        String operationType = baseModel.get("operationType").getAsString();
        switch (operationType) {
            case "stop":
            case "None":
                if (totalPlayDevices.containsKey(deviceId)) {
                    totalPlayDevices.get(deviceId).remove();
                    totalPlayDevices.remove(deviceId);
                }
                break;
            case "play":
                if (totalPlayDevices.containsKey(deviceId)) {
                    totalPlayDevices.get(deviceId).remove();
                    totalPlayDevices.remove(deviceId);
                }

                for (DeviceInfo deviceInfo : mapDeviceInfoList) {
                    if (deviceId.equals(deviceInfo.getDeviceId())) {
                        LatLng latLng = new LatLng(Double.parseDouble(deviceInfo.getLatitude() == null || deviceInfo.getLatitude().equals("") ? "0.0" : deviceInfo.getLatitude()),
                            Double.parseDouble(deviceInfo.getLongitude() == null || deviceInfo.getLongitude().equals("") ? "0.0" : deviceInfo.getLongitude()));
                        deviceInfo.setPlayType(baseModel.get("playType").getAsString());
                        BitmapDescriptor bitmap = getBitMapPlayType(deviceInfo); // 设备播放类型图标
                        if (bitmap != null) {
                            // yOffset(-85) shifts the badge on the y axis so it sits above the
                            // device marker instead of covering it.
                            MarkerOptions option = new MarkerOptions().position(latLng).yOffset(-85).icon(bitmap);
                            Overlay overlay = baiduMap.addOverlay(option);
                            totalPlayDevices.put(deviceInfo.getDeviceId(), overlay);
                        }
                        break;
                    }
                }

                break;
        }
        baseModel.get("playType").getAsString();
    }

    /**
     * Page 1 replaces the list and later pages are appended. A page shorter than limit ends
     * paging; a full page keeps it on. Example with limit 10: a page of 10 rows leaves load-more
     * enabled, while a page of 7 ends it.
     */
    private void upDeviceList(List<DeviceInfo> recordsBeanList) {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);

        if (page == 1) {
            // This clears the previous list object, which the adapter may still hold, before the
            // field is pointed at the new one.
            deviceInfoList.clear();
            deviceInfoList = recordsBeanList;
        } else {
            deviceInfoList.addAll(recordsBeanList);
        }

        deviceListAdapter.setList(deviceInfoList);

        if (recordsBeanList.size() < limit) {
            deviceListAdapter.getLoadMoreModule().setEnableLoadMore(false);
            deviceListAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            deviceListAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }
        // Completes the current load-more request so the footer stops spinning.
        deviceListAdapter.getLoadMoreModule().loadMoreComplete();


        // No devices at all: the adapter is cleared and the empty layout is shown.
        if (deviceInfoList.size() == 0) {
            deviceListAdapter.getData().clear();
            deviceListAdapter.setEmptyView(R.layout.layout_empty_view);
            deviceListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds every marker from scratch. Each device gets a main marker carrying its DeviceInfo
     * and, where the play type has an icon, a badge. The first device centers the map at zoom 12.
     * All ids are then sent in one terminalStatus push request, whose answers come back through
     * upMapDeviceStatus.
     */
    private void upMapDeviceList(List<DeviceInfo> deviceInfoList) {
        this.mapDeviceInfoList = deviceInfoList;

        totalPlayDevices.clear();
        totalDevices.clear();
        // baiduMap.clear() removes every overlay, so both id maps are emptied with it instead of
        // holding overlays that are gone.
        baiduMap.clear();

        StringBuilder stringBuilder = null;

        int ii = 0;
        for (DeviceInfo deviceInfo : deviceInfoList) {

            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_data", deviceInfo);

            LatLng latLng = new LatLng(Double.parseDouble(deviceInfo.getLatitude() == null || deviceInfo.getLatitude().equals("") ? "0.0" : deviceInfo.getLatitude()),
                Double.parseDouble(deviceInfo.getLongitude() == null || deviceInfo.getLongitude().equals("") ? "0.0" : deviceInfo.getLongitude()));
            BitmapDescriptor bitmap = getBitMap(deviceInfo); // 设备类型图标

            MarkerOptions option = new MarkerOptions().position(latLng).extraInfo(bundle).icon(bitmap);

            Overlay overlay = baiduMap.addOverlay(option);
            totalDevices.put(deviceInfo.getDeviceId(), overlay);

            LatLng latLngP = new LatLng(Double.parseDouble(deviceInfo.getLatitude() == null || deviceInfo.getLatitude().equals("") ? "0.0" : deviceInfo.getLatitude()),
                Double.parseDouble(deviceInfo.getLongitude() == null || deviceInfo.getLongitude().equals("") ? "0.0" : deviceInfo.getLongitude()));
            BitmapDescriptor bitmapDescriptor = getBitMapPlayType(deviceInfo); // 设备播放类型图标
            if (bitmapDescriptor != null) {
                MarkerOptions markerOptions = new MarkerOptions().position(latLngP).yOffset(-85).icon(bitmapDescriptor);
                Overlay overlayP = baiduMap.addOverlay(markerOptions);
                totalPlayDevices.put(deviceInfo.getDeviceId(), overlayP);
            }


            // Joins the ids with commas. Example: devices "a" and "b" give "a,b". An empty list
            // leaves the builder null, so no push is sent.
            if (stringBuilder == null) {
                stringBuilder = new StringBuilder();
                stringBuilder.append(deviceInfo.getDeviceId());
            } else {
                stringBuilder.append(",");
                stringBuilder.append(deviceInfo.getDeviceId());
            }

            // ii only marks the first device, which is the one the map centers on.
            if (ii == 0) {
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(
                    Double.parseDouble(deviceInfo.getLatitude() == null || deviceInfo.getLatitude().equals("") ? "0.0" : deviceInfo.getLatitude()),
                    Double.parseDouble(deviceInfo.getLongitude() == null || deviceInfo.getLongitude().equals("") ? "0.0" : deviceInfo.getLongitude()))
                );
                baiduMap.animateMapStatus(u);
                // Zoom level 12 is applied after centering, in a separate animation.
                MapStatusUpdate uu = MapStatusUpdateFactory.zoomTo(12);
                baiduMap.animateMapStatus(uu);
                ii++;
            }
        }
        if (stringBuilder != null) {
            operationId = Utils.getOperationId();
            // One push request covers every device on the map; its replies arrive as
            // SocketMsgReponseEvent.
            presenter.sendPush(operationId, stringBuilder.toString(), "terminalStatus");
        }
    }


    /**
     * Terminal types 1 to 10 each have an online and an offline icon, chosen by offineStatus == 1.
     * Any other type gets the offline icon of type 1. Example: type 3 with offineStatus 0 gives
     * ic_map_device_type_offline_3.
     */
    private BitmapDescriptor getBitMap(DeviceInfo deviceInfo) {
        BitmapDescriptor bitmap;
        switch (deviceInfo.getTerminalType()) {
            case 1:
                if (deviceInfo.getOffineStatus() == 1) // 1--在线；0--离线
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_device_type_1);
                else
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_device_type_offline_1);
                break;
            case 2:
                if (deviceInfo.getOffineStatus() == 1)
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_device_type_2);
                else
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_device_type_offline_2);
                break;
            case 3:
                if (deviceInfo.getOffineStatus() == 1)
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_device_type_3);
                else
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_device_type_offline_3);
                break;
            case 4:
                if (deviceInfo.getOffineStatus() == 1)
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_device_type_4);
                else
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_device_type_offline_4);
                break;
            case 5:
                if (deviceInfo.getOffineStatus() == 1)
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_device_type_5);
                else
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_device_type_offline_5);
                break;
            case 6:
                if (deviceInfo.getOffineStatus() == 1)
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_device_type_6);
                else
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_device_type_offline_6);
                break;
            case 7:
                if (deviceInfo.getOffineStatus() == 1)
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_device_type_7);
                else
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_device_type_offline_7);
                break;
            case 8:
                if (deviceInfo.getOffineStatus() == 1)
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_device_type_8);
                else
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_device_type_offline_8);
                break;
            case 9:
                if (deviceInfo.getOffineStatus() == 1)
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_device_type_9);
                else
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_device_type_offline_9);
                break;
            case 10:
                if (deviceInfo.getOffineStatus() == 1)
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_device_type_10);
                else
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_device_type_offline_10);
                break;
            default:
                bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_device_type_offline_1);
                break;
        }
        return bitmap;
    }

    /**
     * Maps playType to a badge icon: "1", "2", "4" and "9" give the live icon, "5" task, "6"
     * emergency broadcast and "7" speak. Any other value returns null, and callers then add no
     * badge.
     */
    private BitmapDescriptor getBitMapPlayType(DeviceInfo deviceInfo) {
        BitmapDescriptor bitmap = null;
        switch (deviceInfo.getPlayType()) {
            case "1":
            case "2":
            case "4":
            case "9":
                bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_device_play_type_live);
                break;
            case "5":
                bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_device_play_type_task);
                break;
            case "6":
                bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_device_play_type_emergency_broadcast);
                break;
            case "7":
                bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_device_play_type_speak);
                break;
        }
        return bitmap;
    }


    /**
     * Joins the itemValue of every checked type with commas, in list order. Example: checked
     * values 2 and 5 give "2,5"; with nothing checked the result is "".
     */
    private void getTerminalTypes() {
        terminalType = "";
        StringBuilder stringBuilder = new StringBuilder();
        for (DeviceTypeInfo deviceTypeInfo : deviceTypeInfoList) {
            if (deviceTypeInfo.isCheck()) {
                // An empty builder means this is the first checked entry, so no comma goes before
                // it.
                if ("".equals(stringBuilder.toString())) {
                    stringBuilder.append(deviceTypeInfo.getItemValue());
                } else {
                    stringBuilder.append(",");
                    stringBuilder.append(deviceTypeInfo.getItemValue());
                }
            }
        }
        terminalType = stringBuilder.toString();
    }

    /**
     * Same join as getTerminalTypes, applied to the tag ids of checked tags.
     */
    private void getTagIds() {
        tagIds = "";
        StringBuilder stringBuilder = new StringBuilder();
        for (TagInfo tagInfo : tagInfoList) {
            if (tagInfo.isCheck()) {
                if ("".equals(stringBuilder.toString())) {
                    stringBuilder.append(tagInfo.getTagId());
                } else {
                    stringBuilder.append(",");
                    stringBuilder.append(tagInfo.getTagId());
                }
            }
        }
        tagIds = stringBuilder.toString();
    }


    /**
     * Unchecks every type without reloading; the list changes only when the filter is confirmed
     * again.
     */
    private void resetDeviceTypeList() {
        for (DeviceTypeInfo deviceTypeInfo : deviceTypeInfoList) {
            deviceTypeInfo.setCheck(false);
        }
        deviceTypeListAdapter.setList(deviceTypeInfoList);
    }

    /**
     * Unchecks every tag without reloading; tv_reset_tag also clears tagIds.
     */
    private void resetTagList() {
        for (TagInfo tagInfo : tagInfoList) {
            tagInfo.setCheck(false);
        }
        tagListAdapter.setList(tagInfoList);
    }


    /**
     * Asks for coarse location at runtime. If granted, the one-time location request starts; if
     * denied, a message is shown and the map keeps its current view.
     */
    protected void getLocationPermission() {
        AndPermission.with(this).runtime()
            .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
            .onGranted(permissions -> {
                getLocation();
            })
            .onDenied(permissions -> {
                //如果用户用户点击了拒绝，执行的方法
                T.s(R.string.location_permission_not_allowed);
            })
            .start();
    }

    /**
     * Needs locationClient from initMap. Each call registers a new listener before starting the
     * client.
     */
    private void getLocation() {
        // 创建定位服务通知监听MyLocationListener
        MyLocationListener myLocationListener = new MyLocationListener();
        // 通知监听注册到定位服务类
        locationClient.registerLocationListener(myLocationListener);
        // 启动定位服务
        locationClient.start();
    }

    /**
     * Turns on custom map styling, enables the my-location layer and configures a GPS-enabled
     * client in bd09ll coordinates. A scan span of 0 makes it locate once rather than repeatedly.
     */
    private void initMap() {
        MapView.setMapCustomEnable(true); // 设置自定义样式
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true); // 允许定位

        locationClient = new LocationClient(activity);
        // 设置定位配置服务
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 允许GPS定位
        option.setCoorType("bd09ll"); // 设置坐标类型为百度点位
        option.setScanSpan(0);
        locationClient.setLocOption(option); // 定位请求对象绑定配置属性


        // Only device markers carry extras, so a tap on a play badge finds no Bundle and does
        // nothing. Tapping the device already shown just fetches its details again. A different
        // device first gets a terminalInfoStatus push request with a new operationId, and then its
        // details are fetched.
        baiduMap.setOnMarkerClickListener(marker -> {
            Bundle bundle = marker.getExtraInfo();
            if (bundle != null) {
                deviceInfo = (DeviceInfo) bundle.getSerializable("extra_data");
                if (deviceInfo != null) {
                    if (deviceDetailsInfo != null && deviceDetailsInfo.getTerminalId() == deviceInfo.getTerminalId()) {
                        presenter.getDeviceDetails(deviceInfo.getTerminalId());
                    } else {
                        operationId = Utils.getOperationId();
                        presenter.sendPush(operationId, deviceInfo.getDeviceId(), "terminalInfoStatus");

                        presenter.getDeviceDetails(deviceInfo.getTerminalId());
                    }
                }
            }

            // Returning true reports the marker click as handled.
            return true;
        });
    }

    /**
     * Handles the one-time location result: it zooms the map to level 12 and stores the position.
     * It does not move the map center, and it skips null locations and callbacks that arrive after
     * onDestroy.
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            if (bdLocation != null && mapView != null) {
                LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());

                MapStatusUpdate uu = MapStatusUpdateFactory.zoomTo(12);
                baiduMap.animateMapStatus(uu);

                DeviceFragment.this.latLng = latLng;
            }
        }
    }


    /**
     * Puts the icon on the left of the signal text, with bounds set so setCompoundDrawables can
     * draw it.
     */
    private void setSignalIcon(int iconId) {
        Drawable drawable = getResources().getDrawable(iconId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        //设置图片到左边
        tvDeviceSignal.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Fills and shows the details panel from a fetched record, and keeps that record so later
     * pushes, tv_details and tv_test refer to it. Memory fields that are missing show 0 here,
     * unlike the push path, which leaves them unchanged.
     */
    private void upDeviceInfo(DeviceDetailsInfo data) {
        layoutMapDeviceDetails.setVisibility(View.VISIBLE);

        this.deviceDetailsInfo = data;
        tvDeviceName.setText(data.getTerminalName());

        if (data.getOffineStatus() == 1) { //1--在线；0--离线
            tvDeviceOnlineStatus.setText(R.string.str_online);
        } else {
            tvDeviceOnlineStatus.setText(R.string.str_offline);
        }

        tvDeviceStatus.setVisibility(View.VISIBLE);

        String network = data.getNetwork();
        String cpuTemp = data.getCpuTemp();
        if (!cpuTemp.equals("None"))
            tvDeviceTemperature.setText(String.format(getString(R.string.str_format_celsius), cpuTemp));
        else
            tvDeviceTemperature.setText(String.format(getString(R.string.str_format_celsius), "0"));

        // An offline device starts with the flight-mode icon, but the dBm branch below still
        // replaces it if a dBm value for Wi-Fi or cellular was reported.
        if (data.getOffineStatus() == 0) {
            tvDeviceSignal.setText(R.string.str_power_1);
            setSignalIcon(R.drawable.icon_signal_flight_mode);
        }

        String networkDbm = data.getNetworkDbm();
        // Same signal rules as upDeviceDetails: online Wi-Fi defaults to full bars, ethernet shows
        // connected, and otherwise dBm tiers of -100, -110 and -115 apply.
        if (network.equals("wifi") && data.getOffineStatus() == 1) {
            tvDeviceSignal.setText(R.string.str_power_4);
            setSignalIcon(R.drawable.icon_signal_wifi_4);
        }

        if (network.equals("ethernet")) {
            if (data.getOffineStatus() == 1) {
                tvDeviceSignal.setText(R.string.str_connected);
                setSignalIcon(R.drawable.icon_signal_wried_network);
            }
        } else if (!networkDbm.equals("None")) {

            if (network.equals("wifi")) {
                int dbm = Integer.parseInt(networkDbm);
                if (dbm >= -100) {
                    tvDeviceSignal.setText(R.string.str_power_4);
                    setSignalIcon(R.drawable.icon_signal_wifi_4);
                } else if (dbm >= -110) {
                    tvDeviceSignal.setText(R.string.str_power_3);
                    setSignalIcon(R.drawable.icon_signal_wifi_3);
                } else if (dbm >= -115) {
                    tvDeviceSignal.setText(R.string.str_power_2);
                    setSignalIcon(R.drawable.icon_signal_wifi_2);
                } else {
                    tvDeviceSignal.setText(R.string.str_power_2);
                    setSignalIcon(R.drawable.icon_signal_wifi_1);
                }
            } else if (network.equals("2G") || network.equals("3G") || network.equals("4G") || network.equals("5G")) {
                int dbm = Integer.parseInt(networkDbm);
                if (dbm >= -100) {
                    tvDeviceSignal.setText(R.string.str_power_4);
                    setSignalIcon(R.drawable.icon_signal_white_4);
                } else if (dbm >= -110) {
                    tvDeviceSignal.setText(R.string.str_power_3);
                    setSignalIcon(R.drawable.icon_signal_white_3);
                } else if (dbm >= -115) {
                    tvDeviceSignal.setText(R.string.str_power_2);
                    setSignalIcon(R.drawable.icon_signal_white_2);
                } else {
                    tvDeviceSignal.setText(R.string.str_power_2);
                    setSignalIcon(R.drawable.icon_signal_white_1);
                }
            }
        }
        tvDeviceSignal.setVisibility(View.VISIBLE);

        String memTotal = data.getMemTotal();
        String memAvailable = data.getMemAvailable();
        if (!memTotal.equals("None") && !memAvailable.equals("None")) {
            double m = Double.parseDouble(memTotal) / 1024;
            tvDeviceTotalFlow.setText(String.format(getString(R.string.str_format_mem), String.format("%.1f", m)));
            double mm = Double.parseDouble(memAvailable) / 1024;
            tvDeviceRemainingFlow.setText(String.format(getString(R.string.str_format_mem), String.format("%.1f", mm)));
            // If total memory is 0, the ratio is infinite or NaN, and the int cast turns it into
            // Integer.MAX_VALUE or 0.
            circularProgressView.setProgress((int) ((mm / m) * 100));
        } else {
            tvDeviceTotalFlow.setText(String.format(getString(R.string.str_format_mem), "0"));
            tvDeviceRemainingFlow.setText(String.format(getString(R.string.str_format_mem), "0"));
            circularProgressView.setProgress(0);
        }
        // The volume number is joined directly to the percentage string.
        tvDeviceVolume.setText(data.getVolume() + getString(R.string.str_percentage));

    }


    /**
     * tv_details and tv_test need deviceDetailsInfo, and tv_edit and tv_untie need deviceInfo. Both are set
     * only after a map marker has been tapped.
     */
    @OnClick({R.id.iv_switch_device_and_map, R.id.tv_location_area, R.id.tv_device_name, R.id.tv_tag_name,
        R.id.tv_device_type, R.id.tv_device_status, R.id.layout_search_device, R.id.tv_scan, R.id.tv_bluetooth, R.id.tv_manual_install,
        R.id.view_mask, R.id.tv_reset_tag, R.id.tv_confirm_tag, R.id.tv_reset_device_type, R.id.tv_confirm_device_type, R.id.iv_close,
        R.id.tv_details, R.id.tv_edit, R.id.tv_device_log, R.id.tv_test, R.id.tv_untie})
    public void onViewClicked(View view) {
        // A single handler for every bound button. Panel and filter buttons change filter state,
        // while the others open screens with extras built from the current device objects.
        switch (view.getId()) {
            case R.id.tv_details:
                Bundle bundle = new Bundle();
                // The details screen receives the device id as extra_data and the terminal id as
                // extra_data_id.
                bundle.putString("extra_data", deviceDetailsInfo.getDeviceId());
                bundle.putInt("extra_data_id", deviceDetailsInfo.getTerminalId());
                openActivity(DeviceDetailsActivity.class, bundle);
                break;
            case R.id.iv_close:
                layoutMapDeviceDetails.setVisibility(View.GONE);
                break;
            case R.id.tv_scan:
                // Camera and both location permissions must be granted before the system is asked
                // to turn Bluetooth on. The answer returns to onActivityResult under
                // OPEN_BLUETOOTH_SCAN.
                AndPermission.with(this).runtime()
                    .permission(Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                    .onGranted(permissions -> {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, OPEN_BLUETOOTH_SCAN);
                    })
                    .onDenied(permissions -> {
                        //如果用户用户点击了拒绝，执行的方法
                        T.s(getString(R.string.str_no_permissions_open_camera));
                    })
                    .start();
                break;
            case R.id.tv_edit:

                bundle = new Bundle();
                // Edits the device from the tapped marker; no position is passed because it did
                // not come from the list.
                bundle.putInt("extra_data_id", deviceInfo.getTerminalId());
                openActivity(EditDeviceActivity.class, bundle);
                break;
            case R.id.tv_untie:
                DialogUtils.showConfirmDialog(activity, getString(R.string.str_device_unbinding),
                    String.format(getString(R.string.str_format_whether_to_unbind_s_device), deviceInfo.getTerminalName()),
                    new OnDialogClickListener() {
                        @Override
                        public void onConfirm(DialogInterface dialogInterface, String inputText) {
                            dialogInterface.dismiss();
                            // Position -1 marks an unbind started from the map. untieDeviceSuccess
                            // reloads the list and the map rather than removing a row.
                            presenter.untieDevice(String.valueOf(deviceInfo.getTerminalId()), -1);
                        }

                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                        }
                    });
                break;
            case R.id.tv_device_log:
                openActivity(DeviceLogActivity.class);
                break;
            case R.id.tv_test:
                bundle = new Bundle();
                // The test screen receives the same set of keys that the list's tv_test button
                // sends, here filled from the loaded details.
                bundle.putString("deviceId", deviceDetailsInfo.getDeviceId());
                bundle.putInt("terminalType", deviceDetailsInfo.getTerminalType());
                bundle.putString("terminalTypeName", deviceDetailsInfo.getTerminalTypeName());
                bundle.putString("ssid", deviceDetailsInfo.getSsid());
                bundle.putString("terminalName", deviceDetailsInfo.getTerminalName());
                bundle.putInt("volume", deviceDetailsInfo.getVolume());
                bundle.putInt("terminalGroupId", deviceDetailsInfo.getTerminalGroupId());
                bundle.putString("deviceStatus", deviceDetailsInfo.getOffineStatus() == 1 ? activity.getString(R.string.str_online) : activity.getString(R.string.str_offline));
                bundle.putString("address", deviceDetailsInfo.getAddress());
                bundle.putString("terminalId", String.valueOf(deviceDetailsInfo.getTerminalId()));

                openActivity(DeviceTestActivity.class, bundle);
                break;
            case R.id.view_mask:
                // Tapping the mask closes whichever panel is open and forgets it.
                clearCheckStub();
                viewType = -1;
                break;
            case R.id.tv_manual_install:

                bundle = new Bundle();
                bundle.putString("extra_data", "manualInstall");
                openActivity(DeviceInstallActivity.class, bundle);

                break;
            case R.id.tv_bluetooth:
                // Same permission and enable flow as tv_scan, but the result arrives as
                // OPEN_BLUETOOTH.
                AndPermission.with(this).runtime()
                    .permission(Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                    .onGranted(permissions -> {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, OPEN_BLUETOOTH);
                    })
                    .onDenied(permissions -> {
                        //如果用户用户点击了拒绝，执行的方法
                        T.s(getString(R.string.str_no_permissions_open_camera));
                    })
                    .start();
                break;
            case R.id.layout_search_device:
                openActivity(SearchDeviceActivity.class);
                break;


            case R.id.tv_device_status:
                checkFilterView(2);
                break;
            case R.id.tv_device_type:
                checkFilterView(1);
                break;
            case R.id.tv_tag_name:
                checkFilterView(0);
                break;
            case R.id.tv_confirm_device_type:
                // Rebuilds the type filter from the check flags, reloads page 1 and the map, then
                // closes the panel.
                getTerminalTypes();
                getDeviceList();

                clearCheckStub();
                viewType = -1;
                break;
            case R.id.tv_reset_device_type:
                // Clears the filter value and the checks but does not reload; the current list
                // stays until a confirm or another reload.
                terminalType = "";
                resetDeviceTypeList();
                break;
            case R.id.tv_confirm_tag:
                // Rebuilds the tag filter from the check flags, reloads page 1 and the map, then
                // closes the panel.
                getTagIds();
                getDeviceList();

                clearCheckStub();
                viewType = -1;
                break;
            case R.id.tv_reset_tag:
                tagIds = "";
                resetTagList();
                break;
            case R.id.tv_device_name:
                break;
            case R.id.tv_location_area:

                // The current area, if any, goes to the picker; the choice comes back in
                // onActivityResult under CHOOSE_AREA.
                if (areaInfo != null) {
                    bundle = new Bundle();
                    bundle.putSerializable("extra_data", areaInfo);
                    openActivityForResult(ChooseAreaActivity.class, bundle, CHOOSE_AREA);
                } else
                    openActivityForResult(ChooseAreaActivity.class, CHOOSE_AREA);

                break;
            case R.id.iv_switch_device_and_map:

                // Toggles between the list and the map and swaps the header icon. Opening the map
                // fetches data only if no map devices have been loaded yet.
                if (refreshLayout.getVisibility() == View.VISIBLE) {
                    refreshLayout.setVisibility(View.GONE);
                    layoutMap.setVisibility(View.VISIBLE);
                    ivSwitchDeviceAndMap.setImageResource(R.drawable.ic_btn_equip_map);
                    if (mapDeviceInfoList.size() == 0)
                        getDeviceList();
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    layoutMap.setVisibility(View.GONE);
                    ivSwitchDeviceAndMap.setImageResource(R.drawable.ic_btn_device_list);
                }
                break;
        }
    }

    /**
     * Row buttons in the device list. position indexes deviceInfoList, which holds the same rows
     * the adapter shows.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_edit:

                Bundle bundle = new Bundle();
                bundle.putInt("extra_data_id", deviceInfoList.get(position).getTerminalId());
                // The row index goes along as extra_position; the UntieDeviceEvent and
                // UpDeviceInfoEvent handlers treat an event position as an index into this list.
                bundle.putInt("extra_position", position);
                openActivity(EditDeviceActivity.class, bundle);

                break;
            case R.id.tv_untie:


                DialogUtils.showConfirmDialog(activity, getString(R.string.str_device_unbinding),
                    String.format(getString(R.string.str_format_whether_to_unbind_s_device), deviceInfoList.get(position).getTerminalName()),
                    new OnDialogClickListener() {
                        @Override
                        public void onConfirm(DialogInterface dialogInterface, String inputText) {
                            dialogInterface.dismiss();
                            // The row is read when the dialog is confirmed, not when it opened, so
                            // it uses whatever device then sits at this index.
                            presenter.untieDevice(String.valueOf(deviceInfoList.get(position).getTerminalId()), position);
                        }

                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                        }
                    });

                break;
            case R.id.tv_stop:

                DialogUtils.showConfirmDialog(activity, getString(R.string.str_forced_stop),
                    String.format(getString(R.string.str_format_whether_to_forced_stop_s_device), deviceInfoList.get(position).getTerminalName()),
                    new OnDialogClickListener() {
                        @Override
                        public void onConfirm(DialogInterface dialogInterface, String inputText) {
                            dialogInterface.dismiss();
                            // Force stop and reboot send the device id string, whereas unbind
                            // sends the terminal id.
                            presenter.stopDevice(deviceInfoList.get(position).getDeviceId());
                        }

                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                        }
                    });
                break;
            case R.id.tv_reboot:

                DialogUtils.showConfirmDialog(activity, getString(R.string.str_reboot_device),
                    String.format(getString(R.string.str_format_whether_to_reboot_s_device), deviceInfoList.get(position).getTerminalName()),
                    new OnDialogClickListener() {
                        @Override
                        public void onConfirm(DialogInterface dialogInterface, String inputText) {
                            dialogInterface.dismiss();
                            presenter.rebootDevice(deviceInfoList.get(position).getDeviceId());
                        }

                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                        }
                    });
                break;
            case R.id.tv_test:
                // Sends the row's fields under the same keys used by the map panel's tv_test
                // button.
                bundle = new Bundle();
                bundle.putString("deviceId", deviceInfoList.get(position).getDeviceId());
                bundle.putInt("terminalType", deviceInfoList.get(position).getTerminalType());
                bundle.putString("terminalTypeName", deviceInfoList.get(position).getTerminalTypeName());
                bundle.putString("ssid", deviceInfoList.get(position).getSsid());
                bundle.putString("terminalName", deviceInfoList.get(position).getTerminalName());
                bundle.putInt("volume", deviceInfoList.get(position).getVolume());
                bundle.putInt("terminalGroupId", deviceInfoList.get(position).getTerminalGroupId());
                bundle.putString("deviceStatus", deviceInfoList.get(position).getOffineStatus() == 1 ? activity.getString(R.string.str_online) : activity.getString(R.string.str_offline));
                bundle.putString("address", deviceInfoList.get(position).getAddress());
                bundle.putString("terminalId", String.valueOf(deviceInfoList.get(position).getTerminalId()));

                openActivity(DeviceTestActivity.class, bundle);
                break;




        }
    }

    /**
     * Shared by four adapters and split by adapter type. Type and tag taps only toggle a check and
     * wait for confirm. A status tap applies at once. A device row opens the details screen.
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        Bundle bundle;
        if (baseQuickAdapter instanceof DeviceTypeListAdapter) {
            deviceTypeInfoList.get(position).setCheck(!deviceTypeInfoList.get(position).isCheck());
            deviceTypeListAdapter.setList(deviceTypeInfoList);
        } else if (baseQuickAdapter instanceof TagListAdapter) {
            TagInfo tagInfo = tagInfoList.get(position);
            tagInfo.setCheck(!tagInfo.isCheck());
            tagListAdapter.setList(tagInfoList);
        } else if (baseQuickAdapter instanceof DeviceStatusAdapter) {
            // Single-select: the previously checked status is unchecked first. Example: with entry
            // 1 checked, tapping entry 2 unchecks 1, checks 2, sets deviceStatus to "0" and
            // reloads.
            if (lastPositionDeviceStatus != -1) {
                deviceStatusInfoList.get(lastPositionDeviceStatus).setCheck(false);
            }

            deviceStatusInfoList.get(position).setCheck(true);

            deviceStatusAdapter.setList(deviceStatusInfoList);

            deviceStatus = deviceStatusInfoList.get(position).getStatusType();
            lastPositionDeviceStatus = position;

            getDeviceList();

            clearCheckStub();
            viewType = -1;
        } else if (baseQuickAdapter instanceof DeviceListAdapter) {
            bundle = new Bundle();
            // Sends the same keys as tv_details, plus the row position.
            bundle.putString("extra_data", deviceInfoList.get(position).getDeviceId());
            bundle.putInt("extra_data_id", deviceInfoList.get(position).getTerminalId());
            bundle.putInt("extra_position", position);
            openActivity(DeviceDetailsActivity.class, bundle);
        }
    }

    /**
     * Handles the three request codes. resultCode is not checked: an area result counts whenever
     * it carries data, and after either Bluetooth prompt the adapter's current enabled state
     * decides what happens next.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case CHOOSE_AREA:

                if (data != null) {
                    // A result without the serialized area leaves the filters and the label as
                    // they were.
                    areaInfo = (AreaInfo.TerminalGroupListBean.RecordsBean) data.getSerializableExtra("extra_data");
                    if (areaInfo != null) {
                        code = areaInfo.getCode();

                        tvLocationArea.setText(areaInfo.getTerminalGroupName());
                        tvLocationArea.setSelected(true);

                        // Same reload as getDeviceList, using the new area code.
                        page = 1;
                        deviceListAdapter.getLoadMoreModule().setEnableLoadMore(false);
                        presenter.getDeviceList(page, limit, tagIds, terminalType, deviceStatus, code);
                        presenter.getMapDeviceList(tagIds, terminalType, deviceStatus, code);
                    }
                }
                break;
            case OPEN_BLUETOOTH_SCAN:
                // Bluetooth must be available and enabled before connecting.
                if (mBluetoothAdapter == null) {
                    T.s("Bluetooth is not available");
                    return;
                }

                if (!mBluetoothAdapter.isEnabled()) {
                    T.s(getString(R.string.str_please_turn_on_bluetooth));
                } else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("extra_data", "1");
                    openActivity(DeviceConnectActivity.class, bundle1);
                }
                break;
            case OPEN_BLUETOOTH:
                // Bluetooth must be available and enabled before connecting.
                if (mBluetoothAdapter == null) {
                    T.s("Bluetooth is not available");
                    return;
                }
                if (!mBluetoothAdapter.isEnabled()) {
                    T.s(getString(R.string.str_please_turn_on_bluetooth));
                } else {
                    Bundle bundle1 = new Bundle();
                    // "2" marks the Bluetooth entry point for the same connect screen.
                    bundle1.putString("extra_data", "2");
                    openActivity(DeviceConnectActivity.class, bundle1);
                }
                break;
        }
    }


    @Override
    public void showDeviceList(List<DeviceInfo> recordsBeanList) {
        upDeviceList(recordsBeanList);
    }

    @Override
    public void showMapDeviceList(List<DeviceInfo> deviceInfoList) {
        upMapDeviceList(deviceInfoList);
    }

    @Override
    public void showDeviceDetails(DeviceDetailsInfo data) {
        upDeviceInfo(data);
    }


    /**
     * Replaces the list object, so any checks made on the previous tag objects are dropped along
     * with them.
     */
    @Override
    public void showTagList(List<TagInfo> tagInfoList) {
        this.tagInfoList = tagInfoList;
        tagListAdapter.setList(tagInfoList);
    }

    @Override
    public void showDeviceTypeList(List<DeviceTypeInfo> deviceTypeInfoList) {
        // Replaces the list object, so earlier type checks are dropped in the same way.
        this.deviceTypeInfoList = deviceTypeInfoList;
        deviceTypeListAdapter.setList(deviceTypeInfoList);
    }

    /**
     * The position argument is not used here: success reloads the map and list page 1 with the
     * current filters, which drops the unbound device from both.
     */
    @Override
    public void untieDeviceSuccess(int position) {
        T.s(R.string.str_untie_success);


        presenter.getMapDeviceList(tagIds, terminalType, deviceStatus, code);


        page = 1;
        deviceListAdapter.getLoadMoreModule().setEnableLoadMore(false);
        presenter.getDeviceList(page, limit, tagIds, terminalType, deviceStatus, code);
    }

    /**
     * Pull-to-refresh restarts from page 1 for both the list and the map.
     */
    @Override
    public void onRefresh() {
        getDeviceList();
    }

    /**
     * Fewer loaded rows than limit means the first page was already short, so paging ends;
     * otherwise the next page is requested. Example with limit 10: 7 rows ends paging, while 20
     * rows moves page up by one and fetches it.
     */
    @Override
    public void onLoadMore() {

        if (deviceInfoList.size() < limit) {
            deviceListAdapter.getLoadMoreModule().setEnableLoadMore(false);
            deviceListAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            page++;
            presenter.getDeviceList(page, limit, tagIds, terminalType, deviceStatus, code);
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    /**
     * Also stops the pull-to-refresh spinner, as upDeviceList does when rows arrive.
     */
    @Override
    public void disProgress() {
        dismissProgressDialog();
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }
}
