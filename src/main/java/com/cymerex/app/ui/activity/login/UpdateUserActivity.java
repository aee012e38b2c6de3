/*
 * Runs the screen where a logged-in user sets a new password and binds a mobile number, gated by a
 * slide-puzzle captcha. On start, initView calls getPicUrl, which fetches a puzzle image URL and
 * passes it through picUrl to setCaptCha to configure the Captcha view. Tapping get-code validates
 * the phone number and reveals the captcha card. Passing the puzzle hides the card and calls
 * getCode, which on success starts the 60-second runnableCode countdown shown in tvGetCode.
 * Confirm validates the inputs and calls bindingMobile, which updates LocalData and opens
 * MainActivity. Back asks for confirmation, then clears local data and returns to login.
 */
package com.cymerex.app.ui.activity.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.cymerex.app.MainActivity;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.OnDialogClickListener;
import com.cymerex.app.mvp.model.UserInfo;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.utils.DialogUtils;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.cymerex.app.utils.Utils;
import com.luozm.captcha.Captcha;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

/**
 * 用户信息修改
 */
public class UpdateUserActivity extends BaseActivity {

    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.layout_code)
    LinearLayout layoutCode;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.capt_cha)
    Captcha captCha;
    @BindView(R.id.card_capt_cha)
    CardView cardCaptCha;

    /**
     * Length of the resend countdown in seconds; getCodeTime holds the seconds still remaining and
     * is reset to this value each time a code is sent.
     */
    private final int CODE_TIME = 60;
    private int getCodeTime = CODE_TIME;
    /**
     * Counts puzzle failures separately from the library's failCount. Starting at 1 with the check
     * failedNum >= 3, the first two failures raise it to 2 and then 3, and the third failure
     * reloads the picture and resets it to 1.
     */
    private int failedNum =1;

@Override
protected void onDestroy() {
        super.onDestroy();
        // Stops pending countdown ticks, so runnableCode does not keep reposting itself and
        // writing to tvGetCode after the activity is gone.
        getHandler().removeCallbacks(runnableCode);
        }

@Override
public void onBackPressed() {
        // Confirming clears stored local data, opens LoginActivity and finishes this screen;
        // cancelling only dismisses the dialog and leaves the user here.
        DialogUtils.showConfirmDialog(this, getString(R.string.str_logout), getString(R.string.str_are_you_sure_you_want_to_quit), new OnDialogClickListener() {
@Override
public void onConfirm(DialogInterface dialog, String str) {
        dialog.dismiss();
        LocalData.clearData();
        openActivity(LoginActivity.class);
        finish();

        }

@Override
public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        }
        });
        }

@Override
public int getLayoutResource() {
        return R.layout.activity_update_user;
        }

@Override
protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

    toolTitle.setText(R.string.str_change_password_bind_mobile_phone_number);

        // The puzzle image is requested up front, so the captcha is ready when the user first taps
        // get-code.
        getPicUrl();
        }


@OnClick({R.id.tv_get_code, R.id.btn_confirm, R.id.tool_left})
public void onViewClicked(View view) {
        switch (view.getId()) {
        case R.id.tv_get_code:
        if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
        T.s(R.string.str_mobile_not_empty);
        return;
        } else if (!Utils.isMobile(etAccount.getText().toString().trim())) {
        T.s(getString(R.string.str_phone_number_format_is_incorrect));
        return;
        }
        // The label doubles as the countdown state. While it shows digits (for example "45"), it
        // does not equal the get-code string, so the tap does nothing.
        if (tvGetCode.getText().toString().trim().equals(getString(R.string.str_get_code))) {//等待60s可重新请求
        Utils.hideKeyBoard(this);
        // The first tap shows the captcha card. Tapping again while the card is still visible only
        // reminds the user to finish the puzzle.
        if (cardCaptCha.getVisibility() == View.GONE) {
        cardCaptCha.setVisibility(View.VISIBLE);
        } else {
        T.s(getString(R.string.str_please_complete_the_man_machine_verification_first));
        }
        return;
        } else {
        return;
        }
        case R.id.tool_left:
        //返回
        onBackPressed();
        break;
        case R.id.btn_confirm:
        // Checks run in order and stop at the first failure: empty password, password shorter than
        // 6 characters (a 5-character entry is rejected), empty mobile, then empty code.
        if (TextUtils.isEmpty(etPwd.getText().toString().trim())) {
        T.s(getString(R.string.str_password_not_empty));
        } else if (etPwd.getText().toString().trim().length() < 6) {
        T.s(getString(R.string.str_the_password_length_must_be_greater_than_6_and_less_than_20_characters));
        } else if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
        T.s(R.string.str_mobile_not_empty);
        } else if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
        T.s(R.string.str_code_not_empty);
        } else {
        bindingMobile(etPwd.getText().toString().trim(), etAccount.getText().toString().trim(), etCode.getText().toString().trim());
        }
        break;

        }
        }

/**
 * 绑定手机号
 *
 * @param pwd
 * @param mobile
 * @param code
 */
