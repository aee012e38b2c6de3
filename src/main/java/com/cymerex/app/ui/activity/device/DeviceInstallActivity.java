/*
 * Collects the details needed to install a device and hands them to DeviceInstallChildActivity.
 * initView reads the launch extras, subscribes to EventBus and asks the presenter for device types
 * and tags. The presenter answers through the DeviceInstallContract.View callbacks, which only
 * store the lists until a picker needs them. Values arrive from the intent, from a sticky
 * Bluetooth event, from input dialogs and pickers, and from the area and location screens through
 * onActivityResult. Tapping next checks the last permission result and the required fields in
 * order, then copies the view contents into a bundle for the next screen.
 */
package com.cymerex.app.ui.activity.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.cymerex.app.R;
import com.cymerex.app.event.BluetoothReadEvent;
import com.cymerex.app.event.CloseBluetoothConnectEvent;
import com.cymerex.app.mvp.contract.OnInputDialogClickListener;
import com.cymerex.app.mvp.contract.device.DeviceInstallContract;
import com.cymerex.app.mvp.model.AreaInfo;
import com.cymerex.app.mvp.model.ChooseInfo;
import com.cymerex.app.mvp.model.DeviceTypeInfo;
import com.cymerex.app.mvp.model.TagInfo;
import com.cymerex.app.mvp.presenter.device.DeviceInstallPresenter;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.activity.choose.ChooseAreaActivity;
import com.cymerex.app.ui.activity.choose.ChooseLocationActivity;
import com.cymerex.app.utils.DialogUtils;
import com.cymerex.app.utils.T;
import com.cymerex.app.view.AbstractChooseDialog;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceInstallActivity extends BaseActivity implements DeviceInstallContract.View {

    /**
     * Holds the running instance from initView until onDestroy, so code outside this class can
     * reach it. It is null before initView and after onDestroy.
     */
    public static Activity activity;
    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.iv_device_sn)
    ImageView ivDeviceSn;
    @BindView(R.id.tv_device_sn)
    TextView tvDeviceSn;
    @BindView(R.id.tv_device_type)
    TextView tvDeviceType;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.et_remark)
    AppCompatEditText etRemark;
    @BindView(R.id.seek_bar_volume)
    IndicatorSeekBar seekBarVolume;
    @BindView(R.id.tv_device_volume)
    TextView tvDeviceVolume;
    @BindView(R.id.tv_remark_text_length)
    TextView tvRemarkTextLength;
    //是否是终端信息从蓝牙传递过来
    private boolean isBluetoothTest;
    /**
     * Set only when the launch intent has a bleDevice extra. Its name fills both the name and the
     * serial fields.
     */
    private BluetoothDevice bleDevice;
    /**
     * Coordinates returned by the location picker. They are passed back to the picker when it is
     * reopened and forwarded to the next screen.
     */
    private LatLng latLng;
    /**
     * Created during field initialisation with this view, so presenter callbacks can arrive at any
     * time after initView starts its requests.
     */
    private DeviceInstallPresenter presenter = new DeviceInstallPresenter(this);
    private List<DeviceTypeInfo> deviceTypeBeans;
    /**
     * Request codes that onActivityResult matches. Each picker launch uses one of them.
     */
    private final int CHOOSE_AREA = 1001;
    private final int CHOOSE_ADDRESS = 1002;
    /**
     * Area chosen in ChooseAreaActivity. It is null until one comes back, and it is sent back to
     * that screen as extra_data on later opens.
     */
    private AreaInfo.TerminalGroupListBean.RecordsBean info;
    /**
     * Comma-joined ids of the chosen tags, for example "3,12". An empty string means no tag is
     * chosen.
     */
    private String tagIds = "";
    /**
     * Mirrors the remark field after truncation, so it never exceeds remarkMaxLen characters.
     */
    private String description = "";
    private String terminalTypeName;
    private String terminalId;
    private String ssid;
    private int pro = 0;
    /**
     * Device type code from the Bluetooth event. It stays 0 if no event arrives and is forwarded
     * as terminalType.
     */
    private int terminalType;
    private String manualInstall = "";
    private List<TagInfo> tagInfoList = new ArrayList<>();
    private List<ChooseInfo> chooseDeviceTypeList = new ArrayList<>();
    private List<ChooseInfo> chooseTagList = new ArrayList<>();
    private final int remarkMaxLen = 200;
    /**
     * Result of the last install-permission check. It starts true, so next is allowed until a
     * denial arrives; msg keeps the denial text so next can repeat it.
     */
    private boolean isPermiss = true;
    private String msg = "";

    @Override
    public int getLayoutResource() {
        return R.layout.activity_device_install;
    }

    /**
     * Posts CloseBluetoothConnectEvent after the default back handling, so subscribers learn that
     * the user left this screen. The toolbar's left button also ends up here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new CloseBluetoothConnectEvent());
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops Bluetooth events from reaching a destroyed screen, and clearing
        // activity drops the static reference to it.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        activity = null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A sticky BluetoothReadEvent that was already posted is handled during this registration.
        // That happens before the extras and the non-Bluetooth reset below are applied, so they
        // can overwrite the name, serial and volume the event set.
        EventBus.getDefault().register(this);
        activity = this;
        toolTitle.setText(R.string.str_device_install);
        // Assumes the intent carries an extras bundle. Each key is optional and is checked with
        // get before it is read.
        if (getIntent().getExtras().get("extra_data") != null) {
            manualInstall = getIntent().getExtras().getString("extra_data");
        }
        if (getIntent().getExtras().get("isBluetoothTest") != null) {
            isBluetoothTest = getIntent().getExtras().getBoolean("isBluetoothTest");
        }
        if (getIntent().getExtras().get("bleDevice") != null) {
            bleDevice = (BluetoothDevice) getIntent().getExtras().get("bleDevice");
            tvDeviceName.setText(bleDevice.getName());
            tvDeviceSn.setText(bleDevice.getName());
        }
        // terminalId is read only together with terminalTypeName, so a launch that supplies the id
        // without the name leaves it null.
        if (getIntent().getExtras().get("terminalTypeName") != null) {
            terminalTypeName = getIntent().getExtras().getString("terminalTypeName");
            terminalId = getIntent().getExtras().getString("terminalId");
            tvDeviceType.setText(terminalTypeName);
        }
        // In Bluetooth mode the serial comes from the device and cannot be edited, because the
        // serial row's click handler also returns early. Otherwise name and serial are cleared,
        // even if a bleDevice filled them, and volume starts at 50.
        if (isBluetoothTest) {
            ivDeviceSn.setVisibility(View.GONE);
        } else {
            tvDeviceName.setText("");
            tvDeviceSn.setText("");
            seekBarVolume.setProgress(50);
            tvDeviceVolume.setText("50");
        }
        setRemarkListener();
        setVolumeListener();
        // Both results arrive asynchronously through showDeviceTypeList and showTagList.
        presenter.getTerminalType();
        presenter.getTagList();
    }

    /**
     * Updates the volume label only when the finger lifts, so the label shows the old value while
     * dragging. btn_next reads the seek bar itself, not the label.
     */
    private void setVolumeListener() {
        seekBarVolume.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                tvDeviceVolume.setText(String.valueOf(seekBar.getProgress()));
            }
        });
    }

    private void setRemarkListener() {
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Deleting inside afterTextChanged fires the watcher again; that second pass sees
                // exactly 200 characters and skips the delete. For example, pasting text that
                // brings the field to 230 characters trims 30 and the counter shows 0.
                if (!TextUtils.isEmpty(editable) && editable.length() > remarkMaxLen) {
                    editable.delete(remarkMaxLen, editable.length());
                }
                description = editable.toString();
                // The counter shows the characters left, so 35 typed characters display 165.
                tvRemarkTextLength.setText(String.valueOf(remarkMaxLen - editable.length()));
            }
        });
    }

    /**
     * Sticky, so an event posted before this screen registered is still delivered. It runs on the
     * main thread because it touches views. Only responseSSID events are used, and each view
     * update is skipped if its field is null.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BluetoothReadEvent event) {
        if (event.method.equals("responseSSID")) {
            ssid = event.ssid;
            terminalType = event.terminalType;
            pro = event.pro;
            // The seek bar and the volume label both take pro, and the serial and name fields both
            // take ssid.
            if (seekBarVolume != null) {
                tvDeviceVolume.setText(String.valueOf(event.pro));
                seekBarVolume.setProgress(event.pro);
            }
            if (tvDeviceSn != null) {
                tvDeviceSn.setText(ssid);
            }
            if (tvDeviceName != null) {
                tvDeviceName.setText(ssid);
            }
        }
    }

    /**
     * Single-choice type picker. Entries whose name equals the current type text are preselected,
     * and confirm uses the first chosen index. If no list is loaded, it only re-requests the
     * types, so the user must tap again after they arrive.
     */
    private void showDeviceType() {
        if (deviceTypeBeans != null && deviceTypeBeans.size() != 0) {
            List<Integer> indexList = new ArrayList<>();
            chooseDeviceTypeList.clear();
            int i = 0;
            for (DeviceTypeInfo info : deviceTypeBeans) {
                ChooseInfo chooseInfo = new ChooseInfo(info.getItemName(), info.getItemId(), info.getItemValue());
                // Matching is by name, so duplicate names would preselect several entries.
                if (chooseInfo.getName().equals(tvDeviceType.getText().toString().trim())) {
                    indexList.add(i);
                }
                chooseDeviceTypeList.add(chooseInfo);
                i++;
            }
            new AbstractChooseDialog(this, getString(R.string.str_feedback_problem_type2), chooseDeviceTypeList, indexList, false) {
                @Override
                protected void confirm(List<Integer> indexList) {
                    tvDeviceType.setText(chooseDeviceTypeList.get(indexList.get(0)).getName());
                }
            }.show();
        } else {
            presenter.getTerminalType();
        }
    }

    /**
     * Multiple choice. Entries whose id is one of the ids in tagIds are preselected. If the list is
     * empty or not loaded, this requests it again.
     */
    private void showTag() {
        if (tagInfoList != null && tagInfoList.size() != 0) {
            List<Integer> indexList = new ArrayList<>();
            chooseTagList.clear();
            int i = 0;
            for (TagInfo info : tagInfoList) {
                ChooseInfo chooseInfo = new ChooseInfo(info.getTagName(), info.getTagId());
                // Wrapping both sides in commas matches whole ids only. With tagIds "3,12", the
                // string ",3,12," contains ",12," but not ",1,". An empty tagIds gives ",,", which
                // matches no integer id.
                if (("," + tagIds + ",").contains("," + chooseInfo.getId() + ",")) {
                    indexList.add(i);
                }
                chooseTagList.add(chooseInfo);
                i++;
            }
            new AbstractChooseDialog(this, getString(R.string.str_device_tag), chooseTagList, indexList, true) {
                @Override
                protected void confirm(List<Integer> indexList) {
                    // Names and ids are joined in the order the dialog returns the indexes, so the
                    // positions in tvTag and tagIds line up.
                    StringBuilder sb = null;
                    StringBuilder sb2 = null;

                    for (Integer index : indexList) {

                        final String name = chooseTagList.get(index).getName();
                        final int id = chooseTagList.get(index).getId();
                        if (sb == null) {
                            sb = new StringBuilder();
                            sb.append(name);
                            sb2 = new StringBuilder();
                            sb2.append(id);
                        } else {
                            sb.append(",").append(name);
                            sb2.append(",").append(id);
                        }
                    }
                    // If nothing is selected, both builders stay null, so the previous tag text
                    // and tagIds are kept rather than cleared.
                    if (sb != null) {
                        tvTag.setText(sb.toString());
                    }
                    if (sb2 != null) {
                        tagIds = sb2.toString();
                    }
                }
            }.show();
        } else {
            presenter.getTagList();
        }
    }

    /**
     * Every listed view funnels into this switch by id. An id with no case does nothing.
     */
    @OnClick({2131231554, 2131231166, 2131231164, 2131231163, 2131231152, 2131231213, 2131231151, 2131230836})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // The checks run in this order and stop at the first failure with a toast: the
                // last permission denial, then type, serial, name, area and address.
                if (!isPermiss) {
                    T.s(msg);
                    return;
                }
                if ("".equals(tvDeviceType.getText().toString().trim())) {
                    T.s(getString(R.string.str_device_type_cannot_be_empty));
                    return;
                }
                if ("".equals(tvDeviceSn.getText().toString().trim())) {
                    T.s(getString(R.string.str_device_sn_number_cannot_be_empty));
                    return;
                }
                if ("".equals(tvDeviceName.getText().toString().trim())) {
                    T.s(getString(R.string.str_device_name_cannot_be_empty));
                    return;
                }
                if ("".equals(tvArea.getText().toString().trim())) {
                    T.s(getString(R.string.str_group_cannot_be_empty));
                    return;
                }
                if ("".equals(tvAddress.getText().toString().trim())) {
                    T.s(getString(R.string.str_address_cannot_be_empty));
                    return;
                }
                // Text values are read trimmed from the views rather than from the fields, so
                // dialog edits count, and volume comes from the seek bar. terminalId may still be
                // null here if neither the intent nor an allowed permission check supplied it.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBluetoothTest", isBluetoothTest);
                bundle.putInt("terminalType", terminalType);
                bundle.putString("terminalTypeName", tvDeviceType.getText().toString().trim());
                bundle.putString("ssid", tvDeviceSn.getText().toString().trim());
                bundle.putString("terminalName", tvDeviceName.getText().toString().trim());
                bundle.putInt("volume", seekBarVolume.getProgress());
                bundle.putString("address", tvAddress.getText().toString().trim());
                bundle.putParcelable("latlng", latLng);
                bundle.putString("terminalId", terminalId);
                bundle.putSerializable("areaInfo", info);
                bundle.putString("tagIds", tagIds);
                bundle.putString("description", description);
                openActivity(DeviceInstallChildActivity.class, bundle);
                break;
            case R.id.layout_device_sn:
                // In Bluetooth mode the serial is fixed by the device, so this row ignores taps.
                if (isBluetoothTest) {
                    return;
                }
                DialogUtils.showInputDialog(this, getString(R.string.str_device_sn),
                        getString(R.string.str_please_enter) + getString(R.string.str_device_sn),
                        tvDeviceSn.getText().toString().trim(), 20, new OnInputDialogClickListener() {
                            @Override
                            public void onConfirm(AlertDialog dialog, String content) {
                                dialog.dismiss();
                                tvDeviceSn.setText(content);
                                // Every confirmed serial triggers a fresh permission check. The
                                // answer arrives in deviceInstallPermission and can replace the
                                // type text and terminalId.
                                presenter.getDeviceInstallPermission(content);
                            }

                            @Override
                            public void onCancel(AlertDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                break;
            case R.id.layout_device_name:
                DialogUtils.showInputDialog(this, getString(R.string.str_device_name),
                        getString(R.string.str_please_enter_the_device_name),
                        tvDeviceName.getText().toString().trim(), 20, new OnInputDialogClickListener() {
                            @Override
                            public void onConfirm(AlertDialog dialog, String content) {
                                dialog.dismiss();
                                tvDeviceName.setText(content);
                            }

                            @Override
                            public void onCancel(AlertDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                break;
            case R.id.layout_area:
                // Both branches open the same picker. The previous area is passed as extra_data
                // only once one has been chosen.
                if (info == null) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putBoolean("extra_install_devices", true);
                    openActivityForResult(ChooseAreaActivity.class, bundle2, CHOOSE_AREA);
                } else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("extra_data", info);
                    bundle1.putBoolean("extra_install_devices", true);
                    openActivityForResult(ChooseAreaActivity.class, bundle1, CHOOSE_AREA);
                }
                break;
            case R.id.layout_address:
                // Reopens the location picker with the last coordinates when they are known.
                if (latLng != null) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putParcelable("extra_data", latLng);
                    openActivityForResult(ChooseLocationActivity.class, bundle1, CHOOSE_ADDRESS);
                } else {
                    openActivityForResult(ChooseLocationActivity.class, CHOOSE_ADDRESS);
                }
                break;
            case R.id.layout_tag:
                showTag();
                break;
            case R.id.tool_left:
                // Goes through onBackPressed, so the close event is posted just as it is for the
                // system back key.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of data is checked, not resultCode, so any result that carries an
        // intent is applied.
        if (data != null) {
            switch (requestCode) {
                case CHOOSE_AREA:
                    // info is overwritten even when the extra is missing, but the area text
                    // changes only for a non-null value, so the text can outlive the stored area.
                    info = (AreaInfo.TerminalGroupListBean.RecordsBean) data.getSerializableExtra("extra_data");
                    if (info != null) {
                        tvArea.setText(info.getTerminalGroupName());
                    }
                    break;
                case CHOOSE_ADDRESS:
                    // The address text and the coordinates are replaced together from the same
                    // result.
                    tvAddress.setText(data.getStringExtra("address"));
                    latLng = data.getParcelableExtra("extra_data");
                    break;
            }
        }
    }

    @Override
    public void showLoadImg(String absoluteFile, int qrCodeImg) {

    }

    @Override
    public void showDeviceTypeList(List<DeviceTypeInfo> list) {
        // Only stores the list for the picker to read when it opens. A response arriving later
        // does not open anything by itself.
        deviceTypeBeans = list;
    }

    @Override
    public void showTagList(List<TagInfo> list) {
        // If the list is null, the next showTag tap requests the tags again.
        tagInfoList = list;
    }

    @Override
    public void deviceInstallPermission(boolean isPermiss, String msg, String data) {
        // When the serial is allowed, msg carries the type name and data carries the terminal id.
        // When it is denied, msg holds the reason, which is toasted now and again on every next
        // tap. For example, a denied serial sets isPermiss to false, so btn_next only repeats msg
        // until a newly entered serial passes the check.
        if (isPermiss) {
            terminalTypeName = msg;
            tvDeviceType.setText(msg);
            terminalId = data;
        } else {
            T.s(msg);
        }
        this.isPermiss = isPermiss;
        this.msg = msg;
    }

    @Override
    public void showProgress() {
        showProgressDialog(false);
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
    }

    @Override
    public void deviceInstall(String deviceSn, String deviceImeiNo, int terminalType) {

    }
}
