/*
 * Base class for fragments that inflates the layout named by the subclass's getLayoutResource,
 * binds its views with ButterKnife, and then calls initView once the host activity exists. In
 * onDestroy it marks itself inactive and unbinds the views. It also provides helpers to start
 * activities with optional extras and one shared progress dialog that is built lazily. The
 * progress dialog sends the Back key through onKey to the overridable onProDialogBack. There is
 * also a confirm dialog, and an anchored popup menu whose clicks are posted on a main-thread
 * handler to the overridable onMenuItemClick.
 */
package com.cymerex.app.ui.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.MenuInfo;
import com.cymerex.app.ui.adapter.task.MenuAdapter;
import com.cymerex.app.utils.DensityUtils;

import java.util.List;

public abstract class BaseFragment extends Fragment implements DialogInterface.OnKeyListener {


    private Unbinder unbinder;

    /**
     * Set true in onCreateView and false in onDestroy, so code running after destruction can check
     * it before touching views.
     */
    protected boolean isActive = true; // 当前是否是活动状态
    /**
     * handleMessage does nothing, so this handler only runs posted Runnables on the main thread,
     * such as the delayed menu click in createMenu.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {
        }


    };
    protected Handler getHandler() {
        return this.mHandler;
    }

    public boolean isActive() {
        return isActive;
    }

    protected ProgressDialog progressDialog;
    protected ListPopupWindow pop;
    /**
     * Paging defaults for subclasses: first page 1, 20 items per page; nothing in this class
     * changes them.
     */
    protected int page = 1;
    protected int limit = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutResource(), container, false);
        isActive = true;
        // Binding here, before onActivityCreated, lets initView use bound view fields; the
        // Unbinder is kept so onDestroy can release them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    public abstract int getLayoutResource();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs only after the host activity has been created, so subclasses may use
        // getActivity() there.
        initView(savedInstanceState);
    }

    protected void initView(Bundle savedInstanceState) {
    }

    /**
     * 打开页面
     * @param activity
     */
    public void openActivity(Class<?> activity){
        openActivity(activity,null);
    }

    /**
     * 打开页面 携带参数跳转
     * @param activity
     * @param bundle
     */
    public void openActivity(Class<?> activity, Bundle bundle){
        Intent intent=new Intent(getActivity(),activity);
        if (bundle!=null)
            intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * The result is delivered to this fragment's onActivityResult with the same requestCode; a
     * null bundle adds no extras.
     */
    public void openActivityForResult(Class<?> activity, int requestCode){
        openActivityForResult(activity,null,requestCode);
    }

    public void openActivityForResult(Class<?> activity, Bundle bundle, int requestCode){
        Intent intent=new Intent(getActivity(),activity);
        if (bundle!=null)
            intent.putExtras(bundle);
        startActivityForResult(intent,requestCode);
    }




    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * Only one dialog is ever built; the message is set only when it is first created. If
     * showProgressDialog(resId) ran first, this call reuses that message and its non-cancelable
     * setting.
     */
    protected void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.str_please_wait));
            progressDialog.setOnKeyListener(this);
        }
        // Skips showing once the fragment has left its activity; the dialog is still built.
        if (isAdded())
            progressDialog.show();
    }

    protected void showProgressDialog(boolean isCancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.str_please_wait));
            progressDialog.setOnKeyListener(this);
        }
        progressDialog.setCancelable(isCancelable);
        if (isAdded())
            progressDialog.show();
    }

    /**
     * Unlike the other overloads, this one replaces the message on every call and always makes the
     * dialog non-cancelable.
     */
    protected void showProgressDialog(int resId) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setOnKeyListener(this);
        }
        progressDialog.setMessage(getString(resId));
        progressDialog.setCancelable(false);
        if (isAdded())
            progressDialog.show();
    }
    /**
     * True while the confirm dialog is up: set by showConfirmDialog and cleared when its confirm
     * button is pressed.
     */
    protected boolean isShowDialog = false;
    public void setShowDialog(boolean showDialog) {
        isShowDialog = showDialog;
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, and skips dismissing once the
     * fragment is detached.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!isDetached())
                progressDialog.dismiss();
        }
    }
    /**
     * The builder is kept rather than a dialog; each show() creates a fresh AlertDialog that keeps
     * the confirm listener and non-cancelable setting from the first call.
     */
    private AlertDialog.Builder normalDialog;
    protected void showConfirmDialog(String msg) {

        // On later calls only the message changes before a new dialog is shown.
        if (normalDialog!=null){
            normalDialog.setMessage(msg);
            normalDialog.show();
            setShowDialog(true);
        }else {
            normalDialog = new AlertDialog.Builder(getActivity());
            normalDialog.setMessage(msg);
            normalDialog.setPositiveButton(getString(R.string.str_confirm),
                    (dialog, which) -> {
                        dialog.dismiss();
                        setShowDialog(false);
                    });
            normalDialog.create();
            normalDialog.setCancelable(false);
            normalDialog.show();
            setShowDialog(true);
        }

    }
    /**
     * Hook for subclasses that want Back on the progress dialog to do more, such as cancel a
     * request; the default only hides the dialog.
     */
    protected void onProDialogBack() {
        dismissProgressDialog();
    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // onKey fires for both key down and key up, so this can run twice per press; the second
        // dismiss finds the dialog hidden and does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onProDialogBack();
        }
        // Returning false leaves the Back key to the dialog's own handling as well, so a
        // cancelable dialog still cancels.
        return false;
    }
    /**
     * Receives the clicked row's position in the list passed to createMenu.
     */
    protected void onMenuItemClick(int i) {

    }

    /**
     * Builds a modal popup under the anchor view, 140dp wide and shifted 100dp left. On a screen
     * with density 2 that is 280px wide and offset by -200px. The popup is stored in pop so the
     * click handler can dismiss it.
     */
    protected void createMenu(List<MenuInfo> dataSource, View view) {
        MenuAdapter ma = new MenuAdapter(HT.get().getApplication(), dataSource);
        pop = new ListPopupWindow(HT.get().getApplication());
        pop.setWidth((int) DensityUtils.dp2px(HT.get().getApplication(), 140));
        pop.setVerticalOffset((int) -DensityUtils.dp2px(HT.get().getApplication(), 0));
        pop.setHorizontalOffset((int) (-DensityUtils.dp2px(HT.get().getApplication(), 100)));
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setModal(true);
        pop.setAdapter(ma);
        pop.setAnchorView(view);
        // The click is handled 100 ms later on the main handler; only then is onMenuItemClick
        // called and the popup closed.
        pop.setOnItemClickListener((adapterView, view1, position, l) -> getHandler().postDelayed(() -> {
            onMenuItemClick(position);
            pop.dismiss();
        }, 100));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
        // Unbinding after isActive is cleared leaves the subclass's bound view fields null from
        // here on.
        unbinder.unbind();
    }
}
