/*
 * Loads, creates and updates a task plan through three Kalle HTTP calls, each sending the stored
 * token from LocalData as a "token" header and reporting results to the EditPlanContact view. Each
 * request calls view.showProgress before it is sent and view.disProgress in onEnd. A reply counts
 * as success only when the HTTP status is 200 and the JSON body's "code" is 1000. Any other
 * outcome passes the body's "message", the numeric status, or a network-error string to T.s. The
 * Canceller of each call is kept in a field so cancelReq can stop the requests still pending.
 */
package com.cymerex.app.mvp.presenter.task;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.task.EditPlanContact;
import com.cymerex.app.mvp.model.PlanDetailsInfo;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.DateUtils;
import com.cymerex.app.utils.JSON;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

public class EditPlanPresenter extends BasePresenter<EditPlanContact.View> {
    /**
     * One handle per request kind, and each new call of the same kind overwrites it, so cancelReq
     * only reaches the most recent request of each kind.
     */
    private Canceller planDetails, addPlan, editPlan;

    public EditPlanPresenter(EditPlanContact.View view) {
        super(view);
    }

    public void getPlanDetails(int taskPlanId) {
        view.showProgress();
        // The plan id is appended as a path segment; for example, id 42 requests API.PLAN_DETAILS
        // + "/42".
        planDetails = Kalle.get(API.PLAN_DETAILS + "/" + taskPlanId)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {

            @Override
            public void onResponse(SimpleResponse<JsonObject, String> response) {
                if (response.isSucceed() && response.code() == 200) {
                    // A 200 reply still carries its own result code in the body; only 1000 leads
                    // to the "data" object being mapped to PlanDetailsInfo and handed to the view.
                    if (response.succeed().get("code").getAsInt() == 1000) {
                        PlanDetailsInfo planDetailsInfo = JSON.parseObject(response.succeed()
                                .getAsJsonObject("data").toString(), PlanDetailsInfo.class);

                        view.getPlanDetailsSuccess(planDetailsInfo);
                    } else {
                        T.s(response.succeed().get("message").getAsString());
                    }
                } else {
                    // This branch covers replies that did arrive but did not succeed with 200, so
                    // only the status number is passed on, e.g. "404".
                    T.s(String.valueOf(response.code()));
                }
            }

            @Override
            public void onException(Exception e) {
                // Failures that produce no usable response come here rather than to onResponse, so
                // they get the generic network-error string instead of a status or server message.
                super.onException(e);
                T.s(R.string.str_network_error);
            }

            @Override
            public void onEnd() {
                // Kalle calls onEnd after success, failure or cancellation, so the progress shown
                // before the request is dismissed on every path.
                super.onEnd();
                view.disProgress();
            }
        });
    }

    /**
     * Checks run in order (name, start time, end time, time ordering) and stop at the first
     * failure with one message; in that case nothing is sent and no progress is shown.
     */
    public void addPlan(PlanDetailsInfo detailsInfo) {
        if (detailsInfo.getTaskPlanName() == null || "".equals(detailsInfo.getTaskPlanName())) {
            T.s(R.string.str_scheme_name_cannot_be_empty);
            return;
        }

        if (detailsInfo.getStartTime() == null || "".equals(detailsInfo.getStartTime())) {
            T.s(R.string.str_please_select_a_start_time);
            return;
        }

        if (detailsInfo.getEndTime() == null || "".equals(detailsInfo.getEndTime())) {
            T.s(R.string.str_please_select_an_end_time);
            return;
        }

        // Any timeCompare result below 3 is rejected with the end-before-start message, so only
        // results of 3 or more let the request go out.
        int result = DateUtils.timeCompare(detailsInfo.getStartTime(), detailsInfo.getEndTime());
        if (result < 3) {
            T.s(R.string.str_end_time_must_be_greater_than_start_time);
            return;
        }

        view.showProgress();
        // The description is sent as it stands here, whereas editPlan first replaces a null
        // description with an empty string.
        addPlan = Kalle.post(API.ADD_PLAN)
                .addHeader("token", LocalData.getToken())
                .param("taskPlanName", detailsInfo.getTaskPlanName())
                .param("startTime", detailsInfo.getStartTime())
                .param("endTime", detailsInfo.getEndTime())
                .param("description", detailsInfo.getDescription())
                .perform(new SimpleCallback<JsonObject>() {
            @Override
            public void onResponse(SimpleResponse<JsonObject, String> response) {
                if (response.isSucceed() && response.code() == 200) {
                    if (response.succeed().get("code").getAsInt() == 1000) {
                        view.addPlanSuccess();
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
     * Unlike addPlan, no field is validated; only a null plan is turned away, and it is turned
     * away without any message.
     */
    public void editPlan(PlanDetailsInfo detailsInfo) {
        if (detailsInfo == null) {
            return;
        }

        // The empty string is written into the caller's own object, so the caller sees the
        // replaced description afterwards.
        if (detailsInfo.getDescription() == null) {
            detailsInfo.setDescription("");
        }

        view.showProgress();

        // taskPlanId selects the plan the server updates, and the remaining fields carry its new
        // values.
        editPlan = Kalle.post(API.UPDATE_PLAN)
                .addHeader("token", LocalData.getToken())
                .param("taskPlanId", detailsInfo.getTaskPlanId())
                .param("taskPlanName", detailsInfo.getTaskPlanName())
                .param("startTime", detailsInfo.getStartTime())
                .param("endTime", detailsInfo.getEndTime())
                .param("description", detailsInfo.getDescription())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                view.editPlanSuccess();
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
     * Null handles belong to request kinds never started in this presenter, so they are skipped.
     */
    public void cancelReq() {
        if (planDetails != null) {
            planDetails.cancel();
        }
        if (addPlan != null) {
            addPlan.cancel();
        }
        if (editPlan != null) {
            editPlan.cancel();
        }
    }
}
