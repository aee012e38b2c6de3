package com.cymerex.app.ui.activity.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.cymerex.app.R;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.utils.LocalData;

/**
 * 消息设置
 * Three switches for message notification, sound and vibration. Each one shows the value stored
 * in LocalData (on by default) and stores every change straight away.
 */
public class SystemSetMessageActivity extends BaseActivity {
    @BindView(R.id.tool_left)
    ImageView toolLeft;
    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.switch_notification)
    SwitchMaterial switchNotification;
    @BindView(R.id.switch_voice)
    SwitchMaterial switchVoice;
    @BindView(R.id.switch_vibration)
    SwitchMaterial switchVibration;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_system_set_message;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        toolTitle.setText(R.string.str_message_set);

        // The stored values are shown before the listeners are set, so showing them writes nothing.
        switchNotification.setChecked(LocalData.getIsNotify());
        switchVoice.setChecked(LocalData.getOpenVoice());
        switchVibration.setChecked(LocalData.getOpenVibration());

        switchNotification.setOnCheckedChangeListener((buttonView, isChecked) -> LocalData.setIsNotify(isChecked));
        switchVoice.setOnCheckedChangeListener((buttonView, isChecked) -> LocalData.setOpenVoice(isChecked));
        switchVibration.setOnCheckedChangeListener((buttonView, isChecked) -> LocalData.setOpenVibration(isChecked));
    }

    @OnClick({R.id.tool_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tool_left:
                finish();
                break;
            default:
                break;
        }
    }
}
