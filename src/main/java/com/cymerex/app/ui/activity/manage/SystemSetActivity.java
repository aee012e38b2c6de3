/*
 * Runs the system settings screen. At creation it fills the name, login name, phone and version
 * rows from `LocalData.getUserInfo()` and `Utils`, and turns the agreement line into two tappable
 * links that open `WebViewActivity`. Row taps are routed in `onViewClicked`. The name row starts
 * `SystemSetNameActivity` for result 1001, and `onActivityResult` re-reads the cached user
 * afterwards. Logout is handed to `SystemSetPresenter`, which answers through the
 * `SystemSetContact.View` methods at the bottom, and backing out of the progress dialog asks the
 * presenter to cancel.
 */
package com.cymerex.app.ui.activity.manage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.manage.SystemSetContact;
import com.cymerex.app.mvp.presenter.manage.SystemSetPresenter;
import com.cymerex.app.server.SocketServer;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.activity.WebViewActivity;
import com.cymerex.app.ui.activity.login.LoginActivity;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.UpdateManager;
import com.cymerex.app.utils.Utils;
import com.cymerex.app.view.CircleImageView;

public class SystemSetActivity extends BaseActivity implements SystemSetContact.View {
    @BindView(R.id.tool_left)
    ImageView toolLeft;
    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.tool_right)
    ImageView toolRight;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.layout_avatar)
    LinearLayout layoutAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.layout_name)
    LinearLayout layoutName;
    @BindView(R.id.tv_login_name)
    TextView tvLoginName;
    @BindView(R.id.layout_login_name)
    LinearLayout layoutLoginName;
    @BindView(R.id.layout_change_password)
    LinearLayout layoutChangePassword;
    @BindView(R.id.tv_change_phone)
    TextView tvChangePhone;
    @BindView(R.id.layout_change_phone)
    LinearLayout layoutChangePhone;
    @BindView(R.id.layout_msg_set)
    LinearLayout layoutMsgSet;
    @BindView(R.id.layout_feedback)
    LinearLayout layoutFeedback;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_agreement_and_privacy)
    TextView tvAgreementAndPrivacy;
    @BindView(R.id.layout_about_app)
    LinearLayout layoutAboutApp;
    @BindView(R.id.tv_logout)
    Button tvLogout;

    /**
     * Built when the activity object is created, with this activity as its view, so the
     * presenter's progress and logout callbacks land in the overrides below.
     */
    private SystemSetPresenter presenter = new SystemSetPresenter(this);

    @Override
    public int getLayoutResource() {
        return R.layout.activity_system_manage;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        toolTitle.setText(getString(R.string.str_system_set));
        // Each row is read once here from the cached user object. Later changes only appear when
        // `onActivityResult` refreshes them.
        tvVersion.setText(Utils.getAppVersonName(this));
        tvName.setText(LocalData.getUserInfo().getAccountName());
        tvLoginName.setText(LocalData.getUserInfo().getUsername());
        tvChangePhone.setText(LocalData.getUserInfo().getMobile());
        tvAgreementAndPrivacy.setText(getClickableSpan());
        // `LinkMovementMethod` is what forwards touches to the `ClickableSpan`s. Without it the
        // links are drawn underlined and blue but taps do nothing.
        tvAgreementAndPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds the agreement text with two styled, clickable ranges. Each range is found by
     * searching the full localized string for the shorter localized link text.
     */
    private SpannableString getClickableSpan() {                        //设置部分文字点击事件
        SpannableString spanStr = null;
        String str = getString(R.string.agreement_and_privacy_policy);
        spanStr = new SpannableString(str);

        String userAgreement = getString(R.string.user_agreement);
        // Only the first occurrence is used. For a text like "Read User Agreement and Privacy
        // Policy" with link text "User Agreement", `index` is 5 and the spans cover 5 to 19. Every
        // translation must contain the link text verbatim, because a missing match gives -1 and
        // `setSpan` rejects a negative start.
        int index = str.indexOf(userAgreement);
        spanStr.setSpan(new UnderlineSpan(),
                index,
                index + userAgreement.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SystemSetActivity.this, WebViewActivity.class);
                intent.putExtra("url", API.user);
                // The localized link text doubles as the web page title.
                intent.putExtra("title", userAgreement);
                startActivity(intent);
            }
        }, index, userAgreement.length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(Color.BLUE),
                index,
                index + userAgreement.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String privacyPolicy = getString(R.string.privacy_policy);
        // Reusing `index` does not move the spans already set, since `setSpan` took the numbers by
        // value when it was called.
        index = str.indexOf(privacyPolicy);
        spanStr.setSpan(new UnderlineSpan(),
                index,
                index + privacyPolicy.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SystemSetActivity.this, WebViewActivity.class);
                intent.putExtra("url", API.privacy_ym);
                intent.putExtra("title", getString(R.string.privacy_policy));
                startActivity(intent);
            }
        }, index, privacyPolicy.length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(Color.BLUE),
                index,
                index + privacyPolicy.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    @OnClick({R.id.layout_change_password, R.id.layout_name, R.id.tv_logout, R.id.layout_change_phone,
            R.id.layout_msg_set, R.id.tool_left, R.id.layout_avatar, R.id.layout_feedback,
            R.id.layout_about_app, R.id.tool_right, R.id.layout_login_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tool_left:
                finish();
                break;
            case R.id.tool_right:
                break;
            case R.id.layout_name:
                // Request code 1001 must match the case in `onActivityResult`, or the rows will
                // not be refreshed when the name screen closes.
                openActivityForResult(SystemSetNameActivity.class, 1001);
                break;
            case R.id.layout_avatar:
                break;
            case R.id.layout_change_password:
                startActivity(new Intent(this, SystemSetPassWordActivity.class));
                break;
            case R.id.layout_change_phone:
                startActivity(new Intent(this, BindingMobileActivity.class));
                break;
            case R.id.layout_msg_set:
                startActivity(new Intent(this, SystemSetMessageActivity.class));
                break;
            case R.id.layout_feedback:
                startActivity(new Intent(this, SystemSetProblemFeedbackActivity.class));
                break;
            case R.id.layout_about_app:
                // The about row does not open a screen. It asks `UpdateManager` to check the app
                // version.
                UpdateManager.get().checkVersion(this, true);
                break;
            case R.id.tv_logout:
                // The result does not come back here. Success arrives in `logoutSuccess`, and
                // progress arrives in `showProgress` and `disProgress`.
                presenter.logout(this);
                break;
        }
    }

    /**
     * 返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // `resultCode` is ignored. The name screen saves straight into `LocalData` and finishes,
        // so re-reading the cache shows the new name after a save and the old one after a plain
        // back press.
        switch (requestCode) {
            case 1001:
                tvName.setText(LocalData.getUserInfo().getAccountName());
                tvLoginName.setText(LocalData.getUserInfo().getUsername());
                tvChangePhone.setText(LocalData.getUserInfo().getMobile());
                break;
            default:
                break;
        }
    }

    @Override
    public void logoutSuccess() {
        // The `SocketServer` service is stopped through the application context, so it is stopped
        // at the application level rather than through this activity.
        HT.get().getApplication().getApplicationContext().stopService(new Intent(HT.get().getApplication().getApplicationContext(), SocketServer.class));
        activityManager.popAllActivity();
        // Stored user data is cleared before the login screen is opened, so that screen starts
        // without the old session's cached data.
        LocalData.clearData();
        openActivity(LoginActivity.class);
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
    protected void onProDialogBack() {
        super.onProDialogBack();
        // Backing out of the logout progress dialog asks the presenter to cancel the pending
        // logout, so the user stays on this screen.
        presenter.logoutCancel();
    }
}
