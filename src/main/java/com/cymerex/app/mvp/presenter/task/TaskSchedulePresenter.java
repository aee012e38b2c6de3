/*
 * Drives a task schedule list screen: it loads pages of tasks and deletes, stops and starts single
 * tasks over HTTP with Kalle. It also builds a message for a socket connection and posts it
 * through EventBus. Every HTTP request carries the LocalData token header and stores its Canceller
 * in a field for cancelRequest. Each reply is judged first by HTTP status 200 and then by a body
 * "code" of 1000. Deletion asks for confirmation first and returns the list position to the view,
 * while stop and start report success only through T.s with string resources. sendPush makes no
 * request itself; it posts a SendMsgToSocketEvent built from the stored user info.
 */
package com.cymerex.app.mvp.presenter.task;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.event.SendMsgToSocketEvent;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.OnDialogClickListener;
import com.cymerex.app.mvp.contract.task.TaskScheduleContact;
import com.cymerex.app.mvp.model.TaskInfo;
import com.cymerex.app.mvp.model.UserInfo;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.DialogUtils;
import com.cymerex.app.utils.JSON;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskSchedulePresenter extends BasePresenter<TaskScheduleContact.View> {

    /**
     * Holds the latest Canceller of each request kind. Each field is replaced by the next call of
     * the same kind and stays null until that kind first runs.
     */
    private Canceller taskList, deleteTask, stopTask, startTask;

    public TaskSchedulePresenter(TaskScheduleContact.View view) {
        super(view);
    }

    /**
     * Sends the three filter values plus page and limit as query parameters, unchanged. page is
     * final so the callback can pass it to view.showTaskSchedule with the list. No progress is
     * shown before sending, though onEnd hides it.
     */
    public void getTaskList(final int page, int limit, int taskType, int sourceType, int taskStatus) {
        taskList = Kalle.get(API.TASK_LIST)
                .addHeader("token", LocalData.getToken())
                .param("taskType", taskType)
                .param("sourceType", sourceType)
                .param("taskStatus", taskStatus)
                .param("page", page)
                .param("limit", limit)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        // Only a successful reply with HTTP 200 is parsed. Any other status, such
                        // as 401, reaches T.s as the text "401".
                        if (response.isSucceed() && response.code() == 200) {
                            // The body's own code must be 1000. Otherwise its "message" string
                            // goes to T.s, and the view is not called.
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // The tasks sit at data.list. That array is turned back into text
                                // and parsed by JSON.fromJsonArray into a list of TaskInfo.
                                List<TaskInfo> list = JSON.fromJsonArray(response.succeed().getAsJsonObject("data")
                                        .getAsJsonArray("list").toString(), TaskInfo.class);
                                view.showTaskSchedule(page, list);
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            T.s(String.valueOf(response.code()));
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        // Runs in place of onResponse when the request throws, so only the
                        // network-error string resource is passed to T.s.
                        super.onException(e);
                        T.s(R.string.str_network_error);
                    }

                    @Override
                    public void onEnd() {
                        // Runs after either onResponse or onException, so the progress indicator
                        // is always cleared.
                        super.onEnd();
                        view.disProgress();
                    }
                });
    }

    /**
     * Shows the delete-task confirm dialog. taskId and position are captured by the listener and
     * used only if the user confirms.
     */
    public void deleteTask(Activity activity, int taskId, int position) {
        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.str_delete_task),
                activity.getString(R.string.str_do_you_want_to_delete_the_task),
                new OnDialogClickListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog, String value) {
                        // Dismisses the dialog before the request starts. Cancel only dismisses
                        // it, so nothing is sent.
                        dialog.dismiss();
                        deleteTask(taskId, position);
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Posts the single task id under the parameter "ids". On body code 1000, view.deleteTaskResult
     * receives the position the caller supplied.
     */
    private void deleteTask(int taskId, int position) {
        view.showProgress();
        deleteTask = Kalle.post(API.DELETE_TASK)
                .addHeader("token", LocalData.getToken())
                .param("ids", taskId)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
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
     * Stops a task by posting "taskId". On success only the stop-success string resource goes to
     * T.s, and the view is not called.
     */
    public void stopTask(int taskId, int position) {
        view.showProgress();
        stopTask = Kalle.post(API.STOP_TASK)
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
     * Starts a task, sending "operationId" together with "taskId". On success only the
     * start-success string resource goes to T.s, and the view is not called.
     */
    public void startTask(int taskId, int position, String operationId) {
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
                                T.s(R.string.str_start_task_success);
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
     * Builds a JSON message from the saved user's company id, user name and token plus the three
     * arguments, with requestType fixed to "app". It then posts the message on the default
     * EventBus as a SendMsgToSocketEvent. arrayList is a String and is sent as it is under
     * "taskIds".
     */
    public void sendPush(String operationId, String arrayList, String socketType) {
        try {
            final UserInfo userInfo = LocalData.getUserInfo();
            JSONObject object = new JSONObject();
            object.put("companyId", userInfo.getCompanyId());
            object.put("socketType", socketType);
            object.put("requestType", "app");
            object.put("userName", userInfo.getUsername());
            object.put("token", userInfo.getToken());
            object.put("operationId", operationId);
            object.put("taskIds", arrayList);
            // The event is posted only after every put has succeeded. A JSONException from any put
            // skips the post, and the exception is only printed.
            EventBus.getDefault().post(new SendMsgToSocketEvent(object));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each field is checked for null because a request kind that never ran has no Canceller to
     * cancel.
     */
    public void cancelRequest() {
        if (null != taskList) taskList.cancel();
        if (null != stopTask) stopTask.cancel();
        if (null != startTask) startTask.cancel();
        if (null != deleteTask) deleteTask.cancel();
    }
}
