/*
 * Loads plans for a ChoosePlanContract.View in two ways, the whole list at once or one page at a
 * time. Both results go through the same planList callback, so the view gets a List of PlanInfo
 * either way. Each request's Canceller is kept in its own field so cancelAllReq can stop both.
 * Replies count only on HTTP 200 with body code 1000; otherwise the body message or the status
 * text goes to T.s.
 */
package com.cymerex.app.mvp.presenter.choose;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.choose.ChoosePlanContract;
import com.cymerex.app.mvp.model.PlanInfo;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.JSON;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.List;

public class ChoosePlanPresenter extends BasePresenter<ChoosePlanContract.View> {
    /**
     * Holds only the request started by getAllPlan. The request from getPlanList is stored in pagedList.
     */
    private Canceller planList;
    /**
     * Overwritten on every getPlanList call, so only the latest page request is reachable from
     * here.
     */
    private Canceller pagedList;

    public ChoosePlanPresenter(ChoosePlanContract.View view) {
        super(view);
    }


    /**
     * Shows progress and fetches every plan; in this reply the "data" member is itself the array
     * of plans.
     */
    public void getAllPlan() {
        view.showProgress();
        planList = Kalle.get(API.PLAN_ALL_LIST)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                List<PlanInfo> list = JSON.fromJsonArray(response.succeed().getAsJsonArray("data").toString(), PlanInfo.class);
                                view.planList(list);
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
     * Fetches one page without showing progress; taskPlanOwnership is always sent as 1. Example:
     * page 1 and limit 10 request page=1, limit=10, taskPlanOwnership=1.
     */
    public void getPlanList(int page, int limit) {
        pagedList = Kalle.get(API.PLAN_LIST)
                .addHeader("token", LocalData.getToken())
                .param("page", page)
                .param("limit", limit)
                .param("taskPlanOwnership", 1)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // For the paged endpoint the plans sit in data.list rather than
                                // directly in data.
                                List<PlanInfo> list = JSON.fromJsonArray(response.succeed().getAsJsonObject("data").getAsJsonArray("list").toString(), PlanInfo.class);
                                // The same view method receives results from getAllPlan and
                                // getPlanList, so the call itself does not say which request
                                // produced the list.
                                view.planList(list);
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
     * Cancels the last getAllPlan and getPlanList requests, and does nothing for one not yet called.
     */
    public void cancelAllReq() {
        if (planList != null) {
            planList.cancel();
        }
        if (pagedList != null) {
            pagedList.cancel();
        }
    }

}
