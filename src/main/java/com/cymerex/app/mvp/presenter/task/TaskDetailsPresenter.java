/*
 * Drives a task details screen by sending HTTP requests about one task through the Kalle client
 * and passing the results to the view held by BasePresenter. Every request sends the token from
 * LocalData as a "token" header and keeps its Canceller in a field. A reply is handled in two
 * steps: the HTTP status must be 200, and then the body's own "code" must be 1000 before the view
 * is called. Deleting goes through a confirm dialog first, and only the confirm button sends the
 * request. cancelRequest cancels whichever requests the fields still hold.
 */
package com.cymerex.app.mvp.presenter.task;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.OnDialogClickListener;
import com.cymerex.app.mvp.contract.task.TaskDetailsContact;
import com.cymerex.app.mvp.model.TaskDetailsInfo;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.DialogUtils;
import com.cymerex.app.utils.JSON;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

public class TaskDetailsPresenter extends BasePresenter<TaskDetailsContact.View> {

    /**
     * Each field holds the Canceller of the latest request of its kind. A new call of the same
     * kind replaces it, so cancelRequest can stop only the most recent one of each kind. A field
     * stays null until its method first runs.
     */
    private Canceller taskDetails, deleteTask, startTask, stopTask;

    public TaskDetailsPresenter(TaskDetailsContact.View view) {
        super(view);
    }

    /**
     * Fetches one task by putting its id in the URL path, so id 7 requests API.TASK_DETAILS +
     * "/7". This method does not call view.showProgress before sending, but onEnd still calls
     * view.disProgress.
     */
    public void getTaskDetails(int taskId) {
        taskDetails = Kalle.get(API.TASK_DETAILS + "/" + taskId)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        // A reply is used only when Kalle reports success and the HTTP status is
                        // exactly 200. Any other status, such as 404, is turned into the text
                        // "404" and passed to T.s.
                        if (response.isSucceed() && response.code() == 200) {
                            // The body carries its own result code, and only 1000 counts as
                            // success. Any other value sends the body's "message" string to T.s,
                            // and the view is not called.
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // The "data" object is turned back into text and parsed by
                                // JSON.parseObject into a TaskDetailsInfo before the view receives
                                // it.
                                TaskDetailsInfo taskDetailsInfo = JSON.parseObject(response.succeed()
                                        .getAsJsonObject("data").toString(), TaskDetailsInfo.class);
                                view.taskDetails(taskDetailsInfo);
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            T.s(String.valueOf(response.code()));
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        // Runs in place of onResponse when the request fails with an exception, so
                        // the fixed network-error string resource goes to T.s.
                        super.onException(e);
                        T.s(R.string.str_network_error);
                    }

                    @Override
                    public void onEnd() {
                        // Runs after either onResponse or onException, so the progress indicator
                        // is cleared on every outcome.
                        super.onEnd();
                        view.disProgress();
                    }
                });
    }

    /**
     * Stops a task by posting its id as the form parameter "taskId". On body code 1000 the view's
     * stopTaskSuccess is called; otherwise the body message or the HTTP status goes to T.s.
     */
    public void stopTask(int taskId) {
        // Progress is shown before the request is sent and is hidden again only in onEnd.
        view.showProgress();
        stopTask = Kalle.post(API.STOP_TASK)
                .addHeader("token", LocalData.getToken())
                .param("taskId", taskId)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                view.stopTaskSuccess();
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
     * Starts a task, sending "operationId" together with "taskId". The same status and body checks
     * as in stopTask decide between view.startTaskSuccess and T.s.
     */
    public void startTask(int taskId, String operationId) {
        view.showProgress();
        startTask = Kalle.post(API.START_TASK)
                .addHeader("token", LocalData.getToken())
                .param("taskId", taskId)
                .param("operationId", operationId)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                view.startTaskSuccess();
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
     * Public entry point for deletion: it shows a confirm dialog built from delete-task string
     * resources of the given Activity. No request is made until the user confirms.
     */
    public void deleteTask(Activity activity, int taskId) {
        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.str_delete_task),
                activity.getString(R.string.str_do_you_want_to_delete_the_task),
                new OnDialogClickListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog, String value) {
                        // The dialog is dismissed before the request starts. The cancel branch
                        // only dismisses it, so nothing is sent.
                        dialog.dismiss();
                        deleteTask(taskId);
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Sends the delete request with the single task id under the parameter "ids". The view's
     * deleteTaskResult is called only when the body code is 1000.
     */
    private void deleteTask(int taskId) {
        view.showProgress();
        deleteTask = Kalle.post(API.DELETE_TASK)
                .addHeader("token", LocalData.getToken())
                .param("ids", taskId)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                view.deleteTaskResult();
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
     * Each field is checked for null because a request kind that was never started has no
     * Canceller.
     */
    public void cancelRequest() {
        if (null != taskDetails) taskDetails.cancel();
        if (null != deleteTask) deleteTask.cancel();
        if (null != startTask) startTask.cancel();
        if (null != stopTask) stopTask.cancel();
    }
}
