/*
 * Scans QR codes, treats each accepted result as a Bluetooth device name, asks the presenter
 * whether the user may install that device, then finds it among bonded devices or by discovery and
 * connects through BluetoothChatService. Connection state and received bytes come back on
 * mHandler: on connect it sends a getSSID request and opens DeviceInstallActivity, and on a
 * dropped or failed connect the runnable retries every 2 s up to reconnectTimes while the progress
 * dialog shows. Replies are republished as sticky BluetoothReadEvent, and EventBus events from
 * other screens are turned into JSON commands written to the device. The progress dialog's
 * visibility is shared state: it blocks new scans and keeps the retry loop alive. initView
 * registers EventBus and the discovery receiver and creates the chat service, and onDestroyView
 * undoes all three.
 */
package com.cymerex.app.ui.fragment.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.cymerex.app.ui.fragment.BaseFragment;
import com.cymerex.app.utils.BluetoothChatService;
import com.cymerex.app.utils.DateUtils;
import com.cymerex.app.utils.L;
import com.cymerex.app.utils.T;
import com.king.zxing.CaptureHelper;
import com.king.zxing.OnCaptureCallback;
import com.king.zxing.ViewfinderView;

import java.util.Date;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码连接设备
 */
public class ScanCodeConnectFragment extends BaseFragment implements OnCaptureCallback, DeviceInstallPermissionContract.View {
    /**
     * Static, so it is shared by every instance of this fragment; it is replaced in initUi and
     * destroyed in onDestroyView.
     */
    public static CaptureHelper mCaptureHelper;

    @BindView(R.id.ivFlash)
    ImageView ivTorch;
    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;
    @BindView(R.id.viewfinderView)
    ViewfinderView viewfinderView;

    /**
     * Cached in initView; startDiscovery, disDiscovery and onViewClicked use it.
     */
    private Activity activity;
    /**
     * Set only when the permission callback grants access, then forwarded to
     * DeviceInstallActivity.
     */
    private String terminalId;
    /**
     * Built with this fragment as its view, so results arrive in deviceInstallPermission and
     * disProgress.
     */
    private DeviceInstallPermissionPresenter presenter = new DeviceInstallPermissionPresenter(this);

    /**
     * Name from the last accepted scan, compared by exact equality with bonded and discovered
     * device names.
     */
    private String bleName = "";
    /**
     * 正在连接设备标示
     */
    private boolean isConnecting = false;

    /**
     * 设备蓝牙连接成功标示
     */
    private boolean isConnect = false;

    /**
     * 本地蓝牙适配器
     */
    private BluetoothAdapter mBluetoothAdapter = null;

    /**
     * 蓝牙服务类
     */
    private BluetoothChatService mChatService = null;
    /**
     * 已连接设备名
     */
    private String mConnectedDeviceName = null;

    /**
     * 是否找到目标设备标示
     */
    private boolean isFindDevice = false;

    /**
     * 终端类型名
     */
    private String terminalTypeName = "";

    /**
     * 设备连接不成功，重连的次数
     */
    private int reconnectTimes = 20;
    /**
     * 当前重连次数
     */
    private int numberOfRetries = 0;

