/*
 * Runs a login screen with two modes, password login and SMS-code login, and switches between them
 * by toggling layoutCode's visibility. A password login, or a request for an SMS code, first shows
 * the slider captcha in cardCaptCha. Once the captcha passes, onAccess waits 1500 ms and then
 * calls presenter.login or presenter.getCode according to the current mode. The presenter reports
 * back through the LoginContact.View callbacks: picUrl loads a new captcha image, getCodeSuccess
 * starts a 60-second countdown on the shared handler, and loginSuccess picks the next screen.
 * API.API_HOST is reloaded from LocalData before requests, and quick taps on the icon open an
 * editor for that stored server address.
 */
package com.cymerex.app.ui.activity.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymerex.app.MainActivity;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.OnInputDialogClickListener;
import com.cymerex.app.mvp.contract.login.LoginContact;
import com.cymerex.app.mvp.presenter.login.LoginPresenter;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.activity.WebViewActivity;
import com.cymerex.app.utils.DialogUtils;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.cymerex.app.utils.Utils;
import com.luozm.captcha.Captcha;

public class LoginActivity extends BaseActivity implements LoginContact.View {

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.capt_cha)
    Captcha captCha;
    @BindView(R.id.card_capt_cha)
    CardView cardCaptCha;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.rd_privacy_policy)
    RadioButton rdPrivacyPolicy;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.layout_code)
    LinearLayout layoutCode;
    @BindView(R.id.tv_verification_code_login)
    TextView tvVerificationCodeLogin;

    /**
     * The presenter is created with this view and answers through the callbacks at the end of the
     * class.
     */
    private LoginPresenter presenter = new LoginPresenter(this);

    /**
     * Passed unchanged to both login and loginMobile; nothing in this class assigns it.
     */
    private int loginType = 0;// 登录类型

    private AlertDialog alertDialog;

    private final static long MIN_CLICK_INTERVAL = 600;//双击间隔时间
    private long lastClickTime;
    private int clickNumber = 0;
    /**
     * An empty string means no captcha image has arrived yet, and the get-code click then requests
     * one.
     */
    private String url = "";//验证码图片

    /**
     * Counts slider failures from 1; onFailed compares it with 3 instead of using the library's
     * failCount.
     */
    private int failedNum = 1;//验证失败次数
    private int loginFailedNum = 1;
    private int maxFailedNum = 0;

    @Override
    protected void onDestroy() {
        // Removing runnableCode stops a running countdown from posting again and touching
        // tvGetCode after the activity is gone.
        super.onDestroy();
        //移除计时器
        getHandler().removeCallbacks(runnableCode);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The stored server address must be copied into API.API_HOST before API.setApi, so every
        // request goes to the configured host.
        API.API_HOST = LocalData.getServerAddress();
        // The checkbox starts in the state saved when the user last accepted the privacy note.
        rdPrivacyPolicy.setChecked(LocalData.isShowPrivacyPolicy());
        API.setApi();
        captCha.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public String onAccess(long time) {
                Utils.hideKeyBoard(LoginActivity.this);
                // The 1500 ms delay lets the success message show before the card hides; the mode
                // is read when the delay ends, not when the slider passed.
                getHandler().postDelayed(() -> {
                    cardCaptCha.setVisibility(View.GONE);
                    captCha.reset(true);
                    if(layoutCode.getVisibility() == View.VISIBLE){
                        //验证码登录
                        presenter.getCode(etAccount.getText().toString().trim());
                    }else {
                        //密码登录
                        presenter.login(etAccount.getText().toString().trim(),etPwd.getText().toString().trim(), loginType);
                    }

                }, 1500);
                return "验证通过,耗时" + time + "毫秒";
            }

            @Override
            public String onFailed(int failCount) {
                // With failedNum starting at 1, the first two failures show a toast and schedule a
                // reset, raising it to 3; the third loads a new image and sets it back to 1
                // without scheduling a reset.
                if (failedNum >= 3) {
                    presenter.getPicUrl();
                    failedNum = 1;
                    return "验证次数过多,重新加载中...";
                } else {
                    T.s("验证失败,请重试");
                }
                // The slider reset is posted to run 700 ms later, so the calling thread is not held.
                getHandler().postDelayed(() -> captCha.reset(true), 700);
                failedNum++;
                return "验证失败,请重试";
            }

            @Override
            public String onMaxFailed() {
                // When the library reports its own failure limit, a fresh image is requested
                // instead of resetting the slider.
                presenter.getPicUrl();
                return "验证失败,请重试";
            }
        });

        // Asks for the first captcha image; it arrives later through picUrl.
        presenter.getPicUrl();

    }

    private void setCaptCha(String picUrl) {
        // Mode 1 with the presenter's image; the refresh icon is hidden, so new images come only
        // from presenter.getPicUrl.
        captCha.setMode(1);
        captCha.setBitmap(picUrl);
        ImageView ivRefresh = captCha.findViewById(R.id.refresh);
        ivRefresh.setVisibility(View.GONE);
    }

    /**
     * 显示隐私提示dialog
     */
    private void showPrivacyNote() {
        String string = getString(R.string.welcome_desc);
        // The dialog cannot be dismissed by back or an outside tap: Cancel closes the activity and
        // Confirm saves the acceptance flag.
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.welcome)
                .setMessage(Html.fromHtml(string))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        finish();
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //保存更改
                        LocalData.setShowPrivacyPolicy(true);
                        alertDialog.dismiss();
                    }
                })
                .create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @OnClick({R.id.tv_get_code, R.id.tv_verification_code_login, R.id.btn_login, R.id.iv_icon, R.id.tv_user_agreement, R.id.tv_privacy_policy})
    public void onViewClicked(View view) {
        // The view id picks the action; ButterKnife routes all six listed views here.
        switch (view.getId()) {
            case R.id.tv_verification_code_login:
                //验证码登录
                API.API_HOST = LocalData.getServerAddress();
                API.setApi();
                // Switching modes clears all three inputs and hides the captcha, so nothing typed
                // for one mode is sent in the other.
                cardCaptCha.setVisibility(View.GONE);
                etAccount.setText("");
                etCode.setText("");
                etPwd.setText("");
                if (layoutCode.getVisibility() == View.VISIBLE) {
                    layoutCode.setVisibility(View.GONE);
                    etPwd.setVisibility(View.VISIBLE);
                    etAccount.setHint(R.string.login_hint_account_admin);
                    tvVerificationCodeLogin.setText(R.string.str_verification_code_login);
                } else {
                    layoutCode.setVisibility(View.VISIBLE);
                    etPwd.setVisibility(View.GONE);
                    etAccount.setHint(R.string.str_hint_input_mobile);
                    tvVerificationCodeLogin.setText(R.string.str_password_login);
                }
                break;
            case R.id.tv_get_code:
                //获取验证码
                if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
                    T.s(R.string.str_mobile_not_empty);
                    return;
                }
                if (!Utils.isMobile(etAccount.getText().toString().trim())) {
                    T.s(getString(R.string.str_phone_number_format_is_incorrect));
                    return;
                }
                // While the countdown runs, tvGetCode shows a number instead of str_get_code, so
                // clicks are ignored until it ends.
                if (tvGetCode.getText().toString().trim().equals(getString(R.string.str_get_code))) {
                    //获取验证码
                    if (cardCaptCha.getVisibility() == View.GONE) {
                        cardCaptCha.setVisibility(View.VISIBLE);
                        if(url.equals("")){
                            presenter.getPicUrl();
                        }
                    } else {
                        T.s(getString(R.string.str_please_complete_the_man_machine_verification_first));
                    }
                    // Closes any progress dialog that is open, because no request is made here.
                    disProgress();
                }
                break;
            case R.id.btn_login:
                //登录
                if (!rdPrivacyPolicy.isChecked()) {
                    T.s(R.string.please_agree_privacy_policy);
                    return;
                }
                API.API_HOST = LocalData.getServerAddress();
                API.setApi();
                if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
                    if (layoutCode.getVisibility() == View.VISIBLE) {
                        T.s(getString(R.string.str_mobile_not_empty));
                    } else {
                        T.s(R.string.username_not_empty);
                    }
                    return;
                }
                // Which field is required follows the mode: the code when layoutCode is visible,
                // otherwise the password.
                if (layoutCode.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etCode.getText().toString().trim())) {
                    T.s(getString(R.string.str_code_not_empty));
                    return;
                }
                if (layoutCode.getVisibility() == View.GONE && TextUtils.isEmpty(etPwd.getText().toString().trim())) {
                    T.s(R.string.password_not_empty);
                    return;
                }

                if(layoutCode.getVisibility() == View.VISIBLE){
                    // SMS login goes straight to the presenter; password login only shows the
                    // captcha card, and onAccess sends the request later.
                    presenter.loginMobile(etAccount.getText().toString().trim(), etCode.getText().toString().trim(), loginType);
                }else {
                    if (cardCaptCha.getVisibility() == View.GONE) {
                        cardCaptCha.setVisibility(View.VISIBLE);
                    } else {
                        T.s(getString(R.string.str_please_complete_the_man_machine_verification_first));
                    }
                    disProgress();
                }
                Utils.hideKeyBoard(LoginActivity.this);
                break;
            case R.id.iv_icon:
                /*
                 * 获取连续点击次数
                 * 如果点击间隔小于刚才设定，则进行统计
                 * */
                long uptimeMillis = SystemClock.uptimeMillis();
                long timeInterval = uptimeMillis - lastClickTime;
                lastClickTime = uptimeMillis;
                // clickNumber grows only on a tap less than 600 ms after the previous one, and
                // slow taps do not reset it. For example, taps at 0, 400 and 800 ms raise it to 1
                // and then 2, which opens the dialog; only the dialog buttons set it back to 0.
                if (timeInterval < MIN_CLICK_INTERVAL && ++clickNumber == 2) {
                    //连续点击两次显示的响应的代码
                    // 输入web服务器地址
                    DialogUtils.showInputDialog(this, getString(R.string.str_set_server_address),
                            getString(R.string.str_please_enter_the_server_address),
                            LocalData.getServerAddress(),
                            120, new OnInputDialogClickListener() {
                                @Override
                                public void onConfirm(AlertDialog dialog, String string) {
                                    dialog.dismiss();
                                    // The new address is saved and also applied right away, so
                                    // later requests use it without reopening the screen.
                                    LocalData.setServerAddress(string);
                                    API.API_HOST = string;
                                    API.setApi();
                                    clickNumber = 0;
                                }

                                @Override
                                public void onCancel(AlertDialog dialog) {
                                    dialog.dismiss();
                                    clickNumber = 0;
                                }
                            });
                }

                break;
            case R.id.tv_user_agreement:
                //用户协议
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("url", API.user);
                intent.putExtra("title", getString(R.string.user_agreement));
                startActivity(intent);
                break;
            case R.id.tv_privacy_policy:
                //隐私政策
                Intent intent1 = new Intent(LoginActivity.this, WebViewActivity.class);
                intent1.putExtra("url", API.privacy_ym);
                intent1.putExtra("title", getString(R.string.privacy_policy));
                startActivity(intent1);
                break;
        }
    }


    @Override
    public void loginSuccess() {
        // All navigation and finish() run on the UI thread, whatever thread the presenter calls
        // from.
        runOnUiThread(() -> {
            //登录成功跳转界面
            if ((LocalData.getUserInfo().getBindingMobile() == 0 ||
                    LocalData.getUserInfo().getInitialPassword() == 0)
                    && LocalData.getUserInfo().getSmsStatus()) {
                //进入编辑界面
                LocalData.setIsBindingMobile(false);
                openActivity(UpdateUserActivity.class);
            } else {
                LocalData.setLogin(true);
                LocalData.setIsBindingMobile(true);
                LocalData.setIsChangePassword(true);
                //进入首页
                openActivity(MainActivity.class);
            }
            // The login screen closes on both paths, so back does not return to it.
            finish();
        });
    }

    @Override
    public void picUrl(String url) {
        //重新设置验证码图片
        this.url = url;
        setCaptCha(url);
    }

    //倒计时
    private final int CODE_TIME = 60;
    /**
     * Counts down once per second from 60; it starts at 60 so the first tick shows 59.
     */
    private int getCodeTime = CODE_TIME;
    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            getCodeTime--;
            tvGetCode.setText(String.valueOf(getCodeTime));
            // At 0 the label goes back to str_get_code and no further tick is posted, which
            // re-enables the get-code button.
            if (getCodeTime <= 0){
                tvGetCode.setText(R.string.str_get_code);
            }else {
                getHandler().postDelayed(runnableCode, 1000);
            }
        }
    };

    @Override
    public void getCodeSuccess() {
        getCodeTime = CODE_TIME;
        // Shows 60 at once; ticks then show 59, 58 and so on down to 0, about 60 seconds in all.
        tvGetCode.setText(String.valueOf(getCodeTime));
        //开始定时器
        getHandler().postDelayed(runnableCode, 1000);
    }

    @Override
    public void showProgress() {
        showProgressDialog(false);
        // With maxFailedNum at 0, loginFailedNum alternates between 0 and 1 on each call, starting
        // from 1.
        if(loginFailedNum > maxFailedNum){
            //计数清零
            loginFailedNum = 0;
        }else {
            //计数自加
            loginFailedNum++;
        }
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
    }

    @Override
    protected void onProDialogBack() {
        super.onProDialogBack();
        // Dismissing the progress dialog with back also asks the presenter to cancel the pending
        // login.
        presenter.loginCancel();
    }
}
