/*
 * Scans for nearby Bluetooth devices and lists them, then connects to the one the user picks once
 * the presenter grants install permission for it. A tap first asks the user to turn Bluetooth on,
 * and onActivityResult then calls the presenter, whose answer arrives in deviceInstallPermission.
 * That method either opens the install screen for an existing connection or starts
 * BluetoothChatService.connect. The service reports back through mHandler: a connection sends a
 * getSSID request and opens DeviceInstallActivity, and a drop schedules the retry runnable.
 * EventBus events from other screens become JSON writes on the link, and JSON replies are reposted
 * as sticky BluetoothReadEvents.
 */
package com.cymerex.app.ui.fragment.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.event.BluetoothReadEvent;
import com.cymerex.app.event.BluetoothWriteEvent;
import com.cymerex.app.event.CloseBluetoothConnectEvent;
import com.cymerex.app.event.SendDataBluetoothSpeakEvent;
import com.cymerex.app.event.StartBluetoothSpeakEvent;
import com.cymerex.app.event.StopBluetoothSpeakEvent;
import com.cymerex.app.event.UpDataVolumeBluetoothSpeakEvent;
import com.cymerex.app.mvp.contract.device.DeviceInstallPermissionContract;
import com.cymerex.app.mvp.presenter.device.DeviceInstallPermissionPresenter;
import com.cymerex.app.ui.activity.device.DeviceConnectActivity;
import com.cymerex.app.ui.activity.device.DeviceInstallActivity;
import com.cymerex.app.ui.adapter.device.BluetoothListAdapter;
import com.cymerex.app.ui.fragment.BaseFragment;
import com.cymerex.app.utils.BluetoothChatService;
import com.cymerex.app.utils.DateUtils;
import com.cymerex.app.utils.DensityUtils;
import com.cymerex.app.utils.HorizontalDividerItemDecoration;
import com.cymerex.app.utils.L;
import com.cymerex.app.utils.T;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 蓝牙搜索连接
 */
public class BluetoothConnectFragment extends BaseFragment implements DeviceInstallPermissionContract.View {
    @BindView(R.id.rv_bluetooth_list)
    RecyclerView rvBluetoothList;
    @BindView(R.id.layout_refresh)
    SwipeRefreshLayout layoutRefresh;
    @BindView(R.id.tool_title)
    TextView toolTitle;
    private Activity activity;
    private BluetoothListAdapter bluetoothListAdapter;
    private DeviceInstallPermissionPresenter presenter;
    /**
     * Request codes that tell the two enable-Bluetooth prompts apart: OPEN_BLUETOOTH comes from
     * pull-to-refresh and CONNECT_BLUETOOTH from a list tap.
     */
    private final int OPEN_BLUETOOTH = 1003;
    private final int CONNECT_BLUETOOTH = 1004;

    /* 蓝牙设备 */
    private List<BluetoothDevice> bluetoothBeans = new ArrayList<>();
    /**
     * Stays null on hardware without Bluetooth; onActivityResult checks for that, but
     * startScanBluetooth and getPairedBluetoothDevices use it directly.
     */
    private BluetoothAdapter mBluetoothAdapter = null;

    /**
     * 蓝牙通讯聊天服务对象
     */
    public BluetoothChatService mChatService = null;

    /**
     * Name of the connected device
     */
    private String mConnectedDeviceName = null;
    private String terminalTypeName = "";
    private String terminalId;
    /**
     * Index into bluetoothBeans saved on a list tap; onActivityResult and the connected branch of
     * mHandler read it later.
     */
    private int position;
    /**
     * Maximum number of reconnect attempts made by runnable; onDestroyView also sets the counter
     * to this value so a pending run takes the give-up branch.
     */
    private int reconnectTimes=20;
    private int numberOfRetries=0;//重连计数

    /**
     * The presenter gets this fragment as its view, so its permission answers come back through
     * deviceInstallPermission, showProgress and disProgress.
     */
    public BluetoothConnectFragment() {
        presenter = new DeviceInstallPermissionPresenter(this);
    }