private void bindingMobile(String pwd, String mobile, String code) {
        // Success requires HTTP 200 and a body code of 1000. Any other body code shows the
        // server's message, and onEnd dismisses the progress dialog whatever the outcome.
        showProgressDialog();
        Kalle.post(API.USER_INFO_UP_DATE)
        .addHeader("token", LocalData.getToken())
        .param("userId", LocalData.getUserInfo().getUserId())
        .param("password", pwd)
        .param("mobile", mobile)
        .param("code", code)
        .perform(new SimpleCallback<JsonObject>() {
@Override
public void onResponse(SimpleResponse<JsonObject, String> response) {
        if (response.isSucceed() && response.code() == 200) {
        if (response.succeed().get("code").getAsInt() == 1000) {
        // Login and binding flags and the new mobile are stored before MainActivity opens, so the
        // next screen reads the updated state.
        LocalData.setLogin(true);
        LocalData.setIsBindingMobile(true);
        LocalData.setIsChangePassword(true);
        UserInfo userInfo = LocalData.getUserInfo();
        userInfo.setMobile(mobile);
        LocalData.setUserInfo(userInfo);
        openActivity(MainActivity.class);
        finish();
        } else {
        T.s(response.succeed().get("message").getAsString());
        }

        } else {
        T.s(R.string.str_request_failed);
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

private void setCaptCha(String url) {
    // The refresh button is hidden, so a new puzzle image arrives only through getPicUrl, either
    // after repeated failures or from onMaxFailed.
    captCha.setMode(1);
    captCha.setBitmap(url);
    ImageView imagerefresh= captCha.findViewById(R.id.refresh);

    // 不显示拼图的刷新按钮
   imagerefresh.setVisibility(View.GONE);
        captCha.setCaptchaListener(new Captcha.CaptchaListener() {
@Override
public String onAccess(long time) {
        Utils.hideKeyBoard(UpdateUserActivity.this);
        // After 1500 ms the card is hidden, the puzzle reset and a code requested for the current
        // phone field. The returned string reports the elapsed time in milliseconds.
        getHandler().postDelayed(() -> {
        cardCaptCha.setVisibility(View.GONE);
                captCha.reset(true);
        getCode(etAccount.getText().toString().trim());
        }, 1500);

        return "验证通过,耗时" + time + "毫秒";

        }
@Override
public String onFailed(int failCount) {
        if (failedNum >= 3){
        getPicUrl();//重新获取图片
                failedNum=1;
        return "验证次数过多,重新加载中...";
        }
        T.s("验证失败,请重试");
        getHandler().postDelayed(() -> captCha.reset(true), 700);
                failedNum++;
        return "验证失败,请重试";
        }
@Override
public String onMaxFailed() {
                // Reloads the picture without touching failedNum.
                getPicUrl();//重新获取图片

        return "验证失败,请重试";
        }
        });
        }

private void picUrl(String url) {
        setCaptCha(url);
        }


public void getCode(String mobile) {
        showProgressDialog();
        // The mobile number is appended directly to the request path.
        Kalle.get(API.ADMIN_GET_MOBILE_CODE_BINDING + mobile)
        .addHeader("token", LocalData.getToken())
        .perform(new SimpleCallback<JsonObject>() {
@Override
public void onResponse(SimpleResponse<JsonObject, String> response) {
        if (response.isSucceed() && response.code() == 200) {
        if (response.succeed().get("code").getAsInt() == 1000) {
        // Shows "60" immediately and schedules the first tick one second later.
        getCodeTime = CODE_TIME;
        tvGetCode.setText(String.valueOf(getCodeTime));
        getHandler().postDelayed(runnableCode, 1000);
        } else {
        T.s(response.succeed().get("message").getAsString());
        }
        } else {
        T.s(getString(R.string.str_request_failed));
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

public void getPicUrl() {
        // The response's "data" field is used as the puzzle image URL.
        Kalle.get(API.PIC_PUZZLE_VERIFICATION).perform(new SimpleCallback<JsonObject>() {
@Override
public void onResponse(SimpleResponse<JsonObject, String> response) {
        if (response.isSucceed() && response.code() == 200) {
        if (response.succeed().get("code").getAsInt() == 1000) {
        picUrl(response.succeed().get("data").getAsString());
        } else {
        T.s(response.succeed().get("message").getAsString());
        }
        } else {
        T.s(R.string.str_request_failed);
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

/**
 * 获取验证码计时器
 */
private Runnable runnableCode = new Runnable() {
@Override
public void run() {
        // Each tick decrements and displays the count. At 0 the get-code label is restored, which
        // re-enables the send branch in onViewClicked; otherwise the tick reposts itself. Starting
        // from 60, the label reaches 0 after 60 ticks, about 60 seconds.
        getCodeTime--;
        tvGetCode.setText(String.valueOf(getCodeTime));
        if (getCodeTime <= 0) {
        tvGetCode.setText(R.string.str_get_code);
        } else {
        getHandler().postDelayed(runnableCode, 1000);
        }
        }
        };

}
