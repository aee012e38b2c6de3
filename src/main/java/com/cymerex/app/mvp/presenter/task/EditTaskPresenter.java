/*
 * Fetches, updates and creates tasks through Kalle HTTP calls that send the stored token as a
 * "token" header and report back to the EditTaskContact view. editTask and addTask first validate
 * the TaskDetailsInfo and normalise its play mode from the source type. They then send its fields
 * as form parameters, adding deviceIds, codes and (for add) taskPlanId only when they hold a
 * value. Every callback accepts a reply only when the HTTP status is 200 and the body's "code" is
 * 1000, otherwise passing the body's "message", the status number or a network-error string to
 * T.s, and calls view.disProgress in onEnd. Request handles are kept in fields so cancelRequest
 * can stop pending calls.
 */
package com.cymerex.app.mvp.presenter.task;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.task.EditTaskContact;
import com.cymerex.app.mvp.model.TaskDetailsInfo;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.DateUtils;
import com.cymerex.app.utils.JSON;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.Params;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

public class EditTaskPresenter extends BasePresenter<EditTaskContact.View> {
    /**
     * Each handle is replaced by the next request of the same kind; cancelRequest cancels every
     * one that is not null.
     */
    private Canceller editTask, taskDetails, addTask, allPlan;

    public EditTaskPresenter(EditTaskContact.View view) {
        super(view);
    }

