/*
 * Lets the user edit one device's settings and save them back through EditDevicePresenter.
 * initView reads the list position and terminal id from the launching intent and asks the
 * presenter for the device details, the terminal type list and the tag list, which come back
 * through showDeviceDetails, showDeviceTypeList and showTagList. Every edit writes straight into
 * the shared deviceDetailsInfo: the volume slider, the remark box, the name dialog, the type and
 * tag choose dialogs, and the area and location screens whose results arrive in onActivityResult.
 * Saving hands that object to presenter.editDevice, and saveSuccess posts an UpDeviceInfoEvent and
 * closes the screen.
 */
package com.cymerex.app.ui.activity.device;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.cymerex.app.R;
import com.cymerex.app.event.UpDeviceInfoEvent;
import com.cymerex.app.mvp.contract.OnInputDialogClickListener;
import com.cymerex.app.mvp.contract.device.EditDeviceContract;
import com.cymerex.app.mvp.model.AreaInfo;
import com.cymerex.app.mvp.model.ChooseInfo;
import com.cymerex.app.mvp.model.DeviceDetailsInfo;
import com.cymerex.app.mvp.model.DeviceTypeInfo;
import com.cymerex.app.mvp.model.TagInfo;
import com.cymerex.app.mvp.presenter.device.EditDevicePresenter;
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
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：编辑设备
 */
