/*
 * Lets the user bind a phone number to the account in three network steps. A puzzle picture is
 * loaded into the slider captcha when the screen opens. Solving the slider requests an SMS code
 * for the typed number, and the confirm button posts the number and the code. The get-code label
 * also serves as a 60-second countdown driven by runnableCode on the base handler, and its text
 * decides whether a new code may be requested. The boolean extra_data extra makes binding
 * mandatory: back is blocked, and after success the user is sent on to the main screen or the
 * password screen.
 */
package com.cymerex.app.ui.activity.manage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.cymerex.app.MainActivity;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.model.UserInfo;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.cymerex.app.utils.Utils;
import com.luozm.captcha.Captcha;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

public class BindingMobileActivity extends BaseActivity {


    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.capt_cha)
    Captcha captCha;
    @BindView(R.id.card_capt_cha)
    CardView cardCaptCha;

    /**
     * Countdown length in seconds; runnableCode posts its ticks one second apart, so 60 ticks take
     * about a minute.
     */
    private final int CODE_TIME = 60;
    private int getCodeTime = CODE_TIME;
    /**
     * 绑定手机，成功后是否要跳转到主页面
     */
    private boolean isBindingMobile;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending countdown tick so that it does not write to tvGetCode after the screen
        // is gone.
        getHandler().removeCallbacks(runnableCode);
    }

    @Override
    public void onBackPressed() {
        // When binding is mandatory the user cannot leave this screen; the toolbar back button
        // also comes through here, so it is blocked the same way.
        if (isBindingMobile) {
            T.s(getString(R.string.str_please_bind_your_phone_number_first));
        } else {
            finish();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        toolTitle.setText(R.string.str_binding_mobile);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If the extras are missing the flag stays false, so binding is optional and back
            // simply finishes.
            isBindingMobile = bundle.getBoolean("extra_data");
        }

        // Loads the captcha picture up front so the slider is ready the first time the user taps
        // get code.
        getPicUrl();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_binding_mobile;
    }

    @OnClick({R.id.tool_left, R.id.tv_get_code, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tool_left:
                onBackPressed();
                break;
            case R.id.tv_get_code:
                if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
                    T.s(R.string.str_mobile_not_empty);
                    return;
                }

                if (!Utils.isMobile(etAccount.getText().toString().trim())) {
                    T.s(getString(R.string.str_phone_number_format_is_incorrect));
                    return;
                }

                // The label equals the get-code text only when no countdown is running; during a
                // countdown it holds the remaining seconds, so a tap that passes the number checks
                // then does nothing.
                if (tvGetCode.getText().toString().trim().equals(getString(R.string.str_get_code))) {
                    //隐藏键盘
                    Utils.hideKeyBoard(this);
                    // The first tap reveals the captcha card, and a tap while the card is already
                    // shown only reminds the user to finish the slider. The SMS request itself is
                    // sent from the captcha's success callback, not from here.
                    if (cardCaptCha.getVisibility() == View.GONE) {
                        cardCaptCha.setVisibility(View.VISIBLE);
                    } else {
                        T.s(getString(R.string.str_please_complete_the_man_machine_verification_first));
                    }
                }
                break;
            case R.id.btn_confirm:
                // Only emptiness is checked here; the number's format is checked only on the
                // get-code path.
                if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
                    T.s(R.string.str_mobile_not_empty);
                    return;
                }

                if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                    T.s(R.string.str_code_not_empty);
                    return;
                }

                bindingMobile(etAccount.getText().toString().trim(), etCode.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    private void setCaptCha(String url) {
        // Configures the slider with the downloaded picture and hides the library's own refresh
        // icon, so a new picture can come only from getPicUrl.
        captCha.setMode(1);
        captCha.setBitmap(url);
        ImageView imageView = captCha.findViewById(R.id.refresh);
        imageView.setVisibility(View.GONE);
        captCha.setCaptchaListener(new Captcha.CaptchaListener() {
            //返回验证码结果,在里面做验证是否通过
            @Override
            public String onAccess(long time) {
                //隐藏键盘
                Utils.hideKeyBoard(BindingMobileActivity.this);
                // After a 1.5 s pause the card is hidden, the slider is reset and the SMS code is
                // requested for the number currently in the field. The returned string is the text
                // the captcha displays.
                getHandler().postDelayed(() -> {
                    cardCaptCha.setVisibility(View.GONE);
                    captCha.reset(true);

                    getCode(etAccount.getText().toString().trim());
                }, 1500);
                return "验证通过,耗时" + time + "毫秒";
            }

            //失败3次后重新加载图片
            @Override
            public String onFailed(int failCount) {
                // failedNum starts at 1 and counts failures: the first failure raises it to 2 and
                // the second to 3. The third failure reaches this branch, which reloads a fresh
                // picture and sets the count back to 1 instead of resetting the slider.
                if (failedNum >= 3) {
                    getPicUrl();
                    failedNum = 1;
                    return "验证次数过多,重新加载中...";
                }

                T.s("验证失败,请重试");

                // Clears the slider after 0.7 s so the user can try the same picture again.
                getHandler().postDelayed(() -> captCha.reset(true), 700);
                failedNum++;
                return "验证失败,请重试";
            }

            @Override
            public String onMaxFailed() {
                // A new picture replaces the bitmap through picUrl and setCaptCha.
                getPicUrl();
                return "验证失败,请重试";
            }
        });
    }

    /**
     * This count carries over from one picture to the next; only the reload on the third failure
     * resets it.
     */
    private int failedNum = 1;
    private int loginFailedNum = 1;
    private int maxFailedNum = 0;

    private void picUrl(String url) {
        setCaptCha(url);
    }

    /**
     * Each run lowers the counter and shows it, then reposts itself one second later until the
     * counter reaches 0, when the label returns to the get-code text. Example: getCode shows 60,
     * the runs show 59 down to 1, and the 60th run restores the get-code text.
     */
    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            getCodeTime--;
            tvGetCode.setText(String.valueOf(getCodeTime));
            if (getCodeTime <= 0) {
                tvGetCode.setText(R.string.str_get_code);
            } else {
                getHandler().postDelayed(runnableCode, 1000);
            }
        }
    };

    /**
     * Asks the server to send a code to the given number, appending the number directly to the
     * request address and sending the stored token as a header. Success means HTTP 200 and a body
     * code of 1000, which starts the countdown; any other body code shows the server's message.
     */
    public void getCode(String mobile) {
        showProgressDialog();

        Kalle.get(API.ADMIN_GET_MOBILE_CODE_BINDING + mobile)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // Resetting the counter here lets a request made after a finished
                                // countdown start again from 60 rather than from 0.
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
                        // Closes the dialog opened at the start of the request, whether the
                        // request succeeded or failed.
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Posts the number and the code as form parameters with the token header, and applies the same
     * HTTP 200 plus body code 1000 rule as getCode.
     */
    public void bindingMobile(String mobile, String code) {
        showProgressDialog();

        Kalle.post(API.BINDING_MOBILE)
                .addHeader("token", LocalData.getToken())
                .param("mobile", mobile)
                .param("code", code)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // Local state is updated before any navigation: the bound flag is
                                // stored and the cached user info receives the new number, so
                                // later screens that read LocalData see the binding.
                                runOnUiThread(() -> {
                                    T.s("绑定成功");
                                    //存储是否绑定成功了
                                    LocalData.setIsBindingMobile(true);
                                    UserInfo userInfo = LocalData.getUserInfo();
                                    userInfo.setMobile(mobile);
                                    LocalData.setUserInfo(userInfo);
                                    // Only the mandatory flow moves on: to the main screen if the
                                    // password was already changed, otherwise to the password
                                    // screen with extra_data true. In both flows this screen then
                                    // finishes.
                                    if (isBindingMobile) {
                                        final boolean isChange = LocalData.getIsChangePassword();
                                        if (isChange) {
                                            openActivity(MainActivity.class);
                                        } else {
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("extra_data", true);
                                            openActivity(SystemSetPassWordActivity.class, bundle);
                                        }
                                    }
                                    finish();
                                });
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

    /**
     * Downloads the captcha picture without a token and hands the data field of a 1000 response to
     * picUrl. It is called when the screen opens, on the third slider failure and from
     * onMaxFailed.
     */
    public void getPicUrl() {
        Kalle.get(API.PIC_PUZZLE_VERIFICATION)
                .perform(new SimpleCallback<JsonObject>() {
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
}
