/*
 * Handles logging out from a settings screen. A confirmation dialog comes first; on confirm, a
 * logout POST is started and the view is told at once that logout succeeded, without waiting for
 * the reply. The endpoint depends on the stored login type. The request's Canceller is kept in a
 * field so logoutCancel can abort a pending request.
 */
package com.cymerex.app.mvp.presenter.manage;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.OnDialogClickListener;
import com.cymerex.app.mvp.contract.manage.SystemSetContact;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.DialogUtils;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

public class SystemSetPresenter extends BasePresenter<SystemSetContact.View> {

    /**
     * Holds the handle of the latest logout request. It stays null until the first confirmed
     * logout, and each new request replaces it.
     */
    private Canceller logout;

    public SystemSetPresenter(SystemSetContact.View view) {
        super(view);
    }

    public void logout(final Activity activity) {
        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.str_logout), activity.getString(R.string.str_are_you_sure_you_want_to_quit), new OnDialogClickListener() {
            @Override
            public void onConfirm(DialogInterface dialog, String content) {
                dialog.dismiss();
                // The request runs asynchronously, so logoutSuccess fires right after sending,
                // before any response arrives. The response body is ignored either way.
                logout();
                view.logoutSuccess();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    //退出登录
    private void logout() {
        // A login type of 0 selects API.LOGOUT; any other value selects API.OPERATION_LOGOUT.
        String url = LocalData.getLoginType() == 0 ? API.LOGOUT : API.OPERATION_LOGOUT;
        view.showProgress();
        // The token is sent twice, as a header and as a form parameter.
        logout = Kalle.post(url)
                .addHeader("token", LocalData.getToken())
                .param("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {

                    }

                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        // A network error only shows a toast; the view has already been told
                        // logout succeeded.
                        T.s(R.string.str_network_error);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        view.disProgress();
                    }
                });
    }

    public void logoutCancel() {
        // The null check covers a call made before any logout request was started.
        if (logout != null) {
            logout.cancel();
        }
    }
}
