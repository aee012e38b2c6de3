/*
 * Shows one of two connection screens, scan-code or Bluetooth, in a single container and styles
 * the two tab buttons to match. initView reads the "extra_data" intent extra to pick the first
 * screen, and taps on either tab go through onViewClicked to the same checkFragment switch. Each
 * switch discards the other screen's fragment, shows the chosen one and records the choice in the
 * static isShowScan flag. Touches on the activity are also passed to the scan fragment's static
 * capture helper whenever it is set.
 */
package com.cymerex.app.ui.activity.device;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymerex.app.R;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.fragment.device.BluetoothConnectFragment;
import com.cymerex.app.ui.fragment.device.ScanCodeConnectFragment;

import org.greenrobot.eventbus.EventBus;

public class DeviceConnectActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    private ScanCodeConnectFragment scanCodeConnectFragment;
    private BluetoothConnectFragment bluetoothConnectFragment;
    /**
     * Static, so it is shared across the process and readable without an instance; it starts true
     * and is rewritten on every checkFragment call (true for the scan view, false for Bluetooth).
     */
    public static boolean isShowScan = true;

    /**
     * These four views are filled in from the layout by DeviceConnectActivity_ViewBinding and set
     * back to null when it unbinds.
     */
    @BindView(R.id.iv_scan_connect)
    ImageView ivScanConnect;
    @BindView(R.id.tv_scan)
    TextView tvScan;
    @BindView(R.id.iv_bluetooth)
    ImageView ivBluetooth;
    @BindView(R.id.tv_bluetooth)
    TextView tvBluetooth;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_device_connect;
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        Bundle extras = this.getIntent().getExtras();
        fragmentManager = this.getSupportFragmentManager();
        // If the intent has no extras, no fragment is added and the container stays empty until a
        // tab is tapped.
        if (extras != null) {
            String data = extras.getString("extra_data");
            fragmentManager.beginTransaction();
            // Only the exact string "2" selects Bluetooth; a missing value or any other string,
            // such as "1" or "3", falls back to the scan view.
            if (data != null && data.equals("2")) {
                checkFragment(2);
            } else {
                checkFragment(1);
            }
        }
    }

    /**
     * The helper is a static field of the fragment, so it is checked for null before use; the
     * default handling still produces the return value.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (ScanCodeConnectFragment.mCaptureHelper != null) {
            ScanCodeConnectFragment.mCaptureHelper.onTouchEvent(motionEvent);
        }
        return super.onTouchEvent(motionEvent);
    }

    //选择添加fragment
    private void checkFragment(int index) {
        // One transaction covers both the removal of the other fragment and the display of the
        // chosen one, so they are applied together.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (index == 1) {
            isShowScan = true;
            tvScan.setTextColor(ContextCompat.getColor(this, R.color.color_white));
            tvBluetooth.setTextColor(ContextCompat.getColor(this, R.color.color_999));
            ivScanConnect.setImageResource(R.drawable.ic_btn_equip_scan01_y);
            ivBluetooth.setImageResource(R.drawable.ic_btn_equip_scan02_n);
            // Removing the other fragment and nulling its field means switching back always builds
            // a fresh instance, so the replace branch runs only when the already-selected tab is
            // chosen again.
            if (bluetoothConnectFragment != null) {
                transaction.remove(bluetoothConnectFragment);
                bluetoothConnectFragment = null;
            }
            if (scanCodeConnectFragment == null) {
                scanCodeConnectFragment = new ScanCodeConnectFragment();
                transaction.add(R.id.layout_fragment, scanCodeConnectFragment, "ScanCodeConnectFragment");
            } else {
                transaction.replace(R.id.layout_fragment, scanCodeConnectFragment);
            }
        } else {
            isShowScan = false;
            tvScan.setTextColor(ContextCompat.getColor(this, R.color.color_999));
            tvBluetooth.setTextColor(ContextCompat.getColor(this, R.color.color_white));
            ivScanConnect.setImageResource(R.drawable.ic_btn_equip_scan01_n);
            ivBluetooth.setImageResource(R.drawable.ic_btn_equip_scan02_y);
            if (scanCodeConnectFragment != null) {
                transaction.remove(scanCodeConnectFragment);
                scanCodeConnectFragment = null;
            }
            if (bluetoothConnectFragment == null) {
                bluetoothConnectFragment = new BluetoothConnectFragment();
                transaction.add(R.id.layout_fragment, bluetoothConnectFragment, "BluetoothConnectFragment");
            } else {
                transaction.replace(R.id.layout_fragment, bluetoothConnectFragment);
            }
        }
        // Unlike commit, this does not throw if the activity state was already saved, but the
        // change can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @OnClick({R.id.layout_scan_connect, R.id.layout_bluetooth_connect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_scan_connect:
                checkFragment(1);
                break;
            case R.id.layout_bluetooth_connect:
                checkFragment(2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the default EventBus after the base class finishes its
        // own teardown.
        EventBus.getDefault().unregister(this);
    }

}
