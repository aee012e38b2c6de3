/*
 * Edits the user's account name. Save rejects blank input, then posts the trimmed name with the
 * stored token and user id through `Kalle`, with a progress dialog shown. It decodes the JSON
 * reply into a success that updates the cached `UserInfo` and closes the screen, or an error
 * message. The caller re-reads `LocalData` when this screen finishes, so the cache write must come
 * before `finish`.
 */
package com.cymerex.app.ui.activity.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.model.UserInfo;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

public class SystemSetNameActivity extends BaseActivity {
    @BindView(R.id.tool_left)
    ImageView toolLeft;
    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.et_name)
    EditText etName;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_system_manage_name;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        toolTitle.setText(getText(R.string.str_name));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick({R.id.tool_left, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tool_left:
                finish();
                break;
            case R.id.tv_save:
                // Trimming means a name of only spaces, such as "   ", is rejected like an empty
                // one, and the name that is sent has no surrounding spaces.
                if (etName.getText().toString().trim().equals("")) {
                    T.s(getString(R.string.str_please_type_in_your_name));
                } else {
                    saveName(etName.getText().toString().trim());
                }
                break;
        }
    }

    private void saveName(String name) {
        // The dialog stays up until `onEnd` runs for this request.
        showProgressDialog(false);
        Kalle.post(API.CHANGE_NAME)
                .addHeader("token", LocalData.getToken())
                .param("userId", LocalData.getUserInfo().getUserId())
                .param("accountName", name)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        // Both `Kalle` success and HTTP 200 are required before the body is read.
                        // Any other outcome only shows the status code.
                        if (response.isSucceed() && response.code() == 200) {
                            // Inside an HTTP 200 reply, the body's own "code" field must be 1000
                            // for a successful save. Any other value shows the body's "message"
                            // text.
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                T.s(R.string.str_save_success);
                                UserInfo userInfo = LocalData.getUserInfo();
                                // The cached user is updated and saved before `finish`, so the
                                // settings screen's `onActivityResult` reads the new name.
                                userInfo.setAccountname(name);
                                LocalData.setUserInfo(userInfo);
                                finish();
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            // For example, a 500 reply shows the toast "500".
                            T.s(String.valueOf(response.code()));
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        // Exceptions such as a timeout or no connection show a generic network
                        // error, and the screen stays open for a retry.
                        T.s(R.string.str_network_error);
                    }

                    @Override
                    public void onEnd() {
                        // `onEnd` runs after success, failure and exception alike, so the dialog
                        // is dismissed on every path.
                        super.onEnd();
                        dismissProgressDialog();
                    }
                });
    }

}
