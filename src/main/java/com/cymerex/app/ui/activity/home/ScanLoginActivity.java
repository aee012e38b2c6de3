/*
 * Runs a camera QR scanner through CaptureHelper, turns each decoded text into a ScanLoginInfo and
 * opens ScanLoginConfirmActivity with it. The activity forwards its lifecycle and touch events to
 * the helper, and the helper reports results through onResultCallback. EventBus registration
 * starts in initView and ends in onDestroy. A FinishEvent closes this screen. mLaunchedResult
 * keeps the continuous scanner from opening the confirmation screen twice for the same code.
 */
package com.cymerex.app.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymerex.app.R;
import com.cymerex.app.event.FinishEvent;
import com.cymerex.app.mvp.model.ScanLoginInfo;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.utils.JSON;
import com.king.zxing.CaptureHelper;
import com.king.zxing.OnCaptureCallback;
import com.king.zxing.ViewfinderView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanLoginActivity extends BaseActivity implements OnCaptureCallback {

    private CaptureHelper mCaptureHelper;
    /**
     * The text that last opened the confirmation screen. Continuous scanning reports the same code
     * again and again, so a result equal to this one is ignored until onResume clears it.
     */
    private String mLaunchedResult;
    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;
    @BindView(R.id.viewfinderView)
    ViewfinderView viewfinderView;
    @BindView(R.id.ivFlash)
    ImageView ivTorch;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_scan_login;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // mCaptureHelper is only created in initUi, so this call relies on initView having run.
        mCaptureHelper.onDestroy();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        initUi();
    }

    private void initUi() {
        // The torch icon starts hidden. It is then handed to CaptureHelper instead of being
        // managed here.
        ivTorch.setVisibility(View.INVISIBLE);
        mCaptureHelper = new CaptureHelper(this, surfaceView, viewfinderView, ivTorch);
        mCaptureHelper.setOnCaptureCallback(this);
        mCaptureHelper.onCreate();

        // continuousScan(true) keeps results arriving after the first decode, which is why
        // onResultCallback has to filter duplicates.
        mCaptureHelper.vibrate(false)
                .fullScreenScan(true)
                .supportVerticalCode(true)
                .supportLuminanceInvert(true)
                .playBeep(true)
                .tooDarkLux(1001F)
                .continuousScan(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on return so that scanning the same code again after cancelling the confirmation
        // screen opens it again.
        mLaunchedResult = null;
        mCaptureHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCaptureHelper.onPause();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mCaptureHelper.onTouchEvent(event);
        return super.onTouchEvent(event);
    }



    @Override
    public boolean onResultCallback(String result) {
        // result must be non-null. For example, if "A" opens the confirmation screen and is
        // reported again, it returns true here without doing anything. Text that parses to null
        // returns false.
        if (result.equals(mLaunchedResult)) return true;
        ScanLoginInfo loginInfo = JSON.parseObject(result, ScanLoginInfo.class);
        if (loginInfo == null) return false;
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data", loginInfo);
        Intent intent = new Intent(this, ScanLoginConfirmActivity.class);
        intent.putExtras(bundle);
        // Stored before startActivity so that callbacks arriving during the screen transition
        // match it and are dropped.
        mLaunchedResult = result;
        startActivity(intent);
        return true;
    }

    @OnClick(R.id.tool_left)
    public void onViewClicked() {
        finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)//指定接收消息的方法在主线程，还有POSTING,BACKGROUND,ASYNC
    public void onMessageEvent(FinishEvent event){
        finish();
    }
}
