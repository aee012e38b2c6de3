/*
 * Fetches one plan's details and a page of its tasks, and runs plan copy and delete and task
 * start, stop and delete through Kalle HTTP calls that each carry the stored token as a "token"
 * header. Every response is handled the same way. An HTTP 200 whose JSON body has code 1000 counts
 * as success and goes to the view or to a toast. Any other body code toasts the body's "message",
 * and any other HTTP result toasts the status code. Deletes are confirmed in a dialog first,
 * sendPush hands a message to the EventBus instead of the network, and cancelRequest cancels the
 * stored request handles.
 */
package com.cymerex.app.mvp.presenter.task;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.event.SendMsgToSocketEvent;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.OnDialogClickListener;
import com.cymerex.app.mvp.contract.task.PlanDetailsContact;
import com.cymerex.app.mvp.model.PlanDetailsInfo;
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

public class PlanDetailsPresenter extends BasePresenter<PlanDetailsContact.View> {

    /**
     * Handles of the most recent request of each kind. Each new call overwrites its field, so
     * cancelRequest reaches only the latest request per kind, and a field stays null until that
     * kind is first sent.
     */
    private Canceller planDetails, startTask, stopTask, copyPlan, deletePlan, deleteTask;

    public PlanDetailsPresenter(PlanDetailsContact.View view) {
        super(view);
    }

    /**
     * Requests one plan by appending its id as a path segment; for example, id 42 requests
     * API.PLAN_DETAILS + "/42". Progress is hidden when the request ends, but showing it is left
     * to the caller.
     */
    public void getPlanDetails(int id) {
        planDetails = Kalle.get(API.PLAN_DETAILS + "/" + id)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        // Success needs both a successful HTTP exchange with status 200 and a body
                        // code of 1000. For example, HTTP 500 toasts "500", while HTTP 200 with
                        // body code 1001 toasts the body's "message" text.
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // The "data" object is turned back into a string and parsed into
                                // PlanDetailsInfo by the app's JSON helper before the view gets
                                // it.
                                PlanDetailsInfo info = JSON.parseObject(response.succeed().getAsJsonObject("data").toString(), PlanDetailsInfo.class);
                                view.showPlanDetails(info);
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
                        // Failures reported through onException show one generic string resource,
                        // not the exception text.
                        T.s(R.string.str_network_error);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // Hides progress once the request ends, whether the outcome was success,
                        // an error body or an exception.
                        view.disProgress();
                    }
                });
    }

    /**
     * Loads one page of tasks for a plan, with taskPlanType always sent as 0. The page number is
     * handed back with the list, so the view can tell which page the rows belong to.
     */
    public void getTaskList(int page, int limit, int planId) {
        Kalle.get(API.TASK_LIST)
                .addHeader("token", LocalData.getToken())
                .param("taskPlanId", planId)
                .param("taskPlanType", 0)
                .param("page", page)
                .param("limit", limit)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // The tasks sit in the "list" array inside "data", not directly in
                                // "data".
                                List<TaskInfo> list = JSON.fromJsonArray(response.succeed().getAsJsonObject("data").getAsJsonArray("list").toString(), TaskInfo.class);
                                view.showPlanTaskList(page, list);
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
                    }
                });
    }

    /**
     * Asks the server to copy planId under the given name. Success only shows a toast and does not
     * call the view.
     */
    public void copyPlan(String name, int planId){
        view.showProgress();
        copyPlan = Kalle.post(API.COPY_PLAN)
                .addHeader("token", LocalData.getToken())
                .param("taskPlanName", name)
                .param("taskPlanId", planId)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                T.s(R.string.str_copy_plan_success);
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
     * Public entry for deleting a plan. It shows a confirm dialog, and only the confirm button
     * sends the request, through the private overload with the same name. Cancel just closes the
     * dialog, and the activity supplies both the dialog context and its strings.
     */
    public void deletePlan(Activity activity, int planId){
        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.str_delete_plan),
                activity.getString(R.string.str_whether_to_delete_the_plan), new OnDialogClickListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog, String inputText) {
                        dialog.dismiss();
                        deletePlan(planId);
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Sends the delete with the plan id as a path segment and no body parameters. On success the
     * view is told through deletePlanSuccess, which takes no position.
     */
    private void deletePlan(int planId) {
        view.showProgress();
        deletePlan = Kalle.post(API.DEL_PLAN + "/" + planId)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                view.deletePlanSuccess();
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
     * Uses the same confirm-then-send flow as deletePlan and carries the caller's list position
     * through to the result callback.
     */
    public void deleteTask(Activity activity, int taskId, int position){
        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.str_delete_task),
                activity.getString(R.string.str_do_you_want_to_delete_the_task), new OnDialogClickListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog, String inputText) {
                        dialog.dismiss();
                        deleteTask(taskId, position);
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    private void deleteTask(int taskId, int position) {
        view.showProgress();
        // The single task id is sent under the parameter name "ids".
        deleteTask = Kalle.post(API.DELETE_TASK)
                .addHeader("token", LocalData.getToken())
                .param("ids", taskId)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // Passes back the position the caller supplied, not one read from
                                // the response.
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
     * Stops a task by id. Success only shows a toast and leaves the view's list unchanged.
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
                                T.s(R.string.str_stop_task);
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
     * Starts a task, sending operationId alongside taskId. Success only shows a toast.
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
                                T.s(R.string.str_start_task);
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
     * Builds a JSON message from the signed-in user's company id, user name and token, plus the
     * caller's operationId, taskIds string and socketType, with requestType fixed to "app". The
     * message is posted on the default EventBus as a SendMsgToSocketEvent, so it goes nowhere
     * unless a subscriber handles that event. LocalData.getUserInfo() must return a user, because
     * a null user would throw outside this catch.
     */
    public void sendPush(String operationId, String taskIds, String socketType) {
        try {
            UserInfo user = LocalData.getUserInfo();
            JSONObject object = new JSONObject();
            object.put("companyId", user.getCompanyId());
            object.put("socketType", socketType);
            object.put("requestType", "app");
            object.put("userName", user.getUsername());
            object.put("token", user.getToken());
            object.put("operationId", operationId);
            object.put("taskIds", taskIds);
            EventBus.getDefault().post(new SendMsgToSocketEvent(object));
        } catch (JSONException e) {
            // If building the message fails, the stack trace is printed and no event is posted.
            e.printStackTrace();
        }
    }

    /**
     * Cancels every stored handle that has been set. The null checks skip kinds that were never
     * sent, so this can run before any request.
     */
    public void cancelRequest(){
        if(planDetails != null){
            planDetails.cancel();
        }
        if(deletePlan != null){
            deletePlan.cancel();
        }
        if(deleteTask != null){
            deleteTask.cancel();
        }
        if(startTask != null){
            startTask.cancel();
        }
        if(stopTask != null){
            stopTask.cancel();
        }
        if(copyPlan != null){
            copyPlan.cancel();
        }
    }
}
