/*
 * Presenter for a recording list screen that calls four server endpoints with Kalle: a paged list
 * fetch, an audio file upload, a delete and a rename. Every request sends the token from LocalData
 * as a "token" header and reports back through the view held by BasePresenter. A reply counts as
 * good only when the HTTP request succeeded with status 200 and the JSON body's "code" is 1000.
 * Otherwise the server "message" or the HTTP status code is handed to T.s. onEnd dismisses the
 * view's progress indicator after each request; upload, delete and rename also show it before
 * sending.
 */
package com.cymerex.app.mvp.presenter.broadcast;

import android.text.format.Formatter;

import com.google.gson.JsonObject;
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.broadcast.RecordListContract;
import com.cymerex.app.mvp.model.RecordInfo;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.DateUtils;
import com.cymerex.app.utils.JSON;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.Params;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.File;
import java.util.List;

public class RecordListPresenter extends BasePresenter<RecordListContract.View> {


    public RecordListPresenter(RecordListContract.View view) {
        super(view);
    }





    /**
     * Fetches one page of recordings: pageIndex is sent as "page", total as the page size "limit",
     * and recordType as "sourceType". No progress indicator is shown here, but onEnd still calls
     * disProgress.
     */
    public void getRecordingList(int pageIndex,int total, int recordType) {
        Kalle.get(API.RECORD_LIST)
                .addHeader("token", LocalData.getToken())
                .param("page", pageIndex)
                .param("limit", total)
                .param("sourceType", recordType)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        // A network-level success is not enough: the body's own "code" must also
                        // be 1000, so a 200 reply with any other code falls to the else branch and
                        // passes the server message on.
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // The "list" array under "data" is turned back into a JSON string
                                // so JSON.fromJsonArray can map each element to a RecordInfo; the
                                // whole page goes to the view in one call.
                                String json = response.succeed().getAsJsonObject("data").getAsJsonArray("list").toString();
                                List<RecordInfo> recordList = JSON.fromJsonArray(json, RecordInfo.class);
                                view.showRecordList(recordList);
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            // For a failed or non-200 response only the numeric status is passed
                            // on, for example the text "500".
                            T.s(String.valueOf(response.code()));
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        // Transport errors such as a timeout or a lost connection end up here and
                        // show the generic network error string instead of any server text.
                        T.s(R.string.str_network_error);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        view.disProgress();
                    }
                });
    }

    /**
     * Uploads a locally recorded file as the multipart field "audio", together with its name, two
     * duration fields and a formatted size. position identifies the list row so the view can
     * update it on success.
     */
    public void upLoadAudio(RecordInfo recordInfo, int position,int recordType) {
        view.showProgress();
        Params.Builder fileType = Params.newBuilder();
        // recordType selects the declared format: 1 sends "aac", and any other value, for example
        // 2, sends "mp3". The same recordType also goes out as "sourceType".
        if(recordType==1){
            fileType.add("fileType", "aac");
        }else{
            fileType.add("fileType", "mp3");
        }
        // getUrl() is used as a local file path; if no file exists there, File.length() returns 0
        // and the size string reflects that.
        File file = new File(recordInfo.getUrl());
        // timecost is built by multiplying getMillisecond() by 1000 before DateUtils.timeToMs, so
        // a stored value of 5 goes in as 5000, while "millisecond" carries the raw value. fileSize
        // is a human-readable string from Formatter.formatFileSize, not a byte count.
        Kalle.post(API.UPLOAD_AUDIO)
                .addHeader("token", LocalData.getToken())
                .param("sourceType", recordType)
                .file("audio", file)
                .param("recordingName", recordInfo.getRecordingName())
                .param("timecost", DateUtils.timeToMs(recordInfo.getMillisecond() * 1000))
                .param("millisecond", recordInfo.getMillisecond())
                .param("fileSize", Formatter.formatFileSize(HT.get().getApplication(), file.length()))
                .params(fileType.build())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // On success the server's "message" field is read as the new
                                // recording id. When that key is absent the view receives an empty
                                // string, so callers must handle a blank id.
                                String recordId = "";
                                if (response.succeed().has("message") && response.succeed().get("message") != null) {
                                    recordId = response.succeed().get("message").getAsString();
                                }
                                // position is echoed back unchanged from the upLoadAudio call.
                                view.upLoadFileSuccess(position, recordId);
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            T.s(String.valueOf(response.code()));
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
                        view.disProgress();
                    }
                });
    }

    /**
     * Deletes a single recording by sending its id under "ids". On success the view is only told
     * that the deletion worked, so removing the row or reloading the list is up to the view.
     */
    public void deleteRecord(RecordInfo recordInfo) {
        view.showProgress();
        Kalle.post(API.DELETE_RECORD)
                .addHeader("token", LocalData.getToken())
                .param("ids", recordInfo.getRecordingId())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                view.deleteRecordSuccess();
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            T.s(String.valueOf(response.code()));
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
                        view.disProgress();
                    }
                });
    }

    /**
     * Renames a recording on the server. recordInfo supplies only the id, and the new name is not
     * written back into it here, so the view must apply or reload the name after renameSuccess.
     */
    public void renameRecord(RecordInfo recordInfo, String name) {
        view.showProgress();
        Kalle.post(API.UP_DATA_RECORD)
                .addHeader("token", LocalData.getToken())
                .param("recordingId", recordInfo.getRecordingId())
                .param("recordingName", name)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                view.renameSuccess();
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            T.s(String.valueOf(response.code()));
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
                        view.disProgress();
                    }
                });
    }
}