    /**
     * Handles messages sent from the BluetoothChatService
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what selects the event; for state changes arg1 holds the new state, and for
            // reads arg1 holds the count of valid bytes.
            switch (msg.what) {
                // 连接状态变化
                case BluetoothChatService.MESSAGE_STATE_CHANGE:
                    switch (msg.arg1) {
                        // 已连接
                        case BluetoothChatService.STATE_CONNECTED:
                            dismissProgressDialog();
                            T.s("连接成功");
                            // Resets the counter so a later drop gets the full retry budget again.
                            numberOfRetries = 0;
                            /**获取wifi、外放音量、终端类型**/
                            JSONObject jObj = new JSONObject();
                            // Asks the device for its SSID, volume and terminal type; the answer
                            // arrives as MESSAGE_READ and goes through readMsg.
                            try {
                                jObj.put("method", "getSSID");
                                mChatService.write(jObj.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // isBluetoothTest is always true from this screen; terminalTypeName
                            // and terminalId come from the permission callback.
                            startActivity(new Intent(getActivity(), DeviceInstallActivity.class)
                                    .putExtra("bleDevice", mChatService.getDevice())
                                    .putExtra("terminalTypeName", terminalTypeName)
                                    .putExtra("terminalId", terminalId)
                                    .putExtra("isBluetoothTest",true)
                            );
                            break;
                        // 未连接：延时重连
                        case BluetoothChatService.STATE_LISTEN:
                        case BluetoothChatService.STATE_NONE:
                            // Both idle states schedule the runnable after 2000 ms; each retry
                            // that fails lands here again, forming the retry loop. With
                            // reconnectTimes 20 that is up to 20 reconnects, about 40 s of delay
                            // plus connect time.
                            mHandler.postDelayed(runnable, 2000);
                            break;
                    }
                    break;
                // 已发送数据
                case BluetoothChatService.MESSAGE_WRITE:
                    // Decoded with the platform default charset only for logging.
                    byte[] writeBufs = (byte[]) msg.obj;
                    String strToBle = new String(writeBufs);
                    L.i("蓝牙发送数据：" + strToBle);
                    break;
                // 已接收数据
                case BluetoothChatService.MESSAGE_READ:
                    // Only the first arg1 bytes are valid, so only that prefix is decoded; text
                    // that is not complete JSON makes readMsg print the exception and post
                    // nothing.
                    byte[] readBuf = (byte[]) msg.obj;
                    // construct a string from the valid bytes in the buffer
                    String readMessage = new String(readBuf, 0, msg.arg1);
                    readMsg(readMessage);
                    L.i("蓝牙接收数据：" + readMessage);
                    break;
                // 已连接设备名
                case BluetoothChatService.MESSAGE_DEVICE_NAME:
                    // save the connected device's name
                    mConnectedDeviceName = msg.getData().getString(BluetoothChatService.DEVICE_NAME);
                    break;
            }
        }
    };
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Retrying continues only while a connect is pending, which is signalled by the
            // progress dialog; dismissing it on success or give-up ends the loop.
            if (mChatService != null && getProgressDialog().isShowing()) {
                // The log shows the count before the increment, so the first retry logs 0 and the
                // last, with a limit of 20, logs 19.
                if (numberOfRetries < reconnectTimes) {
                    L.i("连接设备蓝牙失败，重试第" + numberOfRetries + "次");
                    mChatService.connect(mChatService.getDevice(), true);
                    numberOfRetries++;
                } else {
                    // Budget used up: stop the service, close the dialog and reset the counter for
                    // the next scan.
                    T.s("连接设备蓝牙失败，请重试!");
                    L.i("连接设备蓝牙失败，请重试!");
                    mChatService.stop();
                    dismissProgressDialog();
                    numberOfRetries = 0;
                }
            } else {
                // Dialog already closed: cancel any pending run and stop the service.
                mHandler.removeCallbacks(runnable);
                mChatService.stop();
            }
        }
    };

    /**
     * Handles one JSON reply. responseSSID is posted only when ssid, volume, terminalType and
     * terminalTypeName are all present and non-null; activite is posted with just its method; any
     * other method is ignored. Posting sticky keeps the latest event for subscribers that register
     * later, such as the screen opened on connect.
     */
    private void readMsg(String messge) {

        try {
            JSONObject jObj = new JSONObject(messge);
            if(!jObj.isNull("method")) {
                if (jObj.getString("method").equals("responseSSID")) {
                    // getInt throws JSONException for non-numeric volume or terminalType, which
                    // the catch below swallows.
                    if (!jObj.isNull("ssid") && !jObj.isNull("volume") && !jObj.isNull("terminalType") && !jObj.isNull("terminalTypeName")) {
                        EventBus.getDefault().postSticky(new BluetoothReadEvent(jObj.getString("method"), jObj.getString("ssid"), jObj.getInt("volume"), jObj.getInt("terminalType"), jObj.getString("terminalTypeName")));
                    }
                } else if(jObj.getString("method").equals("activite")){
                    EventBus.getDefault().postSticky(new BluetoothReadEvent(jObj.getString("method")));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // activity must be set before startDiscovery registers the receiver; mChatService is
        // created last, which is why the receiver and event handlers check it for null.
        activity = getActivity();
        EventBus.getDefault().register(this);
        initUi();
        startDiscovery();
        initBluetooth();
    }


    private void initUi() {
        ivTorch.setVisibility(View.INVISIBLE);
        // continuousScan keeps decoding after a hit, so onResultCallback can fire repeatedly; its
        // early returns prevent overlapping connects. The torch icon is hidden.
        mCaptureHelper = new CaptureHelper(this, surfaceView, viewfinderView, ivTorch);
        mCaptureHelper.setOnCaptureCallback(this);
        mCaptureHelper.onCreate();
        mCaptureHelper.vibrate(false)
                .fullScreenScan(true)
                .supportVerticalCode(true)
                .supportLuminanceInvert(true)
                .tooDarkLux(1001.0F)
                .continuousScan(true);
    }

    /**
     * Returns without creating mChatService when the device has no adapter. enable() is
     * asynchronous, so the chat service is created whether or not the radio has finished turning
     * on.
     */
    private void initBluetooth() {
        // Get local Bluetooth adapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // If the adapter is null, then Bluetooth is not supported
        if (mBluetoothAdapter == null) {
            T.s("Bluetooth is not available");
            return;
        }
        // If BT is not on, request that it be enabled.
        if (!mBluetoothAdapter.isEnabled()) {
            L.i("请求开启蓝牙");
            mBluetoothAdapter.enable();
        }
        mChatService = new BluetoothChatService(getActivity(), mHandler);
    }

    /**
     * Cancelling a running discovery first gives each call a fresh pass; matches arrive in
     * receiver.
     */
    public void startScanBluetooth() {
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        mBluetoothAdapter.startDiscovery();
    }

    /**
     * 注册广播
     */
    private void startDiscovery() {
        // Only found-device and discovery-finished broadcasts reach the receiver.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND); // 用BroadcastReceiver来取得搜索结果
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        activity.registerReceiver(receiver, filter);
    }

    /**
     * Must pair with startDiscovery; unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private void disDiscovery() {
        activity.unregisterReceiver(receiver);
    }


    /**
     * 获取已经配对设备
     */
    @SuppressLint("MissingPermission")
    public boolean getPairedBluetoothDevices() {

        // Returns true on the first bonded device whose name equals bleName while mChatService
        // exists; false tells deviceInstallPermission to fall back to discovery.
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

        if (pairedDevices.size() > 0) {

            for (BluetoothDevice device : pairedDevices) {
                L.i("已配对蓝牙设备：" + device.getName());
                if (device.getName() != null && bleName.equals(device.getName()) && mChatService != null) {
                    // BluetoothDevice.equals compares hardware addresses, so this checks the
                    // service already targets the same device.
                    if (mChatService.getDevice() != null && mChatService.getDevice().equals(device)) {
                        // 已连接
                        if (mChatService.getState() == BluetoothChatService.STATE_CONNECTED) {
                            dismissProgressDialog();

                            /**获取wifi、外放音量、终端类型**/
                            JSONObject jObj = new JSONObject();
                            try {
                                jObj.put("method", "getSSID");
                                mChatService.write(jObj.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            isFindDevice = true;
                            dismissProgressDialog();
                            startActivity(new Intent(getActivity(), DeviceInstallActivity.class)
                                    .putExtra("bleDevice", mChatService.getDevice())
                                    .putExtra("terminalTypeName", terminalTypeName)
                                    .putExtra("terminalId", terminalId)
                                    .putExtra("isBluetoothTest",true)
                            );
                        } else {
                            isFindDevice = true;
                            // Connects asynchronously; success or failure arrives on mHandler.
                            mChatService.connect(device, true);
                        }
                    } else {
                        isFindDevice = true;
                        // Attempt to connect to the device
                        mChatService.connect(device, true);
                    }
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * 蓝牙搜索广播
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                short rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
                String deviceName = device.getName();
                switch (device.getBondState()) {
                    case BluetoothDevice.BOND_BONDING:// 正在配对
                        break;
                    case BluetoothDevice.BOND_BONDED:// 配对结束
                        break;
                    case BluetoothDevice.BOND_NONE:// 取消配对/未配对
                    default:
                        break;
                }
                L.i("搜索蓝牙设备：" + device.getName());
                // Found devices are ignored while the fragment is hidden.
                if (isHidden()) {
                    return;
                }
                if (device.getName() != null && bleName.equals(deviceName) && mChatService != null) {
                    if (mChatService.getDevice() != null && mChatService.getDevice().equals(device)) {
                        // 已连接
                        if (mChatService.getState() == BluetoothChatService.STATE_CONNECTED) {
                            dismissProgressDialog();
                            /**获取wifi、外放音量、终端类型**/
                            JSONObject jObj = new JSONObject();
                            try {
                                jObj.put("method", "getSSID");
                                mChatService.write(jObj.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            isFindDevice = true;
                            dismissProgressDialog();
                            startActivity(new Intent(getActivity(), DeviceInstallActivity.class)
                                    .putExtra("bleDevice", mChatService.getDevice())
                                    .putExtra("terminalTypeName", terminalTypeName)
                                    .putExtra("terminalId", terminalId)
                                    .putExtra("isBluetoothTest",true)
                            );

                        } else {
                            isFindDevice = true;
                            mChatService.connect(device, true);
                        }
                    } else {
                        isFindDevice = true;
                        mChatService.connect(device, true);
                    }
                }
            } else if (!action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                    && BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // setShowDialog(true) raises the flag that makes onResultCallback drop scans until
                // the dialog flow clears it.
                if (!isFindDevice) {
                    setShowDialog(true);
                    showConfirmDialog("未搜索到蓝牙设备，请检查设备是否在附近!");
                    dismissProgressDialog();
                }
            }
        }
    };

    /**
     * Builds a permission-denied alert whose close button only dismisses it.
     */
    private void showDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("扫码安装")
                .setMessage("您不具备管理安装此设备的权限功能，请联系管理员")
                .setPositiveButton("关闭", null)
                .show();
    }

    /**
     * Resumes the camera preview and decoding with the fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mCaptureHelper != null) {
            mCaptureHelper.onResume();
        }
    }

    /**
     * Pauses the camera along with the fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mCaptureHelper != null) {
            mCaptureHelper.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // Setting numberOfRetries to the limit means a runnable already running takes the give-up
        // branch rather than reconnecting; removeCallbacks drops any pending one.
        super.onDestroyView();
        if (mCaptureHelper != null) {
            mCaptureHelper.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            numberOfRetries = reconnectTimes;
            mHandler.removeCallbacks(runnable);
        }
        if (mChatService != null) {
            mChatService.stop();
        }
        disDiscovery();
        System.gc();
    }


    /**
     * 监听Event 启动语音
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartBluetoothSpeakEvent event) {
        if (mChatService != null) {
            // Commands are forwarded only while DeviceConnectActivity.isShowScan is set; otherwise
            // the event is dropped.
            if (DeviceConnectActivity.isShowScan) {

                JSONObject jObj = new JSONObject();
                try {
                    // Sends method, encodeType and volume taken from the event.
                    jObj.put("method", event.method);
                    jObj.put("encodeType", event.encodeType);
                    jObj.put("volume", event.volume);
                    mChatService.write(jObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 监听Event 停止语音对讲
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StopBluetoothSpeakEvent event) {
        if (mChatService != null) {
            if (DeviceConnectActivity.isShowScan) {

                JSONObject jObj = new JSONObject();
                try {
                    jObj.put("method", event.method);
                    mChatService.write(jObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 监听Event 发送语音数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(SendDataBluetoothSpeakEvent event) {
        // Delivered on EventBus's background thread, so audio chunks are serialised and written
        // off the main thread when posted from it.
        if (mChatService != null) {

            if (DeviceConnectActivity.isShowScan) {

                JSONObject jObj = new JSONObject();
                try {
                    // Each chunk carries a formatted date, epoch milliseconds, the method and the
                    // data.
                    jObj.put("date", DateUtils.dateToStr2(new Date()));
                    jObj.put("time", System.currentTimeMillis());
                    jObj.put("method", event.method);
                    jObj.put("data", event.data);
                    mChatService.write(jObj.toString());
                    // jObj.length() is the key count, always 4 here, not a byte size.
                    L.i("发送语音数据 蓝牙口播:dataLength=" + jObj.length());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 监听Event 修改音量
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpDataVolumeBluetoothSpeakEvent event) {

        if (mChatService != null) {
            if (DeviceConnectActivity.isShowScan) {

                JSONObject jObj = new JSONObject();
                try {
                    jObj.put("method", event.method);
                    jObj.put("volume", event.volume);
                    mChatService.write(jObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 监听Event 关闭蓝牙链接event
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseBluetoothConnectEvent event) {
        if (mChatService != null) {
            // Stops the connection regardless of isShowScan.
            mChatService.stop();
        }
    }

    /**
     * 监听Event 发送蓝牙指令event
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BluetoothWriteEvent event) {
        if (mChatService != null) {

            if (DeviceConnectActivity.isShowScan) {
                JSONObject jObj = new JSONObject();
                try {
                    // For updateTerminalVolume with pro 5 the payload is method
                    // updateTerminalVolume plus params holding volume 5; every other method is
                    // sent as getActiviteStatus.
                    if(event.method.equals("updateTerminalVolume")) {
                        jObj.put("method", "updateTerminalVolume");
                        JSONObject posUserJo = new JSONObject();
                        posUserJo.put("volume", event.pro);
                        jObj.put("params", posUserJo);
                    }else{
                        jObj.put("method", "getActiviteStatus");
                    }
                    mChatService.write(jObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public boolean onResultCallback(String mbleName) {
        L.i("二维码扫描结果：" + mbleName);

        if (getProgressDialog() != null) {
            if (getProgressDialog().isShowing()) {
                return true;
            }
        }
        if (isShowDialog) {
            return true;
        }
        showProgressDialog();

        L.i("二维码扫描结果2：" + isShowDialog);
        bleName = mbleName;
        isFindDevice = false;
        if (!mBluetoothAdapter.isEnabled()) {
            L.i("请求开启蓝牙");
            mBluetoothAdapter.enable();
            dismissProgressDialog();
            return true;
        }
        presenter.getDeviceInstallPermission(mbleName, 0);
        return true;
    }

    @Override
    public void deviceInstallPermission(boolean hasPermission, String message, String terminalId, int status) {
        if (hasPermission) {
            this.terminalId = terminalId;
            terminalTypeName = message;
            if (!getPairedBluetoothDevices()) {
                startScanBluetooth();
            }
        } else {
            setShowDialog(true);
            showConfirmDialog(message);
            dismissProgressDialog();
        }
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_scan_login;
    }


    @OnClick(R.id.tool_left)
    public void onViewClicked() {
        activity.finish();
    }
}
