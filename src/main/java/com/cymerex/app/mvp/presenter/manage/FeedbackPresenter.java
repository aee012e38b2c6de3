/*
 * Sends two authenticated Kalle requests for a feedback screen: a multipart image upload whose
 * returned URL goes to the view, and a form post of the feedback itself. Both methods show the
 * view's progress indicator before sending and hide it again from the callbacks. Both read the
 * token from LocalData into a "token" header. A reply counts as success only when the transport
 * succeeded, the HTTP status is 200 and the body's "code" field is 1000.
 */
package com.cymerex.app.mvp.presenter.manage;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.manage.FeedbackContact;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.Params;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.File;

public class FeedbackPresenter extends BasePresenter<FeedbackContact.View>{

    public FeedbackPresenter(FeedbackContact.View view) {
        super(view);
    }

    //上传图片
    public void upLoadImg(File file) {
        // Progress is shown before the request starts and hidden in onEnd, and also in
        // onException.
        view.showProgress();
        Kalle.post(API.UPLOAD_IMG)
                .addHeader("token", LocalData.getToken())
                .file("img", file)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        // The check has two levels: first the transport result and HTTP 200, then
                        // the application code 1000 inside the body. Either failure gives the same
                        // fixed toast.
                        if (response.isSucceed() && response.code() == 200) {
                            JsonObject object1 = response.succeed();
                            int code1 = object1.get("code").getAsInt();
                            if (code1 == 1000) {
                                // The URL is read from the top-level "url" field of the same body
                                // that held "code", not from a nested data object.
                                JsonObject imgObject = response.succeed().getAsJsonObject();
                                view.showLoadImg(imgObject.get("url").getAsString());
                            } else {
                                T.s("上传图片失败");
                            }
                        }else {
                            T.s("上传图片失败");
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        // After a network failure the error string resource is shown and progress
                        // is hidden here, as well as from onEnd.
                        super.onException(e);
                        T.s(R.string.str_network_error);
                        view.disProgress();
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        view.disProgress();
                    }
                });
    }

    //提交反馈
    public void submitFeedback(int feedbackType, String content, StringBuilder picturesUrl, String mobile) {
        // Parameters are built as a form body, so feedbackType is sent as its decimal text, e.g. 2
        // becomes "2".
        view.showProgress();
        Params.Builder builder = Params.newBuilder();
        builder.add("feedbackType", feedbackType);
        builder.add("content", content);
        // Pictures are optional: when picturesUrl is null the parameter is left out entirely
        // rather than sent empty. Otherwise the builder's current text is sent as one value.
        if(picturesUrl!=null){
            builder.add("picturesUrl", picturesUrl.toString());
        }
        builder.add("mobile", mobile);
        Kalle.post(API.FEEDBACK)
                .addHeader("token", LocalData.getToken())
                .params(builder.build())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            JsonObject object1 = response.succeed();
                            int code1 = object1.get("code").getAsInt();
                            if (code1 == 1000) {
                                view.submitSuccess();
                            } else {
                                // On an application-level failure the server's own "message" text
                                // is shown instead of a fixed string.
                                T.s(response.succeed().get("message").getAsString());
                            }
                        }else {
                            // On a transport failure or a non-200 status only the numeric status
                            // is shown, e.g. a 500 reply shows "500".
                            T.s(String.valueOf(response.code()));
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        T.s(R.string.str_network_error);
                        view.disProgress();
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        view.disProgress();
                    }
                });
    }

}
