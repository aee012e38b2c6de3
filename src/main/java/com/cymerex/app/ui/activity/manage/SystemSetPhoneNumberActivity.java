/*
 * Shows a screen titled with the change-mobile string, and leaving is its only handled action:
 * both the toolbar back icon and system back finish the activity directly. Its confirm method has
 * an empty body.
 */
package com.cymerex.app.ui.activity.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymerex.app.R;
import com.cymerex.app.ui.activity.BaseActivity;

/**
 * 修改手机号
 *
 */
public class SystemSetPhoneNumberActivity extends BaseActivity {

	@BindView(R.id.tool_left)
	ImageView toolLeft;
	@BindView(R.id.tool_title)
	TextView toolTitle;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		toolTitle.setText(getString(R.string.str_change_mobile));
	}

	@Override
	public void onBackPressed() {
		// Finishes directly, with no forced-stay condition like the password screen has.
		finish();
	}


	@Override
	public int getLayoutResource() {
		return R.layout.fragment_system_manage_phone_number;
	}

	@OnClick(R.id.tool_left)
	public void onViewClicked(View view) {
		if (view.getId() == R.id.tool_left) {
			finish();
		}
	}


	private void confirm() {

	}
}
