/*
 * Sends search, unbind, stop, reboot and task delete/stop/start requests to the backend with Kalle
 * and reports each outcome to a SearchDeviceAndTaskContract.View. Each public request method calls
 * view.showProgress before sending, and the callback's onEnd calls view.disProgress, so the
 * progress indicator is cleared on success, on an error code and on an exception alike. Every
 * request carries the token stored in LocalData as the "token" header. A response is judged in two
 * stages: HTTP success with status 200 first, then a JSON "code" field equal to 1000; any other
 * code passes the body's "message" text to T.s. Task deletion first goes through a confirmation
 * dialog and only then reaches the private request method.
 */
package com.cymerex.app.mvp.presenter.home;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.OnDialogClickListener;
import com.cymerex.app.mvp.contract.home.SearchDeviceAndTaskContract;
import com.cymerex.app.mvp.model.DeviceOrTaskInfo;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.DialogUtils;
import com.cymerex.app.utils.JSON;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.List;

/**
 * Declares no fields of its own; every method uses the view passed to the BasePresenter
 * constructor, so that view must stay valid until the callbacks have finished.
 */
public class SearchDeviceAndTaskPresenter extends BasePresenter<SearchDeviceAndTaskContract.View> {

    public SearchDeviceAndTaskPresenter(SearchDeviceAndTaskContract.View view) {
        super(view);
    }

    /**
     * page, limit and searchName all go out as query parameters of one GET. Only the items of the
     * requested page are handed to the view, and the presenter keeps no list between calls.
     */
    public void search(int page, int limit, String searchName) {
        view.showProgress();
        Kalle.get(API.SEARCH_DEVICE_AND_TASK)
                .addHeader("token", LocalData.getToken())
                .param("searchName", searchName)
                .param("page", page)
                .param("limit", limit)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        // A failed request or any status other than 200 ends in the
                        // str_authorization_fail text here, while the other methods in this class
                        // report the numeric status instead.
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // Expects a body shaped like {"code":1000,"data":{"list":[...]}}.
                                // The list array is serialised back to text with toString so that
                                // JSON.fromJsonArray can parse it into DeviceOrTaskInfo objects.
                                List<DeviceOrTaskInfo> resultList = JSON.fromJsonArray(response.succeed().get("data").getAsJsonObject().getAsJsonArray("list").toString(), DeviceOrTaskInfo.class);
                                view.showResultList(resultList);
                            } else {
                                // The server's own "message" is passed on unchanged when the code
                                // is anything other than 1000, for example 1001.
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            T.s(R.string.str_authorization_fail);
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        // Progress is not cleared here but in onEnd, which is where every path
                        // through this callback ends.
                        super.onException(e);
                        T.s(R.string.str_network_error);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // Placed in onEnd so that the progress shown at the start is hidden
                        // exactly once, whatever the result.
                        view.disProgress();
                    }
                });
    }

    /**
     * ids is a single string sent as the "ids" form field of a POST. On success only a message is
     * produced; no list in the view is changed by this method.
     */
    public void untieDevice(String ids) {
        view.showProgress();
        Kalle.post(API.DELETE_DEVICE)
                .addHeader("token", LocalData.getToken())
                .param("ids", ids)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                T.s(R.string.str_untie_success);
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            // For a failed request or a status other than 200, the HTTP status is
                            // turned into text, so 401 becomes "401".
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
     * Posts one deviceId; the success text is str_stop_device_all_task, and the view is not told
     * anything beyond progress.
     */
    public void stopDevice(String deviceId) {
        view.showProgress();
        Kalle.post(API.STOP_DEVICE)
                .addHeader("token", LocalData.getToken())
                .param("deviceId", deviceId)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                T.s(R.string.str_stop_device_all_task);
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

    public void rebootDevice(String deviceId) {
        view.showProgress();
        // The device id is appended directly to the end of API.DEVICE_REBOOT instead of being sent
        // as a parameter, so that constant must end where the id belongs in the path.
        Kalle.get(API.DEVICE_REBOOT+deviceId)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                T.s(R.string.str_reboot_device_success);
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            // As in the other device calls, any failure at the HTTP level shows
                            // only the status number.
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
     * Only onConfirm leads to a network call, and both buttons dismiss the dialog. The activity
     * supplies the title and message strings and hosts the dialog.
     */
    public void deleteTask(Activity activity, int taskId, int position) {
        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.str_delete_task), activity.getString(R.string.str_do_you_want_to_delete_the_task), new OnDialogClickListener() {
            @Override
            public void onConfirm(DialogInterface dialog, String content) {
                dialog.dismiss();
                // Resolves to the private two-argument overload; taskId and position are captured
                // from this method's arguments.
                deleteTask(taskId,position);
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * taskId is posted under the name "ids", the same field name the device unbind uses. position
     * is never sent; it is only handed back to view.deleteTaskResult so that the view knows which
     * row to drop.
     */
    private void deleteTask(int taskId, int position) {
        view.showProgress();
        Kalle.post(API.DELETE_TASK)
                .addHeader("token", LocalData.getToken())
                .param("ids", taskId)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // Only this success branch tells the view, so on any failure the
                                // row at position stays where it is.
                                view.deleteTaskResult(position);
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
     * Posts the taskId under "taskId"; success produces the str_stop_task_success text.
     */
    public void stopTask(int taskId, int position) {
        view.showProgress();
        Kalle.post(API.STOP_TASK)
                .addHeader("token", LocalData.getToken())
                .param("taskId", taskId)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                T.s(R.string.str_stop_task_success);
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
     * Posts taskId together with operationId as two form fields to API.START_TASK.
     */
    public void startTask(int taskId, int position, String operationId) {
        view.showProgress();
        Kalle.post(API.START_TASK)
                .addHeader("token", LocalData.getToken())
                .param("taskId", taskId)
                .param("operationId", operationId)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                T.s(R.string.str_start_task_success);
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            // Failures report the HTTP status as text, the same as stopTask.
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
