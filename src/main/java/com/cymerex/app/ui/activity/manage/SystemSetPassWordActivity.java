/*
 * Lets the user change their password through three fields (old, new, new again), each with a
 * clear icon that shows only while its field holds non-blank text. On confirm, the input is
 * checked in order: old not empty, new not empty, both new entries equal, new at least 6
 * characters. Only then is it posted to API.CHANGE_PWD with the stored token as a header. A body
 * code of 1000 sets the local login and password-changed flags and posts a TokenInvalidEvent, and
 * any other outcome reports a message. When launched with the boolean extra "extra_data" true,
 * back navigation is refused.
 */
package com.cymerex.app.ui.activity.manage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.event.TokenInvalidEvent;
import com.cymerex.app.http.API;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改密码
 */
public class SystemSetPassWordActivity extends BaseActivity {

	@BindView(R.id.tool_title)
	TextView tool_title;

	@BindView(R.id.et_old_password)
	EditText etOldPassword;
	@BindView(R.id.et_new_pass_word)
	EditText etNewPassWord;
	@BindView(R.id.et_new_password_again)
	EditText etNewPasswordAgain;

	@BindView(R.id.iv_clear_old_pw)
	ImageView ivClearOldPw;
	@BindView(R.id.iv_clear_new_pw)
	ImageView ivClearNewPw;
	@BindView(R.id.iv_clear_new_pwAgain)
	ImageView ivClearNewPwAgain;
	/**
	 * Read once from the launch extras in initView, and it stays false when no extras are passed,
	 * so back then simply finishes.
	 */
	private boolean isForcePasswordChange;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		Bundle data = getIntent().getExtras();
		if (data != null) {
			// getBoolean returns false when the key is absent, so only an explicit true forces the
			// change.
			isForcePasswordChange = data.getBoolean("extra_data");
		}
		tool_title.setText(R.string.str_change_password);
		etOldPassword.requestFocus();

		etOldPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Visibility follows the trimmed text, so a field holding only spaces keeps its
				// icon hidden, for example "   " gives INVISIBLE and " a" gives VISIBLE.
				if(etOldPassword.getText().toString().trim().equals("")){
					ivClearOldPw.setVisibility(View.INVISIBLE);
				}else{
					ivClearOldPw.setVisibility(View.VISIBLE);
				}
			}
		});

		etNewPassWord.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(etNewPassWord.getText().toString().trim().equals("")){
					ivClearNewPw.setVisibility(View.INVISIBLE);
				}else{
					ivClearNewPw.setVisibility(View.VISIBLE);
				}
			}
		});

		etNewPasswordAgain.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(etNewPasswordAgain.getText().toString().trim().equals("")){
					ivClearNewPwAgain.setVisibility(View.INVISIBLE);
				}else{
					ivClearNewPwAgain.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@OnClick({R.id.tool_left, R.id.bt_confirm, R.id.iv_clear_old_pw, R.id.iv_clear_new_pw, R.id.iv_clear_new_pwAgain})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tool_left:
				// The toolbar back arrow goes through the overridden onBackPressed, so it obeys
				// the forced-change rule too.
				onBackPressed();
				return;
			case R.id.iv_clear_old_pw:
				// Clears only while the icon is showing, which by the watchers above means the
				// field held non-blank text.
				if (ivClearOldPw.getVisibility() == View.VISIBLE) {
					etOldPassword.setText("");
				}
				break;
			case R.id.iv_clear_new_pw:
				if (ivClearNewPw.getVisibility() == View.VISIBLE) {
					etNewPassWord.setText("");
				}
				break;
			case R.id.iv_clear_new_pwAgain:
				if (ivClearNewPwAgain.getVisibility() == View.VISIBLE) {
					etNewPasswordAgain.setText("");
				}
				break;
			case R.id.bt_confirm:
				confirm();
				break;
		}
	}

	private void confirm() {
		// All three values are trimmed before checking and sending, so " abc123 " is checked and
		// sent as "abc123".
		String oldPassword = etOldPassword.getText().toString().trim();
		String newPassWord = etNewPassWord.getText().toString().trim();
		String newPasswordAgain = etNewPasswordAgain.getText().toString().trim();
		if(TextUtils.isEmpty(oldPassword)) {
			T.s(R.string.old_password_not_empty);
			return;
		}

		if(TextUtils.isEmpty(newPassWord)) {
			T.s(R.string.new_password_not_empty);
			return;
		}

		// Compared after trimming, exactly and case-sensitively, so "Abc123" and "abc123" count as
		// different.
		if(!newPassWord.equals(newPasswordAgain)) {
			T.s(R.string.str_password_different);
			return;
		}

		// Only a minimum is enforced here: "12345" stops with the length message, while "123456"
		// goes on to the request.
		if (newPassWord.length() < 6) {
			T.s(getString(R.string.str_the_password_length_must_be_greater_than_6_and_less_than_20_characters));
			return;
		}

		// The dialog is closed in onEnd below, which runs after the response or the exception
		// handler.
		showProgressDialog();
		// The old password goes as "password" and the new one as "newPassword", and the token from
		// LocalData travels in a "token" header.
		Kalle.post(API.CHANGE_PWD)
				.addHeader("token",LocalData.getToken())
				.param("password",oldPassword)
				.param("newPassword",newPassWord)
				.perform(new SimpleCallback<JsonObject>() {
					@Override
					public void onResponse(SimpleResponse<JsonObject, String> response) {
						// Both a successful transport result and HTTP 200 are required; the
						// application result then comes from the JSON "code" field, where 1000
						// means success.
						if(response.isSucceed() && response.code() == 200){
							JsonObject jsonObject = response.succeed();
							if(jsonObject.get("code").getAsInt() == 1000){
								// Sets both flags before posting the event, and this activity does
								// not finish itself here.
								runOnUiThread(()-> {
									T.s(R.string.str_change_password_success);
									LocalData.setLogin(true);
									LocalData.setIsChangePassword(true);
									EventBus.getDefault().post(new TokenInvalidEvent(getString(R.string.str_password_change_success_please_relogin)));
								});

							}else{
								// For any code other than 1000, the server's own "message" text is
								// reported instead of a fixed string.
								T.s(response.succeed().get("message").getAsString());
							}
						}else{
							T.s(R.string.str_change_password_fail);
						}
					}

					@Override
					public void onException(Exception e) {
						super.onException(e);
						T.s(R.string.str_network_error);
					}

					@Override
					public void onEnd() {
						super.onEnd();
						dismissProgressDialog();
					}
				});
	}

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_system_manage_password;
	}


	@Override
	public void onBackPressed() {
		// While the change is forced, back only shows a prompt and the screen stays open.
		if (isForcePasswordChange) {
			T.s(getString(R.string.str_please_change_the_password_first));
		} else {
			finish();
		}
	}
}
