/*
 * Runs a search for task plans by name and then acts on the results: it copies, starts, stops and
 * deletes plans, and starts, stops and deletes tasks. All of this goes through Kalle HTTP calls
 * that carry the stored token header. Each call shows progress and treats an HTTP 200 with body
 * code 1000 as success. Otherwise it toasts the body's message or the HTTP status, then hides
 * progress when the request ends. Deletes are confirmed in a dialog first and report the affected
 * row through one shared view callback, while the other actions only toast; cancelRequest cancels
 * the latest request of each tracked kind.
 */
package com.cymerex.app.mvp.presenter.task;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.OnDialogClickListener;
import com.cymerex.app.mvp.contract.task.SearchTaskPlanContact;
import com.cymerex.app.mvp.model.SearchTaskPlanInfo;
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

public class SearchTaskPlanPresenter extends BasePresenter<SearchTaskPlanContact.View> {

    /**
     * Latest handle for each of the eight request kinds. Each is overwritten by every new call of
     * that kind and stays null until the first one.
     */
    private Canceller search, copyPlan, deletePlan, deleteTask, startTask, startPlan, stopTask, stopPlan;

    public SearchTaskPlanPresenter(SearchTaskPlanContact.View view) {
        super(view);
    }

    /**
     * Searches by name through the searchName query parameter. Only a code-1000 response reaches
     * the view; every failure path just toasts and leaves the view uncalled.
     */
    public void searchTaskPlan(String searchName){
        view.showProgress();
        search = Kalle.get(API.SEARCH_TASK_PLAN)
                .addHeader("token", LocalData.getToken())
                .param("searchName", searchName)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        // Both the HTTP layer (success and status 200) and the body's own code
                        // (1000) must pass. For example, HTTP 200 with body code 2001 toasts the
                        // server's "message" instead of delivering results.
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // Results are read from the "list" array nested in "data" and
                                // parsed into SearchTaskPlanInfo objects.
                                List<SearchTaskPlanInfo> list = JSON.fromJsonArray(response.succeed().getAsJsonObject("data").getAsJsonArray("list").toString(), SearchTaskPlanInfo.class);
                                view.searchSuccess(list);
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
                        // Any exception reported to the callback shows a generic network-error
                        // string.
                        T.s(R.string.str_network_error);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // Hides progress after the request ends, whatever its outcome.
                        view.disProgress();
                    }
                });
    }

    /**
     * Copies planId under the given name. Success only shows a toast, so the search results are
     * not refreshed here.
     */
    public void copyPlan(String name, int planId) {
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
     * Shows a confirm dialog and sends the delete only on confirm, through the private overload.
     * The list position is passed along so the view can be told which row was affected.
     */
    public void deletePlan(Activity activity, int planId, int position) {
        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.str_delete_plan),
                activity.getString(R.string.str_whether_to_delete_the_plan), new OnDialogClickListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog, String inputText) {
                        dialog.dismiss();
                        deletePlan(planId, position);
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Uses the plan id as a path segment with no body parameters; for example, planId 7 posts to
     * API.DEL_PLAN + "/7".
     */
    private void deletePlan(int planId, int position) {
        view.showProgress();
        deletePlan = Kalle.post(API.DEL_PLAN + "/" + planId)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // Plan deletion and task deletion report success through the same
                                // delTaskOrPlanSuccess call. The view gets only the caller's
                                // position and not which kind was removed.
                                view.delTaskOrPlanSuccess(position);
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
     * Uses the same confirm-then-send flow as deletePlan, for a single task.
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

    private void deleteTask(int taskId, int position){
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
                                // Reports the position captured when the dialog was confirmed, not
                                // one derived from the response.
                                view.delTaskOrPlanSuccess(position);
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
     * Stops a task by id. Success shows str_stop_task_success and makes no view callback.
     */
    public void stopTask(int taskId, int position){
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
     * Starts a task, sending the caller's operationId with taskId. Success only toasts
     * str_start_task_success.
     */
    public void startTask(int taskId, int position, String operationId){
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
     * Starts a whole plan by posting to API.START_PLAN with the plan id as a path segment. Success
     * only shows a toast.
     */
    public void startPlan(int planId){
        view.showProgress();
        startPlan = Kalle.post(API.START_PLAN + "/" + planId)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                T.s(R.string.str_start_plan_success);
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
     * Stops a whole plan the same way, through API.STOP_PLAN plus "/" and the id. Success only
     * shows a toast.
     */
    public void stopPlan(int planId){
        view.showProgress();
        stopPlan = Kalle.post(API.STOP_PLAN + "/" + planId)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                T.s(R.string.str_stop_plan_success);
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
                        // Hides progress whether the stop succeeded, returned an error body or
                        // threw.
                        view.disProgress();
                    }
                });
    }

    /**
     * Cancels each handle that has been set. The null checks skip kinds never sent, and only the
     * most recent request of each kind can be reached.
     */
    public void cancelRequest(){
        if(search != null){
            search.cancel();
        }
        if(copyPlan != null){
            copyPlan.cancel();
        }
        if(deletePlan != null){
            deletePlan.cancel();
        }
        if(deleteTask != null){
            deleteTask.cancel();
        }
        if(startPlan != null){
            startPlan.cancel();
        }
        if(startTask != null){
            startTask.cancel();
        }
        if(stopPlan != null){
            stopPlan.cancel();
        }
        if(stopTask != null){
            stopTask.cancel();
        }
    }
}
