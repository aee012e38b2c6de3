/*
 * Shows the signed-in user's phone number and a role-specific name label read from LocalData, and
 * sends taps on the management menu to other screens. The name label is filled in initView and
 * filled again in onActivityResult when the settings screen, opened with request code 1001,
 * returns; the phone number is set only once, in initView.
 */
package com.cymerex.app.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymerex.app.R;
import com.cymerex.app.mvp.model.UserInfo;
import com.cymerex.app.ui.activity.manage.LogManagerActivity;
import com.cymerex.app.ui.activity.manage.SystemSetActivity;
import com.cymerex.app.ui.activity.monitor.TaskMonitorActivity;
import com.cymerex.app.ui.fragment.BaseFragment;
import com.cymerex.app.utils.L;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.Utils;
import com.cymerex.app.view.CircleImageView;

/**
 * <p>Description: 管理 Fragment.</p>
 *
 */
public class ManageFragment extends BaseFragment {

	@BindView(R.id.iv_avatar)
	CircleImageView ivAvatar;
	@BindView(R.id.tv_username)
	TextView tvUsername;
	@BindView(R.id.tv_phone)
	TextView tvPhone;

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_manage;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// The label uses the account name, or the username when Utils.isEmpty reports the account
		// name empty. For example, an admin with an empty account name and username "u1" gets "u1"
		// formatted into R.string.admin_format. An identify value other than "admin" or
		// "generalUser" leaves the label as laid out.
		UserInfo userInfo = LocalData.getUserInfo();
		tvPhone.setText(userInfo.getMobile());
		L.i("getAccountName = " + userInfo.getAccountName());
		if (userInfo.getIdentify().equals("admin")) {
			tvUsername.setText(getString(R.string.admin_format, Utils.isEmpty(userInfo.getAccountName()) ? userInfo.getUsername() : userInfo.getAccountName()));
		}
		if (userInfo.getIdentify().equals("generalUser")) {
			tvUsername.setText(getString(R.string.generalUser_format, Utils.isEmpty(userInfo.getAccountName()) ? userInfo.getUsername() : userInfo.getAccountName()));
		}
	}


	@OnClick({R.id.layout_top, R.id.tv_media_manage, R.id.tv_user_manage, R.id.tv_organization_manage, R.id.tv_ops_manage, R.id.tv_log_manage, R.id.tv_system_set, R.id.tv_task_monitor})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			// There is no break here, so a tap on the top header falls through to the system
			// settings case, and both open SystemSetActivity with request code 1001.
			case R.id.layout_top:
				// 系统设置
			case R.id.tv_system_set:
				openActivityForResult(SystemSetActivity.class, 1001);
				break;
			case R.id.tv_log_manage:
				// 日志管理
				openActivity(LogManagerActivity.class);
				break;
			case R.id.tv_task_monitor:
				// 任务监测
				openActivity(TaskMonitorActivity.class);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the settings request is handled, whatever the result code. Only the name label is
		// recomputed, by the same rules as initView.
		if (requestCode == 1001) {
			UserInfo userInfo = LocalData.getUserInfo();
			if (userInfo.getIdentify().equals("admin")) {
				tvUsername.setText(getString(R.string.admin_format, Utils.isEmpty(userInfo.getAccountName()) ? userInfo.getUsername() : userInfo.getAccountName()));
			}
			if (userInfo.getIdentify().equals("generalUser")) {
				tvUsername.setText(getString(R.string.generalUser_format, Utils.isEmpty(userInfo.getAccountName()) ? userInfo.getUsername() : userInfo.getAccountName()));
			}
		}
	}
}