    public void getTaskDetails(int taskId) {
        // The task id becomes a path segment; for example, taskId 7 requests API.TASK_DETAILS +
        // "/7".
        taskDetails = Kalle.get(API.TASK_DETAILS + "/" + taskId)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // Only a body code of 1000 leads here, where the "data" object is
                                // parsed into TaskDetailsInfo and handed to view.taskDetails.
                                TaskDetailsInfo taskDetailsInfo = JSON.parseObject(response.succeed().getAsJsonObject
                                        ("data").toString(), TaskDetailsInfo.class);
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
     * Only two checks run: soundIds must not be the empty string (a null value passes this test),
     * and timeCompare must return 3 or more; the name and other fields are sent without checks.
     */
    public void editTask(int sourceType, TaskDetailsInfo detailsInfo) {
        if ("".equals(detailsInfo.getSoundIds())) {
            T.s(R.string.str_please_select_sound);
            return;
        }

        if (DateUtils.timeCompare(detailsInfo.getStartTime(), detailsInfo.getEndTime()) < 3) {
            T.s(R.string.str_end_time_must_be_greater_than_start_time);
            return;
        }

        // The optional part of the request is collected separately so that deviceIds and codes are
        // sent only when non-empty, and a blank selection is never sent.
        Params.Builder params = Params.newBuilder();
        params.add("taskId", detailsInfo.getTaskId());

        if (detailsInfo.getDeviceIds() != null && !"".equals(detailsInfo.getDeviceIds())) {
            params.add("deviceIds", detailsInfo.getDeviceIds());
        }

        if (detailsInfo.getCodes() != null && !"".equals(detailsInfo.getCodes())) {
            params.add("codes", detailsInfo.getCodes());
        }

        // Only source types 2 and 5 keep their own play mode
        if (sourceType != 2 && sourceType != 5) {
            // This overwrites the caller's object; for example, with sourceType 1 a stored
            // playMode of 3 becomes 1 and stays 1 after the call.
            detailsInfo.setPlayMode(1);
        }

        view.showProgress();
        // The fixed fields are set one by one, and the optional ones built above are merged in
        // through params(params.build()).
        editTask = Kalle.post(API.UPDATE_TASK)
                .addHeader("token", LocalData.getToken())
                .param("taskId", detailsInfo.getTaskId())
                .param("taskPlanId", detailsInfo.getTaskPlanId())
                .param("sourceType", sourceType)
                .param("playMode", detailsInfo.getPlayMode())
                .param("taskName", detailsInfo.getTaskName())
                .param("taskType", detailsInfo.getTaskType())
                .param("playset", detailsInfo.getPlayset())
                .param("startTime", detailsInfo.getStartTime())
                .param("endTime", detailsInfo.getEndTime())
                .param("playVolume", detailsInfo.getPlayVolume())
                .param("soundIds", detailsInfo.getSoundIds())
                .param("playCount", detailsInfo.getPlayCount())
                .params(params.build())
                .perform(new SimpleCallback<JsonObject>() {
            @Override
            public void onResponse(SimpleResponse<JsonObject, String> response) {
                if (response.isSucceed() && response.code() == 200) {
                    if (response.succeed().get("code").getAsInt() == 1000) {
                        // Only a body code of 1000 counts as an update; any other code shows the
                        // server's message and the view is not told of success.
                        view.editTaskSuccess();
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
     * Checks run top to bottom and stop at the first failure with one message, so nothing is sent
     * and no progress appears until every check passes.
     */
    public void addTask(int sourceType, TaskDetailsInfo detailsInfo) {
        if (detailsInfo.getTaskName() == null || "".equals(detailsInfo.getTaskName())) {
            T.s(R.string.str_task_name_cannot_be_empty);
            return;
        }

        // A taskType of 0 is treated as no type chosen.
        if (detailsInfo.getTaskType() == 0) {
            T.s(R.string.str_please_select_a_task_type);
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

        // As in editTask, any timeCompare result below 3 is rejected, so a task is only created
        // when the comparison yields 3 or more.
        if (DateUtils.timeCompare(detailsInfo.getStartTime(), detailsInfo.getEndTime()) < 3) {
            T.s(R.string.str_end_time_must_be_greater_than_start_time);
            return;
        }

        // The message depends on sourceType: 1 gets the text-content prompt, 2 the music prompt,
        // and every other value the radio-channel prompt.
        if (detailsInfo.getSoundIds() == null || "".equals(detailsInfo.getSoundIds())) {
            if (sourceType == 1) {
                T.s(R.string.str_please_select_text_content);
            } else if (sourceType == 2) {
                T.s(R.string.str_please_select_a_music_song);
            } else {
                T.s(R.string.str_please_select_a_radio_channel);
            }
            return;
        }

        // At least one of deviceIds and codes must be non-empty; either one alone is enough.
        if ((detailsInfo.getDeviceIds() == null || "".equals(detailsInfo.getDeviceIds())) &&
                (detailsInfo.getCodes() == null || "".equals(detailsInfo.getCodes()))) {
            T.s(R.string.str_please_select_broadcast_range);
            return;
        }

        // Only taskType 2 requires playset, and only an empty string is rejected here; a null
        // playset passes.
        if (detailsInfo.getTaskType() == 2 && "".equals(detailsInfo.getPlayset())) {
            T.s(R.string.str_please_select_a_recurring_date);
            return;
        }

        // Progress is shown once validation is done, so an invalid form never shows the progress
        // indicator.
        view.showProgress();

        // As on edit, only music and recordings keep their own play mode, set before it is read.
        if (sourceType != 2 && sourceType != 5) {
            detailsInfo.setPlayMode(1);
        }

        // Unlike editTask, the whole request body is built in this builder, so the fields that are
        // always sent and the optional ones go out in one params call.
        Params.Builder params = Params.newBuilder();
        params.add("taskName", detailsInfo.getTaskName());
        params.add("taskType", detailsInfo.getTaskType());
        params.add("playset", detailsInfo.getPlayset());
        params.add("startTime", detailsInfo.getStartTime());
        params.add("endTime", detailsInfo.getEndTime());
        params.add("playVolume", detailsInfo.getPlayVolume());
        params.add("soundIds", detailsInfo.getSoundIds());
        params.add("playCount", detailsInfo.getPlayCount());
        params.add("playMode", detailsInfo.getPlayMode());
        params.add("sourceType", sourceType);

        // A taskPlanId of 0 is treated as no plan, and the parameter is left out rather than sent
        // as 0.
        if (detailsInfo.getTaskPlanId() != 0) {
            params.add("taskPlanId", detailsInfo.getTaskPlanId());
        }

        if (detailsInfo.getDeviceIds() != null && !"".equals(detailsInfo.getDeviceIds())) {
            params.add("deviceIds", detailsInfo.getDeviceIds());
        }

        if (detailsInfo.getCodes() != null && !"".equals(detailsInfo.getCodes())) {
            params.add("codes", detailsInfo.getCodes());
        }

        addTask = Kalle.post(API.ADD_TASK)
                .addHeader("token", LocalData.getToken())
                .params(params.build())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // Success is reported to the view only for body code 1000; other
                                // codes show the server's message instead.
                                view.addTaskSuccess();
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
     * Handles that were never set are null and are skipped, so this can be called before any
     * request has been made.
     */
    public void cancelRequest() {
        if (editTask != null) {
            editTask.cancel();
        }
        if (taskDetails != null) {
            taskDetails.cancel();
        }
        if (addTask != null) {
            addTask.cancel();
        }
        if (allPlan != null) {
            allPlan.cancel();
        }
    }
}