public class EditDeviceActivity extends BaseActivity implements EditDeviceContract.View {

    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.tv_device_type)
    TextView tvDeviceType;
    @BindView(R.id.tv_device_sn)
    TextView tvDeviceSn;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_device_volume)
    TextView tvDeviceVolume;
    @BindView(R.id.seek_bar_volume)
    IndicatorSeekBar seekBarVolume;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.et_remark)
    AppCompatEditText etRemark;
    @BindView(R.id.tv_remark_text_length)
    TextView tvRemarkTextLength;

    /**
     * Built with this activity as its view, so presenter results arrive in the show and save
     * callbacks below.
     */
    private EditDevicePresenter presenter = new EditDevicePresenter(this);
    /**
     * Request codes that onActivityResult matches to tell which picker screen returned.
     */
    private final int CHOOSE_AREA = 1001;
    private final int CHOOSE_ADDRESS = 1002;
    /**
     * Remark length cap: afterTextChanged cuts anything longer, and the counter shows what is
     * left, e.g. 150 characters typed shows 50.
     */
    private final int remarkMaxLen = 200;

    /**
     * The record being edited. It is null until showDeviceDetails runs, every edit mutates it in
     * place, and save sends it as is.
     */
    private DeviceDetailsInfo deviceDetailsInfo;
    /**
     * Last area chosen in ChooseAreaActivity, passed back to that screen on the next open.
     */
    private AreaInfo.TerminalGroupListBean.RecordsBean info;
    private List<TagInfo> tagInfoList = new ArrayList<>();
    /**
     * Last location chosen; when set it wins over the latitude and longitude strings stored on the
     * record.
     */
    private LatLng latLng;
    private List<DeviceTypeInfo> deviceTypeBeans;
    private List<ChooseInfo> chooseDeviceTypeList = new ArrayList<>();
    private List<ChooseInfo> chooseTagList = new ArrayList<>();
    /**
     * position is the caller's row index, passed to editDevice and put on the event after save;
     * terminalId selects which device's details are requested.
     */
    private int position, terminalId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolTitle.setText(R.string.str_edit_device);
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is requested, deviceDetailsInfo stays null and onViewClicked
        // ignores every tap.
        if (bundle != null) {
            position = bundle.getInt("extra_position");
            terminalId = bundle.getInt("extra_data_id");
            presenter.getDeviceDetails(terminalId);
            presenter.getTerminalType();
            presenter.getTagList();
        }
        setRemarkListener();
        setVolumeListener();
    }

    private void setVolumeListener() {
        seekBarVolume.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            // Volume is taken only when the touch ends, not on every seek step; both the label and
            // the record get the final progress.
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                tvDeviceVolume.setText(String.valueOf(seekBar.getProgress()));
                // Before details load, moving the slider only changes the label.
                if (deviceDetailsInfo != null) {
                    deviceDetailsInfo.setVolume(seekBarVolume.getProgress());
                }
            }
        });
    }

    /**
     * 备注输入框文字监听
     */
    private void setRemarkListener() {
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting the tail of the Editable fires this watcher again with the shortened
                // text, which is then within the cap. For example, pasting 230 characters deletes
                // 200 to 230 and the counter shows 0.
                if (!TextUtils.isEmpty(s) && s.length() > remarkMaxLen) {
                    s.delete(remarkMaxLen, s.length());
                }
                // This also runs when upDeviceInfo fills the box, writing the same description
                // back onto the record.
                if (deviceDetailsInfo != null)
                    deviceDetailsInfo.setDescription(s.toString());
                tvRemarkTextLength.setText(String.valueOf(remarkMaxLen - s.length()));
            }
        });
    }

    /**
     * 设备详情数据填充
     */
    private void upDeviceInfo(DeviceDetailsInfo info) {
        // Assigned before etRemark.setText below, so the remark watcher writes into this record.
        this.deviceDetailsInfo = info;
        tvDeviceType.setText(info.getTerminalTypeName());
        tvDeviceSn.setText(info.getSsid());
        tvDeviceName.setText(info.getTerminalName());
        // The label is set here as well as the slider, since the slider listener only writes it
        // when a touch ends.
        tvDeviceVolume.setText(String.valueOf(info.getVolume()));
        seekBarVolume.setProgress(info.getVolume());
        tvArea.setText(info.getTerminalGroupName());
        tvTag.setText(info.getTagNames());
        tvAddress.setText(info.getAddress());
        // A null description leaves whatever is already in the remark box.
        if (info.getDescription() != null) {
            etRemark.setText(info.getDescription());
        }
    }

    /**
     * 选择终端类型
     */
    private void showDeviceType() {
        // If the type list has not arrived, the tap only requests it again; the dialog opens on a
        // later tap once showDeviceTypeList has stored it.
        if (deviceTypeBeans == null || deviceTypeBeans.size() == 0) {
            presenter.getTerminalType();
            return;
        }
        List<Integer> selected = new ArrayList<>();
        chooseDeviceTypeList.clear();
        int i = 0;
        for (DeviceTypeInfo b : deviceTypeBeans) {
            ChooseInfo info = new ChooseInfo(b.getItemName(), b.getItemId(), b.getItemValue());
            // Preselects by comparing the item value string with the record's numeric type, e.g.
            // type 3 matches item value "3".
            if (info.getItemValue().equals(String.valueOf(deviceDetailsInfo.getTerminalType()))) {
                selected.add(i);
            }
            chooseDeviceTypeList.add(info);
            i++;
        }
        new AbstractChooseDialog(this,
                getString(R.string.str_feedback_problem_type2),
                chooseDeviceTypeList, selected, false) {
            @Override
            protected void confirm(List<Integer> selectedIndexList) {
                // Only the first selected index is read; its name is shown and stored, and its
                // value is parsed to int as the new type.
                tvDeviceType.setText(chooseDeviceTypeList.get(selectedIndexList.get(0)).getName());
                deviceDetailsInfo.setTerminalType(Integer.parseInt(chooseDeviceTypeList.get(selectedIndexList.get(0)).getItemValue()));
                deviceDetailsInfo.setTerminalTypeName(chooseDeviceTypeList.get(selectedIndexList.get(0)).getName());
            }
        }.show();
    }

    /**
     * 选择设备标签
     */
    private void showTag() {
        // Same lazy loading as the type dialog: an empty or missing tag list is re-requested and
        // nothing opens.
        if (tagInfoList == null || tagInfoList.size() == 0) {
            presenter.getTagList();
            return;
        }
        List<Integer> selected = new ArrayList<>();
        chooseTagList.clear();
        int i = 0;
        for (TagInfo info : tagInfoList) {
            ChooseInfo tagInfo = new ChooseInfo(info.getTagName(), info.getTagId());
            chooseTagList.add(tagInfo);
            // tagIds is a comma-separated id string; "2,5" preselects the tags whose ids are 2 and
            // 5.
            if (deviceDetailsInfo.getTagIds() != null && Arrays.asList(deviceDetailsInfo.getTagIds().split(",")).contains(String.valueOf(info.getTagId()))) {
                selected.add(i);
            }
            i++;
        }
        new AbstractChooseDialog(EditDeviceActivity.this,
                getString(R.string.str_device_tag),
                chooseTagList, selected, true) {
            @Override
            protected void confirm(List<Integer> selectedIndexList) {
                // Builds matching comma-joined names and ids; choosing tag A with id 2 and tag B
                // with id 5 gives "A,B" and "2,5".
                StringBuilder tagNames = null;
                StringBuilder tagIds = null;
                for (Integer index : selectedIndexList) {
                    String name = chooseTagList.get(index).getName();
                    int id = chooseTagList.get(index).getId();
                    if (tagNames == null) {
                        tagNames = new StringBuilder();
                        tagNames.append(name);
                        tagIds = new StringBuilder();
                        tagIds.append(id);
                    } else {
                        tagNames.append(",").append(name);
                        tagIds.append(",").append(id);
                    }
                }
                // With nothing selected both builders stay null, so the old label and ids are
                // kept.
                if (tagNames != null) {
                    tvTag.setText(tagNames.toString());
                }
                if (tagIds != null) {
                    deviceDetailsInfo.setTagIds(tagIds.toString());
                }
            }
        }.show();
    }

    @OnClick({R.id.tool_left, R.id.layout_device_type, R.id.layout_device_sn, R.id.layout_device_name,
            R.id.layout_area, R.id.layout_tag, R.id.layout_address, R.id.btn_save})
    public void onViewClicked(View view) {
        // Until details load, every listed click is ignored, the back arrow included.
        if (deviceDetailsInfo == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tool_left:
                finish();
                break;
            case R.id.layout_device_type:
                showDeviceType();
                break;
            case R.id.layout_device_name:
                // Opens a name input prefilled with the current trimmed name; confirming writes
                // the new name to both the label and the record.
                DialogUtils.showInputDialog(this,
                        getString(R.string.str_device_name),
                        getString(R.string.str_please_enter_the_device_name),
                        tvDeviceName.getText().toString().trim(), 20,
                        new OnInputDialogClickListener() {
                            @Override
                            public void onConfirm(AlertDialog alertDialog, String string) {
                                alertDialog.dismiss();
                                tvDeviceName.setText(string);
                                deviceDetailsInfo.setTerminalName(string);
                            }

                            @Override
                            public void onCancel(AlertDialog alertDialog) {
                                alertDialog.dismiss();
                            }
                        });
                break;
            case R.id.layout_area:
                // Reopens the area picker with the last chosen area when there is one.
                if (info != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_data", info);
                    openActivityForResult(ChooseAreaActivity.class, bundle, CHOOSE_AREA);
                } else {
                    openActivityForResult(ChooseAreaActivity.class, CHOOSE_AREA);
                }
                break;
            case R.id.layout_tag:
                showTag();
                break;
            case R.id.layout_address:
                // Start point for the location picker: the last picked LatLng, else the record's
                // stored coordinates if both are non-empty, else none.
                if (latLng != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_data", latLng);
                    openActivityForResult(ChooseLocationActivity.class, bundle, CHOOSE_ADDRESS);
                } else {
                    if (deviceDetailsInfo != null && deviceDetailsInfo.getLatitude() != null
                            && !deviceDetailsInfo.getLatitude().equals("")
                            && deviceDetailsInfo.getLongitude() != null
                            && !deviceDetailsInfo.getLongitude().equals("")) {
                        // The stored coordinates are strings, e.g. "39.9" and "116.4"; parseDouble
                        // throws on a non-numeric string.
                        LatLng latLng = new LatLng(Double.parseDouble(deviceDetailsInfo.getLatitude()),
                                Double.parseDouble(deviceDetailsInfo.getLongitude()));
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("extra_data", latLng);
                        openActivityForResult(ChooseLocationActivity.class, bundle, CHOOSE_ADDRESS);
                    } else {
                        openActivityForResult(ChooseLocationActivity.class, CHOOSE_ADDRESS);
                    }
                }
                break;
            case R.id.btn_save:
                // The mutated record and row position go to the presenter, which reports back
                // through saveSuccess.
                presenter.editDevice(deviceDetailsInfo, position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without returning an Intent leaves the screen and record unchanged.
        if (null == data) {
            return;
        }
        switch (requestCode) {
            case CHOOSE_AREA:
                info = (AreaInfo.TerminalGroupListBean.RecordsBean) data.getSerializableExtra("extra_data");
                if (info != null) {
                    tvArea.setText(info.getTerminalGroupName());
                    // The record keeps the area by its code; the name is only displayed.
                    deviceDetailsInfo.setCode(info.getCode());
                }
                break;
            case CHOOSE_ADDRESS:
                String address = data.getStringExtra("address");
                tvAddress.setText(address);
                // Kept so the next open starts here; latitude and longitude are stored back as
                // strings, as the record holds them.
                latLng = (LatLng) data.getParcelableExtra("extra_data");
                deviceDetailsInfo.setAddress(address);
                deviceDetailsInfo.setLatitude(String.valueOf(latLng.latitude));
                deviceDetailsInfo.setLongitude(String.valueOf(latLng.longitude));
                break;
        }
    }

    @Override
    public void showDeviceDetails(DeviceDetailsInfo info) {
        upDeviceInfo(info);
    }

    @Override
    public void showDeviceTypeList(List<DeviceTypeInfo> list) {
        // Only stored; the type dialog opens on the next tap.
        this.deviceTypeBeans = list;
    }

    @Override
    public void showTagList(List<TagInfo> list) {
        // Only stored; the tag dialog opens on the next tap.
        this.tagInfoList = list;
    }

    @Override
    public void saveSuccess(int position) {
        T.s(R.string.str_save_success);
        if (deviceDetailsInfo != null) {
            // Name, type name, ssid, device id and the row's position are posted before the
            // screen closes, so other screens can update their copies.
            UpDeviceInfoEvent event = new UpDeviceInfoEvent(deviceDetailsInfo.getTerminalName(),
                    deviceDetailsInfo.getTerminalTypeName(),
                    deviceDetailsInfo.getSsid(),
                    deviceDetailsInfo.getDeviceId());
            // The position handed back by the presenter goes on the event, so the receiver knows
            // which row to update.
            event.position = position;
            EventBus.getDefault().post(event);
        }
        // Closes even when deviceDetailsInfo is null and no event is posted.
        finish();
    }

    @Override
    public void showProgress() {
        // Delegates to BaseActivity's progress dialog while the presenter is working.
        super.showProgressDialog();
    }

    @Override
    public void disProgress() {
        super.dismissProgressDialog();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_edit_device;
    }

}
