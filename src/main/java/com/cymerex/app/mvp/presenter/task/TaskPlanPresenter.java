/*
 * Drives a task plan list screen: it loads plans page by page, and it copies, deletes, starts and
 * stops single plans through HTTP requests made with Kalle. Every request carries the LocalData
 * token header and keeps its Canceller in a field so cancelRequest can stop it. A reply must pass
 * two checks before the view is told: HTTP status 200, then a body "code" of 1000. Other outcomes
 * become text passed to T.s. Delete, start and stop take a list position and hand that same
 * position back to the view on success. Deletion goes through a confirm dialog first.
 */
package com.cymerex.app.mvp.presenter.task;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.OnDialogClickListener;
import com.cymerex.app.mvp.contract.task.TaskPlanContact;
import com.cymerex.app.mvp.model.PlanInfo;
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

public class TaskPlanPresenter extends BasePresenter<TaskPlanContact.View> {

    /**
     * Holds the latest Canceller for each of the five request kinds. Each new call of a kind
     * replaces its field, and a field stays null until the first call of that kind.
     */
    private Canceller planList, copyPlan, deletePlan, startPlan, stopPlan;

    public TaskPlanPresenter(TaskPlanContact.View view) {
        super(view);
    }

    /**
     * Loads one page of plans filtered by ownership and status, sending all four ints unchanged as
     * query parameters. page is final so the anonymous callback can read it, and it is passed back
     * with the list so the view receives the page number the items belong to. No progress is shown
     * here, though onEnd hides it.
     */
    public void getPlanList(final int page, int limit, int taskPlanOwnership, int taskPlanStatus) {
        planList = Kalle.get(API.PLAN_LIST)
                .addHeader("token", LocalData.getToken())
                .param("page", page)
                .param("limit", limit)
                .param("taskPlanOwnership", taskPlanOwnership)
                .param("taskPlanStatus", taskPlanStatus)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        // Only a successful reply with HTTP 200 is parsed. Any other status, such
                        // as 500, reaches T.s as the text "500".
                        if (response.isSucceed() && response.code() == 200) {
                            // A body code of 1000 means success. Any other code sends the body's
                            // "message" string to T.s, and the view is not called.
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // The plans sit at data.list in the body. That array is turned
                                // back into text and parsed by JSON.fromJsonArray into a list of
                                // PlanInfo.
                                List<PlanInfo> list = JSON.fromJsonArray(response.succeed().getAsJsonObject("data")
                                        .getAsJsonArray("list").toString(), PlanInfo.class);
                                view.showPlanList(page, list);
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            T.s(String.valueOf(response.code()));
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        // Runs instead of onResponse when the request throws, so only the
                        // network-error string resource is passed to T.s.
                        super.onException(e);
                        T.s(R.string.str_network_error);
                    }

                    @Override
                    public void onEnd() {
                        // Runs after either onResponse or onException, so progress is cleared
                        // whatever the outcome.
                        super.onEnd();
                        view.disProgress();
                    }
                });
    }

    /**
     * Asks the server to copy the plan with id taskPlanId under the new name taskPlanName. Success
     * does not call the view at all: only the copy-success string resource goes to T.s, so any
     * list the view shows is left as it was.
     */
    public void copyPlan(String taskPlanName, int taskPlanId) {
        // Progress is shown before sending and is hidden in onEnd.
        view.showProgress();
        copyPlan = Kalle.post(API.COPY_PLAN)
                .addHeader("token", LocalData.getToken())
                .param("taskPlanName", taskPlanName)
                .param("taskPlanId", taskPlanId)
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
     * Shows the delete-plan confirm dialog. planId and position are captured by the listener and
     * reach the private overload only when the user confirms.
     */
    public void deletePlan(Activity activity, int planId, int position) {
        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.str_delete_plan),
                activity.getString(R.string.str_whether_to_delete_the_plan), new OnDialogClickListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog, String value) {
                        // Dismisses the dialog before the request starts. The cancel branch only
                        // dismisses it, so no request is sent.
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
     * The id goes in the URL path rather than in a parameter, so id 42 posts to API.DEL_PLAN +
     * "/42" with no body parameters.
     */
    private void deletePlan(int id, int position) {
        view.showProgress();
        deletePlan = Kalle.post(API.DEL_PLAN + "/" + id)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // The position given by the caller is passed back unchanged; this
                                // class does not check it against any list.
                                view.deletePlanSuccess(position);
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
     * Starts a plan by posting to API.START_PLAN with the id appended to the path and no body
     * parameters. On body code 1000, view.startPlanSuccess receives the caller's position.
     */
    public void startPlan(int id, int position) {
        view.showProgress();
        startPlan = Kalle.post(API.START_PLAN + "/" + id)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                view.startPlanSuccess(position);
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
     * Works like startPlan, but posts to API.STOP_PLAN and reports success through
     * view.stopPlanSuccess with the same position.
     */
    public void stopPlan(int id, int position) {
        view.showProgress();
        stopPlan = Kalle.post(API.STOP_PLAN + "/" + id)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                view.stopPlanSuccess(position);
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
     * Cancels whichever of the five requests have been started. The null checks skip kinds whose
     * method has never run.
     */
    public void cancelRequest() {
        if (null != planList) planList.cancel();
        if (null != copyPlan) copyPlan.cancel();
        if (null != deletePlan) deletePlan.cancel();
        if (null != startPlan) startPlan.cancel();
        if (null != stopPlan) stopPlan.cancel();
    }
}