    /**
     * 蓝牙的message
     */
    private final Handler mHandler = new Handler() {
        // The Handler is created with no Looper argument, so it binds to the thread that builds
        // the fragment, and these UI calls run on that thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BluetoothChatService.MESSAGE_STATE_CHANGE: // 连接状态变化
                    switch (msg.arg1) {
                        // terminalTypeName and terminalId were stored by deviceInstallPermission
                        // before connect was called, so they belong to the device that just
                        // connected.
                        case BluetoothChatService.STATE_CONNECTED: // 已连接
                            //连接成功后第一次发送消息
                            T.s("连接成功");
                            numberOfRetries = 0;
                            JSONObject object = new JSONObject();
                            try {
                                object.put("date", DateUtils.dateToStr2(new Date()));
                                object.put("time", System.currentTimeMillis());
                                object.put("method", "getSSID");
                                mChatService.write(object.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            dismissProgressDialog();
                            // Uses the position field saved on the list tap, not the parameter
                            // passed to deviceInstallPermission.
                            bluetoothListAdapter.setPosition(position);
                            startActivity(new Intent(getActivity(), DeviceInstallActivity.class)
                                    .putExtra("bleDevice", mChatService.getDevice())
                                    .putExtra("terminalTypeName", terminalTypeName)
                                    .putExtra("terminalId", terminalId)
                                    .putExtra("isBluetoothTest",true));
                            break;
                        // A failed or dropped link reports one of these states; each report posts
                        // runnable again, so every failed attempt leads to the next retry after 2
                        // seconds.
                        case BluetoothChatService.STATE_NONE:
                        case BluetoothChatService.STATE_LISTEN:
                            // 未连接时延时重连
                            mHandler.postDelayed(runnable, 2000);
                            break;
                        default:
                            break;
                    }
                    break;
                case BluetoothChatService.MESSAGE_WRITE: // 发送数据
                    byte[] writeBuf = (byte[]) msg.obj;
                    String data = new String(writeBuf);
                    L.i("蓝牙发送数据：" + data);
                    break;
                case BluetoothChatService.MESSAGE_READ: // 接收数据
                    byte[] readBuf = (byte[]) msg.obj;
                    // arg1 holds the count of valid bytes, so only the first length bytes of the
                    // buffer are decoded, using the platform default charset.
                    int length = msg.arg1;
                    String readText = new String(readBuf, 0, length);
                    readMsg(readText);
                    L.i("蓝牙接收数据：" + readText);
                    break;
                case BluetoothChatService.MESSAGE_DEVICE_NAME: // 设备名称
                    mConnectedDeviceName = msg.getData().getString(BluetoothChatService.DEVICE_NAME);
                    break;
            }
        }
    };
    /**
     * Retries only while the service exists and the progress dialog is still shown. With
     * reconnectTimes 20, runs with numberOfRetries 0 to 19 make 20 connect attempts, and the run
     * that sees 20 stops the service, hides the dialog and resets the counter. If the dialog is
     * already gone, pending runs are removed and the service is stopped.
     */
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            if(mChatService!=null&&getProgressDialog().isShowing()){
                if(numberOfRetries <reconnectTimes) {
                    L.i("连接设备蓝牙失败，重试第"+numberOfRetries+"次");
                    mChatService.connect(mChatService.getDevice(), true);
                    numberOfRetries++;
                }else {
                    T.s("连接设备蓝牙失败，请重试!");
                    L.i("连接设备蓝牙失败，请重试!");
                    mChatService.stop();
                    dismissProgressDialog();
                    numberOfRetries=0;
                }
            }else {
                mHandler.removeCallbacks(runnable);
                mChatService.stop();
            }
        }
    };

    /**
     * Each read is parsed as one JSON object. A responseSSID reply is posted only when ssid,
     * volume, terminalType and terminalTypeName are all present and non-null, and an activite
     * reply posts just the method. The events are sticky, so a subscriber that registers later,
     * such as the install screen opened on connect, still gets the last one. Text that is not a
     * complete JSON object throws and is only logged.
     */
    private void readMsg(String readText) {
        //解析终端传来的数据
        try {
            JSONObject object = new JSONObject(readText);
            if (!object.isNull("method") && object.getString("method").equals("responseSSID")) {
                if (!object.isNull("ssid") && !object.isNull("volume") && !object.isNull("terminalType") && !object.isNull("terminalTypeName")) {
                    EventBus.getDefault().postSticky(new BluetoothReadEvent(object.getString("method"),
                            object.getString("ssid"), object.getInt("volume"), object.getInt("terminalType"), object.getString("terminalTypeName")));
                }
            } else if (!object.isNull("method") && object.getString("method").equals("activite")) {
                EventBus.getDefault().postSticky(new BluetoothReadEvent(object.getString("method")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity = getActivity();
        toolTitle.setText(R.string.str_bluetooth_connect);
        EventBus.getDefault().register(this);
        startDiscovery();
        initAdapter();
        initBluetooth();
    }

    /**
     * Without an adapter this returns before mChatService is created, so every event handler that
     * checks it for null returns early. enable() only asks the system to turn Bluetooth on, and
     * the scan is then started right away.
     */
    private void initBluetooth() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            T.s("Bluetooth is not available");
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            L.i("请求开启蓝牙");
            mBluetoothAdapter.enable();
        }
        mChatService = new BluetoothChatService(getActivity(), mHandler);
        startScanBluetooth();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Found devices are appended only when not already listed. Devices with no name are
            // skipped.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                short rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
                String name = bluetoothDevice.getName();
                int state = bluetoothDevice.getBondState();
                // BluetoothDevice equality compares hardware addresses, so a device reported twice
                // during one scan is listed once.
                if (bluetoothDevice.getName() != null && !bluetoothBeans.contains(bluetoothDevice)) {
                    bluetoothBeans.add(bluetoothDevice);
                    bluetoothListAdapter.setList(bluetoothBeans);
                }
            } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            }
        }
    };

    /**
     * Only registers the receiver for found-device and discovery-finished broadcasts; the scan
     * itself is started by startScanBluetooth.
     */
    private void startDiscovery() {
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        activity.registerReceiver(receiver, filter);
    }

    /**
     * 取消广播？
     */
    private void disDiscovery() {
        // Must be paired with the registration in startDiscovery, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        activity.unregisterReceiver(receiver);
    }

    /**
     * Adds bonded devices that have a name and are not yet listed, and refreshes the adapter after
     * each one that is added.
     */
    public void getPairedBluetoothDevices() {
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                if (device.getName() != null && !bluetoothBeans.contains(device)) {
                    bluetoothBeans.add(device);
                    bluetoothListAdapter.setNewData(bluetoothBeans);
                }
            }
        }
    }

    /**
     * Draws 0.5dp gray dividers between rows. Refresh and item taps both go through the
     * enable-Bluetooth prompt, and their results continue in onActivityResult.
     */
    private void initAdapter() {
        bluetoothListAdapter = new BluetoothListAdapter(getActivity(), bluetoothBeans);
        rvBluetoothList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .size((int) DensityUtils.dp2px(activity, 0.5f))
                .color(ContextCompat.getColor(HT.get().getApplication(), R.color.color_gray))
                .showLastDivider()
                .build());
        rvBluetoothList.setAdapter(bluetoothListAdapter);
        layoutRefresh.setColorSchemeResources(R.color.colorAccent);
        layoutRefresh.setOnRefreshListener(() -> {
            //开启蓝牙
            Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enabler, OPEN_BLUETOOTH);
        });
        //连接蓝牙设备
        bluetoothListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Saved before the prompt so onActivityResult can look up the tapped device once the
            // prompt returns.
            this.position = position;
            // 开启蓝牙
            Intent enable = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enable, CONNECT_BLUETOOTH);
        });
    }

    /**
     * Any scan already running is cancelled first, so each call starts a new discovery pass.
     */
    public void startScanBluetooth() {
        //正在扫描则先取消
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        // 扫描蓝牙设备
        mBluetoothAdapter.startDiscovery();
    }

    /**
     * 蓝牙-开启
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartBluetoothSpeakEvent event) {
        // Events are ignored while the static DeviceConnectActivity.isShowScan flag is set or
        // before a service exists; otherwise the event fields are sent as one JSON write.
        if (mChatService == null || DeviceConnectActivity.isShowScan) {
            return;
        } else {
            JSONObject object = new JSONObject();
            try {
                object.put("method", event.method);
                object.put("encodeType", event.encodeType);
                object.put("volume", event.volume);
                mChatService.write(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 蓝牙-停止
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StopBluetoothSpeakEvent event) {
        if (mChatService == null || DeviceConnectActivity.isShowScan) {
            return;
        } else {
            JSONObject object = new JSONObject();
            try {
                object.put("method", event.method);
                mChatService.write(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 蓝牙-数据发送
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(SendDataBluetoothSpeakEvent event) {
        // BACKGROUND mode runs this on EventBus's background thread when the event is posted from
        // the main thread, and on the posting thread otherwise.
        if (mChatService == null || DeviceConnectActivity.isShowScan) {
            return;
        } else {
            JSONObject object = new JSONObject();
            try {
                object.put("date", DateUtils.dateToStr2(new Date()));
                object.put("time", System.currentTimeMillis());
                object.put("method", event.method);
                object.put("data", event.data);
                mChatService.write(object.toString());
                // object.length() counts JSON keys, not bytes, so this always logs 4 (date, time,
                // method, data).
                L.i("发送语音数据 蓝牙口播:dataLength=" + object.length());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 蓝牙-更新音量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpDataVolumeBluetoothSpeakEvent event) {
        if (mChatService == null || DeviceConnectActivity.isShowScan) {
            return;
        } else {
            JSONObject object = new JSONObject();
            try {
                object.put("method", event.method);
                object.put("volume", event.volume);
                mChatService.write(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 蓝牙-发送更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BluetoothWriteEvent event) {
        if (mChatService == null || DeviceConnectActivity.isShowScan) {
            return;
        } else {
            JSONObject object = new JSONObject();
            try {
                // Any method other than updateTerminalVolume sends getActiviteStatus. Here the
                // volume is nested under params, while UpDataVolumeBluetoothSpeakEvent sends it at
                // the top level.
                if (event.method.equals("updateTerminalVolume")) {
                    object.put("method", "updateTerminalVolume");
                    JSONObject params = new JSONObject();
                    params.put("volume", event.pro);
                    object.put("params", params);
                } else {
                    object.put("method", "getActiviteStatus");
                }
                mChatService.write(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 蓝牙-关闭连接
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseBluetoothConnectEvent event) {
        if (mChatService != null) {
            mChatService.stop();
        }
    }

    /**
     * Setting numberOfRetries to the limit before removing callbacks makes any run already
     * underway give up instead of reconnecting. The EventBus registration and the receiver from
     * initView are released here as well.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if(mHandler!=null) {
            numberOfRetries = reconnectTimes;
            mHandler.removeCallbacks(runnable);
        }
        if (mChatService != null) {
            mChatService.stop();
        }
        disDiscovery();
        System.gc();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_bluetooth_connect;
    }


    @OnClick(R.id.tool_left)
    public void onViewClicked() {
        activity.finish();
    }

    /**
     * On a grant, the terminal details are stored for the connected branch of mHandler. If the
     * tapped device is the service's current device and is still connected, getSSID is sent
     * (without the date and time fields) and the install screen opens at once; in every other case
     * connect is called and the result arrives in mHandler. A denial hides the progress dialog and
     * shows a confirm dialog.
     */
    @Override
    public void deviceInstallPermission(boolean isInstall, String terminalTypeName, String terminalId, int position) {
        if (isInstall) {
            this.terminalTypeName = terminalTypeName;
            this.terminalId = terminalId;
            if (mChatService.getDevice() != null && mChatService.getDevice().equals(bluetoothBeans.get(position))) {
                // 已连接
                if (mChatService.getState() == BluetoothChatService.STATE_CONNECTED) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("method", "getSSID");
                        mChatService.write(object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dismissProgressDialog();
                    startActivity(new Intent(getActivity(), DeviceInstallActivity.class)
                            .putExtra("bleDevice", mChatService.getDevice())
                            .putExtra("terminalTypeName", this.terminalTypeName)
                            .putExtra("terminalId", terminalId)
                            .putExtra("isBluetoothTest",true));
                } else {
                    mChatService.connect(bluetoothBeans.get(position), true);
                }
            } else {
                mChatService.connect(bluetoothBeans.get(position), true);
            }
        } else {
            dismissProgressDialog();
            showConfirmDialog(terminalTypeName);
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
     * Both cases check the adapter's actual state rather than resultCode, so a prompt that returns
     * while Bluetooth is already on counts as enabled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case OPEN_BLUETOOTH:
                //关闭刷新
                layoutRefresh.setRefreshing(false);
                if (mBluetoothAdapter == null) {
                    T.s("Bluetooth is not available");
                    return;
                }
                if (!mBluetoothAdapter.isEnabled()) {
                    T.s(getString(R.string.str_please_turn_on_bluetooth));
                } else {
                    //重新开始刷新 更新数据
                    bluetoothBeans.clear();
                    bluetoothListAdapter.setList(bluetoothBeans);
                    startScanBluetooth();
                }
                break;
            case CONNECT_BLUETOOTH:
                if (mBluetoothAdapter == null) {
                    T.s("Bluetooth is not available");
                    return;
                }
                // The tapped device's name and index go to the presenter, whose answer calls
                // deviceInstallPermission with the same position.
                if (!mBluetoothAdapter.isEnabled()) {
                    T.s(getString(R.string.str_please_turn_on_bluetooth));
                } else {
                    //网络请求
                    presenter.getDeviceInstallPermission(bluetoothBeans.get(position).getName(), position);
                }
                break;
        }
    }
}
