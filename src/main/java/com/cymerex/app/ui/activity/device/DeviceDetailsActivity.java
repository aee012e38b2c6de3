/*
 * Shows one device's details and lets the user act on it. initView registers this screen on the
 * default EventBus, reads the device and terminal ids from the launching extras, sends a
 * "terminalInfoStatus" push request through the presenter and asks the presenter for the full
 * details. The presenter answers through showDeviceDetails, which fills every view and keeps the
 * result in deviceDetailsInfo. Later socket status messages for the same device and
 * UpDeviceInfoEvent refreshes update the status, temperature, signal and memory views in place.
 * The menu, navigation and confirm-dialog actions all read deviceDetailsInfo, so each does nothing
 * until the first details response has arrived.
 */
package com.cymerex.app.ui.activity.device;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cymerex.app.R;
import com.cymerex.app.event.SocketMsgReponseEvent;
import com.cymerex.app.event.UntieDeviceEvent;
import com.cymerex.app.event.UpDeviceInfoEvent;
import com.cymerex.app.mvp.contract.OnDialogClickListener;
import com.cymerex.app.mvp.contract.device.DeviceDetailsContract;
import com.cymerex.app.mvp.model.DeviceDetailsInfo;
import com.cymerex.app.mvp.model.MenuInfo;
import com.cymerex.app.mvp.presenter.device.DeviceDetailsPresenter;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.utils.DialogUtils;
import com.cymerex.app.utils.MapUtils;
import com.cymerex.app.utils.T;
import com.cymerex.app.utils.Utils;
import com.cymerex.app.view.CircularProgressView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备详情
 */
public class DeviceDetailsActivity extends BaseActivity implements DeviceDetailsContract.View
{

