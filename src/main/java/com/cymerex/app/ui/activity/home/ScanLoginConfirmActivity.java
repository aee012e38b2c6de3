/*
 * Shows a scanned login request and lets the user confirm or cancel it. initView reads the
 * ScanLoginInfo extra and chooses a label and icon by login mode. Confirming passes the URL, id
 * and mode to ScanLoginPresenter. The presenter calls back through showProgress, disProgress and
 * showResult. On success it posts a FinishEvent so the scanner closes, and then finishes itself.
 */
package com.cymerex.app.ui.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymerex.app.R;
import com.cymerex.app.event.FinishEvent;
import com.cymerex.app.mvp.contract.home.ScanLoginContract;
import com.cymerex.app.mvp.model.ScanLoginInfo;
import com.cymerex.app.mvp.presenter.home.ScanLoginPresenter;
import com.cymerex.app.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class ScanLoginConfirmActivity extends BaseActivity implements ScanLoginContract.View {

    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_cancel_login)
    TextView tvCancelLogin;
    @BindView(R.id.tv_login_type)
    TextView tvLoginType;
    @BindView(R.id.iv_login_type)
    ImageView ivLoginType;
    private ScanLoginInfo scanLoginInfo;
    /**
     * Built with this activity as its view, before any view binding runs.
     */
    private ScanLoginPresenter presenter = new ScanLoginPresenter(this);

    @Override
    public int getLayoutResource() {
        return R.layout.activity_scan_login_confirm;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Without extras or the "extra_data" entry, scanLoginInfo stays null, the layout's default
        // texts remain and the login click does nothing.
        if (bundle!=null){
            scanLoginInfo = (ScanLoginInfo) bundle.getSerializable("extra_data");

            if (null != scanLoginInfo){
                // Mode 3 shows the pad text and icon. Mode 2 shows the app text and hides the
                // icon. Any other value, for example 1 or 5, falls through to the web text and
                // computer icon.
                if (scanLoginInfo.getLoginMode()==3){
                    tvLoginType.setText(getString(R.string.str_login_confirm_pad));
                    ivLoginType.setImageResource(R.drawable.ic_pic_login_pad);
                }else if (scanLoginInfo.getLoginMode()==2){
                    tvLoginType.setText(getString(R.string.str_login_confirm_app));
                    ivLoginType.setVisibility(View.GONE);
                }else{
                    tvLoginType.setText(getString(R.string.str_login_confirm_web));
                    ivLoginType.setImageResource(R.drawable.ic_pic_login_computer);
                }
            }
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_login, R.id.tv_cancel_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both cancel views only close the screen, with no server call and no FinishEvent, so
            // the scanner stays open and rescans.
            case R.id.tv_cancel:
            case R.id.tv_cancel_login:
                finish();
                break;
            case R.id.tv_login:
                if (null != scanLoginInfo) {
                    // The mode is sent along with the URL and id, so the presenter receives the
                    // same value that chose the label above.
                    presenter.login(scanLoginInfo.getLoginUrl(), scanLoginInfo.getLoginId(), scanLoginInfo.getLoginMode());
                }
                break;
        }
    }

    @Override
    public void showResult(String ret) {
        // ret is not used. Any call here counts as success and closes the subscribed
        // ScanLoginActivity before this screen finishes.
        EventBus.getDefault().post(new FinishEvent());
        finish();
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
    }
}