    @BindView(R.id.tool_right)
    ImageView toolRight;
    @BindView(R.id.tv_title_device_name)
    TextView tvTitleDeviceName;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_device_ssid)
    TextView tvDeviceSsid;
    @BindView(R.id.tv_device_area_group)
    TextView tvDeviceAreaGroup;
    @BindView(R.id.tv_device_total_flow)
    TextView tvDeviceTotalFlow;
    @BindView(R.id.tv_device_remaining_flow)
    TextView tvDeviceRemainingFlow;
    @BindView(R.id.circular_progress_view)
    CircularProgressView circularProgressView;
    @BindView(R.id.tv_install_time)
    TextView tvInstallTime;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_device_status)
    TextView tvDeviceStatus;
    @BindView(R.id.tv_device_temperature)
    TextView tvDeviceTemperature;
    @BindView(R.id.tv_device_signal)
    TextView tvDeviceSignal;
    @BindView(R.id.tv_device_version)
    TextView tvDeviceVersion;
    @BindView(R.id.tv_device_volume)
    TextView tvDeviceVolume;
    @BindView(R.id.tv_device_remark)
    TextView tvDeviceRemark;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.btn_to_nav)
    Button btnToNav;

    /**
     * Built with this activity as its view, so presenter results come back through the
     * DeviceDetailsContract.View methods below.
     */
    private DeviceDetailsPresenter presenter = new DeviceDetailsPresenter(this);

    /**
     * Device id from the "extra_data" extra; it is sent with the status push request and stays
     * null when the activity starts without extras.
     */
    private String deviceId;
    /**
     * Terminal id from "extra_data_id", used for every details fetch; it defaults to 0 when no
     * extras are present.
     */
    private int terminalId;
    private String operationId;
    /**
     * Last details from the presenter; null until showDeviceDetails runs, and the socket handler,
     * menu and navigation checks all test for that.
     */
    private DeviceDetailsInfo deviceDetailsInfo;
    /**
     * List position from "extra_position"; this screen only forwards it unchanged to the edit
     * screen.
     */
    private int position;

    @Override
    public int getLayoutResource()
    {
        return R.layout.activity_device_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register call in initView so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Another screen posts this event to ask for a reload, so the details are fetched again by
     * terminalId and redrawn through showDeviceDetails.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpDeviceInfoEvent event)
    {
        // 获取设备最新状态
        presenter.getDeviceDetails(terminalId);
    }

    /**
     * Handles raw socket messages; only "terminalInfoStatus" messages for the device on screen are
     * applied, and each key read below must be present, because Gson's get returns null for an
     * absent key and the chained call would then throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SocketMsgReponseEvent event)
    {
        JsonParser parser = new JsonParser();
        JsonObject json = parser.parse(event.msg).getAsJsonObject();
        String resultMsg = json.get("socketType").getAsString();

        // Messages of any other socketType are ignored here.
        if ("terminalInfoStatus".equals(resultMsg))
        {
            // Messages that arrive before the first details response are dropped, because the
            // device id to compare against is not known yet.
            if (deviceDetailsInfo != null && json.get("deviceId").getAsString().equals(deviceDetailsInfo.getDeviceId()))
            {
                if (json.get("offineStatus").getAsInt() == 1) // 设备状态
                {
                    tvDeviceStatus.setText(R.string.str_online);
                } else
                {
                    tvDeviceStatus.setText(R.string.str_offline);
                }
                tvDeviceStatus.setVisibility(View.VISIBLE);
                String network = json.get("network").getAsString();            // 网络类型
                String cpuTemp = json.get("cpuTemp").getAsString();           // cpu温度
                // The string "None" marks a missing reading, and a temperature of "0" is shown in
                // its place.
                if (!cpuTemp.equals("None"))
                {
                    tvDeviceTemperature.setText(String.format(getString(R.string.str_format_celsius), cpuTemp));  // 设备温度
                } else
                {
                    tvDeviceTemperature.setText(String.format(getString(R.string.str_format_celsius), "0"));  // 设备温度
                }
                String networkDbm = json.get("networkDbm").getAsString();     // 网络信号强度
                // 信号
                if (network.equals("wifi") && json.get("offineStatus").getAsInt() == 1) // wifi 信号
                {
                    tvDeviceSignal.setText(R.string.str_power_4);
                    setSignalIcon(R.drawable.icon_signal_wifi_4);
                }
                // For ethernet, networkDbm is not read; an offline ethernet device leaves the
                // signal text and icon as they were before.
                if (network.equals("ethernet"))
                {
                    if (json.get("offineStatus").getAsInt() == 1) // 网络信号
                    {
                        tvDeviceSignal.setText(R.string.str_connected);
                        setSignalIcon(R.drawable.icon_signal_wried_network);
                    }
                } else if (!networkDbm.equals("None"))
                {
                    if (network.equals("wifi")) // wifi 信号
                    {
                        // networkDbm must be an integer string here, or parseInt throws
                        // NumberFormatException.
                        int signal = Integer.parseInt(networkDbm);
                        // Levels run from strongest to weakest: -95 gives four bars, -105 gives
                        // three, -112 gives two, and anything below -115 takes the last branch.
                        if (signal >= -100)
                        {
                            tvDeviceSignal.setText(R.string.str_power_4);
                            setSignalIcon(R.drawable.icon_signal_wifi_4);
                        } else if (signal >= -110)
                        {
                            tvDeviceSignal.setText(R.string.str_power_3);
                            setSignalIcon(R.drawable.icon_signal_wifi_3);
                        } else if (signal >= -115)
                        {
                            tvDeviceSignal.setText(R.string.str_power_2);
                            setSignalIcon(R.drawable.icon_signal_wifi_2);
                        } else
                        {
                            tvDeviceSignal.setText(R.string.str_power_2);
                            setSignalIcon(R.drawable.icon_signal_wifi_1);
                        }
                    } else if (network.equals("2G") || network.equals("3G") ||
                            network.equals("4G") || network.equals("5G")) // 网络信号
                    {
                        // Mobile networks use the same thresholds as wifi but a different icon
                        // set; any other network name leaves the signal view unchanged.
                        int signal = Integer.parseInt(networkDbm);
                        if (signal >= -100)
                        {
                            tvDeviceSignal.setText(R.string.str_power_4);
                            setSignalIcon(R.drawable.icon_signal_white_4);
                        } else if (signal >= -110)
                        {
                            tvDeviceSignal.setText(R.string.str_power_3);
                            setSignalIcon(R.drawable.icon_signal_white_3);
                        } else if (signal >= -115)
                        {
                            tvDeviceSignal.setText(R.string.str_power_2);
                            setSignalIcon(R.drawable.icon_signal_white_2);
                        } else
                        {
                            tvDeviceSignal.setText(R.string.str_power_2);
                            setSignalIcon(R.drawable.icon_signal_white_1);
                        }
                    }
                }
                // Shown even when no branch above set any text or icon.
                tvDeviceSignal.setVisibility(View.VISIBLE);

                // 内存占用
                String memTotal = json.get("memTotal").getAsString();
                String memAvailable = json.get("memAvailable").getAsString();
                // Both values must be numeric strings; they are scaled down by 1024 and shown with
                // one decimal place.
                if (!memTotal.equals("None") && !memAvailable.equals("None"))
                {
                    double totalMem = Double.parseDouble(memTotal) / 1024;
                    tvDeviceTotalFlow.setText(String.format(getString(R.string.str_format_mem), String.format("%.1f", totalMem)));
                    double availableMem = Double.parseDouble(memAvailable) / 1024;
                    tvDeviceRemainingFlow.setText(String.format(getString(R.string.str_format_mem), String.format("%.1f", availableMem)));
                    // The ring shows the share of memory still available: a total of 2048 and an
                    // available value of 512 become 2.0 and 0.5, and (int)(0.5 / 2.0 * 100) gives
                    // 25.
                    circularProgressView.setProgress((int) (availableMem / totalMem * 100));
                }
                // 硬盘占用
                String storageTotal = json.get("storageTotal").getAsString();
                String storageAvailable = json.get("storageAvailable").getAsString();

                String operatorName = json.get("operatorName").getAsString(); // 信号运营商名称
            }
        }
    }


    /**
     * 设置终端信号图标
     */
    private void setSignalIcon(int drawableResId)
    {
        // setCompoundDrawables uses the drawable's own bounds, so the bounds are set to its
        // minimum size first; without this step the icon would have zero size and not appear.
        Drawable drawable = getResources().getDrawable(drawableResId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvDeviceSignal.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        // Registered here and unregistered in onDestroy, so both @Subscribe handlers work only
        // while the activity is alive.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras, deviceId stays null and terminalId and position stay 0, and the push
        // request and fetch below are still sent with those values.
        if (bundle != null)
        {
            deviceId = bundle.getString("extra_data");
            terminalId = bundle.getInt("extra_data_id");
            position = bundle.getInt("extra_position");
        }
        addMenu();
        // The operation id goes out with the push request, together with the device id and the
        // message type that the socket handler later filters on.
        operationId = Utils.getOperationId();
        presenter.sendPush(operationId, deviceId, "terminalInfoStatus");

        // 获取设备信息
        presenter.getDeviceDetails(terminalId);
    }

    /**
     * Builds the overflow menu anchored to the toolbar's right icon; the order of this list sets
     * the positions that onMenuItemClick switches on, so reordering it changes which action each
     * item runs.
     */
    private void addMenu()
    {
        List<MenuInfo> menuInfoList = new ArrayList<>();
        menuInfoList.add(new MenuInfo(R.drawable.btn_more_edit, getString(R.string.str_edit_device)));
        menuInfoList.add(new MenuInfo(R.drawable.btn_more_test, getString(R.string.str_device_test)));
        menuInfoList.add(new MenuInfo(R.drawable.btn_more_reboot, getString(R.string.str_reboot_device)));
        menuInfoList.add(new MenuInfo(R.drawable.btn_more_restore_factory, getString(R.string.str_restore_factory)));
        menuInfoList.add(new MenuInfo(R.drawable.btn_more_forced_stop, getString(R.string.str_forced_stop)));
        createMenu(menuInfoList, toolRight);
    }


    /**
     * 显示设备信息
     */
    private void upDeviceInfo(DeviceDetailsInfo deviceDetailsInfo)
    {
        // Stored first so that later socket messages, the menu and navigation can use these
        // details even if a later step in this method throws.
        this.deviceDetailsInfo = deviceDetailsInfo;
        tvTitleDeviceName.setText(deviceDetailsInfo.getTerminalName());
        tvDeviceName.setText(deviceDetailsInfo.getTerminalName());
        tvDeviceSsid.setText(deviceDetailsInfo.getSsid());
        tvDeviceAreaGroup.setText(deviceDetailsInfo.getTerminalGroupName());
        tvInstallTime.setText(deviceDetailsInfo.getCreateTime());
        tvAddress.setText(deviceDetailsInfo.getAddress());
        tvTag.setText(deviceDetailsInfo.getTagNames());
        // An offline status of 1 means online; any other value shows offline.
        if (deviceDetailsInfo.getOffineStatus() == 1) // 设备状态
        {
            tvDeviceStatus.setText(R.string.str_online);
        } else
        {
            tvDeviceStatus.setText(R.string.str_offline);
        }
        tvDeviceStatus.setVisibility(View.VISIBLE);
        String network = deviceDetailsInfo.getNetwork();      //网络类型
        String cpuTemp = deviceDetailsInfo.getCpuTemp();      // cpu 温度
        // cpuTemp must not be null, since equals is called on it, and "None" shows as 0.
        if (!cpuTemp.equals("None"))
        {
            tvDeviceTemperature.setText(String.format(getString(R.string.str_format_celsius), cpuTemp));  // 设备温度
        } else
        {
            tvDeviceTemperature.setText(String.format(getString(R.string.str_format_celsius), "0"));  // 设备温度
        }
        String networkDbm = deviceDetailsInfo.getNetworkDbm(); //网络信号强度
        // The same signal rules as the socket handler: full wifi bars for an online device unless
        // a numeric networkDbm gives a finer level.
        if (network.equals("wifi") && deviceDetailsInfo.getOffineStatus() == 1) // wifi 信号
        {
            tvDeviceSignal.setText(R.string.str_power_4);
            setSignalIcon(R.drawable.icon_signal_wifi_4);
        }
        // network and networkDbm must both be non-null, because equals is called on each of them.
        if (network.equals("ethernet"))
        {
            if (deviceDetailsInfo.getOffineStatus() == 1) // 设备状态
            {
                tvDeviceSignal.setText(R.string.str_connected);
                setSignalIcon(R.drawable.icon_signal_wried_network);
            }
        } else if (!networkDbm.equals("None"))
        {
            if (network.equals("wifi")) // wifi 信号
            {
                int signal = Integer.parseInt(networkDbm);
                if (signal >= -100)
                {
                    tvDeviceSignal.setText(R.string.str_power_4);
                    setSignalIcon(R.drawable.icon_signal_wifi_4);
                } else if (signal >= -110)
                {
                    tvDeviceSignal.setText(R.string.str_power_3);
                    setSignalIcon(R.drawable.icon_signal_wifi_3);
                } else if (signal >= -115)
                {
                    tvDeviceSignal.setText(R.string.str_power_2);
                    setSignalIcon(R.drawable.icon_signal_wifi_2);
                } else
                {
                    tvDeviceSignal.setText(R.string.str_power_2);
                    setSignalIcon(R.drawable.icon_signal_wifi_1);
                }
            } else if (network.equals("2G") || network.equals("3G") ||
                    network.equals("4G") || network.equals("5G")) // 网络信号
            {
                int signal = Integer.parseInt(networkDbm);
                if (signal >= -100)
                {
                    tvDeviceSignal.setText(R.string.str_power_4);
                    setSignalIcon(R.drawable.icon_signal_white_4);
                } else if (signal >= -110)
                {
                    tvDeviceSignal.setText(R.string.str_power_3);
                    setSignalIcon(R.drawable.icon_signal_white_3);
                } else if (signal >= -115)
                {
                    tvDeviceSignal.setText(R.string.str_power_2);
                    setSignalIcon(R.drawable.icon_signal_white_2);
                } else
                {
                    tvDeviceSignal.setText(R.string.str_power_2);
                    setSignalIcon(R.drawable.icon_signal_white_1);
                }
            }
        }
        tvDeviceSignal.setVisibility(View.VISIBLE);

        // 内存占用
        String memTotal = deviceDetailsInfo.getMemTotal();
        String memAvailable = deviceDetailsInfo.getMemAvailable();
        // Same scaling as the socket handler; when either value is "None", the memory text and
        // ring keep their earlier state.
        if (!memTotal.equals("None") && !memAvailable.equals("None"))
        {
            double totalMem = Double.parseDouble(memTotal) / 1024;
            tvDeviceTotalFlow.setText(String.format(getString(R.string.str_format_mem), String.format("%.1f", totalMem)));
            double availableMem = Double.parseDouble(memAvailable) / 1024;
            tvDeviceRemainingFlow.setText(String.format(getString(R.string.str_format_mem), String.format("%.1f", availableMem)));
            circularProgressView.setProgress((int) (availableMem / totalMem * 100));
        }

        tvDeviceVersion.setText(deviceDetailsInfo.getVersion());
        // The volume number is shown followed by the percentage string resource.
        tvDeviceVolume.setText(deviceDetailsInfo.getVolume() + getString(R.string.str_percentage));
        // A null description leaves whatever text the remark view already had.
        if (deviceDetailsInfo.getDescription() != null)
        {
            tvDeviceRemark.setText(deviceDetailsInfo.getDescription());
        }

    }


    @OnClick({R.id.tool_left, R.id.tool_right, R.id.btn_to_nav})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.tool_left:
                finish();
                break;
            case R.id.tool_right: //显示菜单
                // pop is the popup held by the base class; addMenu hands the item list and this
                // icon to createMenu.
                pop.show();
                break;
            case R.id.btn_to_nav: // 选择地图导航到此
                // Navigation needs coordinates from the details, so the button does nothing until
                // they have loaded.
                if (deviceDetailsInfo == null)
                {
                    break;
                }
                // Single-choice list with -1 checked, so no map is preselected; choosing an item
                // acts at once, without a confirm button.
                new AlertDialog.Builder(DeviceDetailsActivity.this)
                        .setTitle(getString(R.string.str_go_to_navigation))
                        .setSingleChoiceItems(new String[]{"高德地图", "百度地图"}, -1, (dialog, which) ->
                        {
                            switch (which)
                            {
                                case 0:
                                    // Before starting navigation, the package name is checked to
                                    // see if the map app is installed; if not, a toast asks the
                                    // user to install a map first.
                                    boolean isGaoDe = MapUtils.checkMapAppsIsExist(DeviceDetailsActivity.this, "com.autonavi.minimap");
                                    if (isGaoDe)
                                    {
                                        // Latitude and longitude are stored as strings and must
                                        // parse as doubles, or parseDouble throws.
                                        MapUtils.openGaoDe(DeviceDetailsActivity.this, Double.parseDouble(deviceDetailsInfo.getLatitude()), Double.parseDouble(deviceDetailsInfo.getLongitude()));
                                    } else
                                    {
                                        T.s(getString(R.string.str_please_install_the_map_first));
                                    }
                                    break;
                                case 1:
                                    boolean isBaidu = MapUtils.checkMapAppsIsExist(DeviceDetailsActivity.this, "com.baidu.BaiduMap");
                                    if (isBaidu)
                                    {
                                        MapUtils.openBaidu(DeviceDetailsActivity.this, Double.parseDouble(deviceDetailsInfo.getLatitude()), Double.parseDouble(deviceDetailsInfo.getLongitude()));
                                    } else
                                    {
                                        T.s(getString(R.string.str_please_install_the_map_first));
                                    }
                                    break;
                            }
                            // The dialog closes after either choice, whether or not a map app was
                            // found.
                            dialog.dismiss();
                        })
                        .setNegativeButton(getString(R.string.str_cancel), null)
                        .show();
                break;
        }
    }

    @Override
    protected void onMenuItemClick(int position)
    {
        // The base class is called first; no menu action runs until details have loaded.
        super.onMenuItemClick(position);
        if (deviceDetailsInfo == null)
        {
            return;
        }
        switch (position)
        {
            case 0: // 编辑设备
                Bundle bundle = new Bundle();
                // The edit screen gets the terminal id and this list position under the same extra
                // keys this screen reads in initView.
                bundle.putInt("extra_data_id", deviceDetailsInfo.getTerminalId());
                bundle.putInt("extra_position", this.position);
                openActivity(EditDeviceActivity.class, bundle);
                break;
            case 1: // 测试设备
                Bundle bundle1 = new Bundle();
                bundle1.putString("deviceId", deviceDetailsInfo.getDeviceId());
                bundle1.putInt("terminalType", deviceDetailsInfo.getTerminalType());
                bundle1.putString("terminalTypeName", deviceDetailsInfo.getTerminalTypeName());
                bundle1.putString("ssid", deviceDetailsInfo.getSsid());
                bundle1.putString("terminalName", deviceDetailsInfo.getTerminalName());
                bundle1.putInt("volume", deviceDetailsInfo.getVolume());
                bundle1.putInt("terminalGroupId", deviceDetailsInfo.getTerminalGroupId());
                // The test screen gets the status as a ready-made online or offline string instead
                // of the numeric flag.
                bundle1.putString("deviceStatus", getString(deviceDetailsInfo.getOffineStatus() == 1 ? R.string.str_online : R.string.str_offline));
                bundle1.putString("address", deviceDetailsInfo.getAddress());
                // The terminal id goes to the test screen as a string here, while the edit screen
                // gets it as an int.
                bundle1.putString("terminalId", String.valueOf(deviceDetailsInfo.getTerminalId()));
                openActivity(DeviceTestActivity.class, bundle1);
                break;
            case 2: // 重启设备
                // Reboot, factory restore and forced stop each ask for confirmation first; the
                // presenter is called only from onConfirm, and the device name fills the dialog's
                // format string.
                DialogUtils.showConfirmDialog(this, getString(R.string.str_reboot_device), String.format(getString(R.string.str_format_whether_to_reboot_s_device), deviceDetailsInfo.getTerminalName()), new OnDialogClickListener()
                {
                    @Override
                    public void onConfirm(DialogInterface dialog, String msg)
                    {
                        dialog.dismiss();
                        // Reboot is addressed by device id, like forced stop.
                        presenter.rebootDevice(deviceDetailsInfo.getDeviceId());
                    }

                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        dialog.dismiss();
                    }
                });
                break;
            case 3: // 恢复出厂
                DialogUtils.showConfirmDialog(this, getString(R.string.str_restore_factory), String.format(getString(R.string.str_format_whether_to_restore_factory_s_device), deviceDetailsInfo.getTerminalName()), new OnDialogClickListener()
                {
                    @Override
                    public void onConfirm(DialogInterface dialog, String msg)
                    {
                        dialog.dismiss();
                        // Factory restore is the one action addressed by terminal id, passed as a
                        // string.
                        presenter.initDevice(String.valueOf(deviceDetailsInfo.getTerminalId()));
                    }

                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        dialog.dismiss();
                    }
                });
                break;
            case 4: // 强行停止
                DialogUtils.showConfirmDialog(this, getString(R.string.str_forced_stop), String.format(getString(R.string.str_format_whether_to_forced_stop_s_device), deviceDetailsInfo.getTerminalName()), new OnDialogClickListener()
                {
                    @Override
                    public void onConfirm(DialogInterface dialog, String msg)
                    {
                        dialog.dismiss();
                        presenter.stopDevice(deviceDetailsInfo.getDeviceId());
                    }

                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }


    /**
     * Callback from the presenter for both the first load and later reloads.
     */
    @Override
    public void showDeviceDetails(DeviceDetailsInfo deviceDetailsInfo)
    {
        // 刷新界面
        upDeviceInfo(deviceDetailsInfo);
    }

    @Override
    public void untieDeviceSuccess(int type)
    {
        T.s(R.string.str_untie_success);
        // The event carries the type and device id so other screens can react; without loaded
        // details, no event is posted, but the screen still closes.
        if (this.deviceDetailsInfo != null)
        {
            EventBus.getDefault().post(new UntieDeviceEvent(type, deviceDetailsInfo.getDeviceId()));
        }
        finish();
    }

    @Override
    public void showProgress()
    {
        showProgressDialog();
    }

    @Override
    public void disProgress()
    {
        dismissProgressDialog();
    }
}
