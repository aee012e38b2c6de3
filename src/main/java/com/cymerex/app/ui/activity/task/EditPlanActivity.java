/*
 * Screen that either creates a new task plan or edits an existing one, chosen by whether the
 * launching intent carries any extras. In edit mode the presenter loads the plan, and
 * getPlanDetailsSuccess makes the result the working planDetailsInfo. In add mode an empty
 * PlanDetailsInfo is created at once. The name dialog, the two date pickers and the remark box
 * each write into planDetailsInfo, and the save button passes that object to the presenter's
 * editPlan or addPlan. Each success callback shows a toast, posts an EventBus event and closes the
 * activity.
 */
package com.cymerex.app.ui.activity.task;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cymerex.app.R;
import com.cymerex.app.event.AddPlanSuccessEvent;
import com.cymerex.app.event.UpPlanInfoEvent;
import com.cymerex.app.mvp.contract.OnInputDialogClickListener;
import com.cymerex.app.mvp.contract.task.EditPlanContact;
import com.cymerex.app.mvp.model.PlanDetailsInfo;
import com.cymerex.app.mvp.presenter.task.EditPlanPresenter;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.utils.DateUtils;
import com.cymerex.app.utils.DialogUtils;
import com.cymerex.app.utils.T;

import org.greenrobot.eventbus.EventBus;

/**
 * 新增和编辑任务规划的页面
 */
public class EditPlanActivity extends BaseActivity implements EditPlanContact.View {

    @BindView(R.id.tool_left)
    ImageView toolLeft;
    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.tool_right)
    ImageView toolRight;
    @BindView(R.id.tv_plan_name)
    TextView tvPlanName;
    @BindView(R.id.layout_plan_name)
    LinearLayout layoutPlanName;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.layout_start_time)
    LinearLayout layoutStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.layout_end_time)
    LinearLayout layoutEndTime;
    @BindView(R.id.et_remark)
    AppCompatEditText etRemark;
    @BindView(R.id.tv_remark_text_length)
    TextView tvRemarkTextLength;
    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * Maximum remark length in characters; it is used both to trim the remark and to work out the
     * remaining count shown beside it.
     */
    private final int remarkMaxLen = 200;
    /**
     * Built during field initialisation with this activity as its view, so the presenter can call
     * back the success and progress methods below.
     */
    private EditPlanPresenter presenter = new EditPlanPresenter(this);

    /**
     * The plan being built or edited. In edit mode it stays null until getPlanDetailsSuccess runs,
     * so each input handler checks it first; a date picked before then is shown on screen but not
     * stored.
     */
    private PlanDetailsInfo planDetailsInfo;
    /**
     * Set true whenever the intent has any extras bundle at all, whichever keys it holds.
     */
    private boolean isEdit = false;
    //要修改的planId
    private int planId;
    //要修改的任务位置
    private int position;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, so a bundle without this key still enters
            // edit mode with id 0.
            planId = bundle.getInt("extra_data_id");
            isEdit = true;
        }
        if (isEdit) {
            toolTitle.setText(getString(R.string.str_edit_plan));
            // bundle cannot be null here, because isEdit only becomes true inside the bundle !=
            // null branch.
            position = bundle.getInt("extra_position");
            presenter.getPlanDetails(planId);
        } else {
            toolTitle.setText(getString(R.string.str_add_plan));
            planDetailsInfo = new PlanDetailsInfo();
        }

        // The counter shows characters remaining, so it starts at the full limit, 200.
        tvRemarkTextLength.setText(String.valueOf(remarkMaxLen));
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Pasting 250 characters deletes positions 200 to 250, leaving 200, and the
                // counter shows 0. The delete fires this watcher again, and on that pass the
                // length is within the limit, so nothing more is removed.
                if (!TextUtils.isEmpty(editable) && editable.length() > remarkMaxLen) {
                    editable.delete(remarkMaxLen, editable.length());
                }
                // For example, a 35-character remark shows 200 - 35 = 165.
                tvRemarkTextLength.setText(String.valueOf(remarkMaxLen - editable.length()));
                // The null check covers edit mode before loading. When getPlanDetailsSuccess sets
                // the text, this runs after planDetailsInfo has been assigned, so the loaded
                // description is copied back, trimmed to 200 if longer.
                if (planDetailsInfo != null) {
                    planDetailsInfo.setDescription(editable.toString());
                }
            }
        });
        initStartTime();
        initEndTime();
    }

    private TimePickerView pvStartTime;

    /**
     * Builds a date-only picker: the setType flags turn on year, month and day and turn off hour,
     * minute and second. It attaches to the activity's content view.
     */
    private void initStartTime() {
        pvStartTime = new TimePickerBuilder(this, (date, view) -> {
            // The view handed to show() comes back here, so this is tvStartTime.
            TextView tv = (TextView) view;
            tv.setText(DateUtils.dayToStr(date));
            if (planDetailsInfo != null) {
                // Only the day is picked, so the stored start time is padded to the first second
                // of that day.
                planDetailsInfo.setStartTime(DateUtils.dayToStr(date) + " 00:00:00");
            }
        }).setTimeSelectChangeListener(date -> Log.i("pvTime", "onTimeSelectChanged"))
                .setType(new boolean[]{true, true, true, false, false, false})
                .addOnCancelClickListener(v -> Log.i("pvTime", "onCancelClickListener"))
                .setSubmitText(getString(R.string.str_confirm))
                .setCancelText(getString(R.string.str_cancel))
                .setSubmitColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setCancelColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
    }

    private TimePickerView pvEndTime;

    /**
     * Same picker setup as initStartTime, but the callback writes the end time.
     */
    private void initEndTime() {
        pvEndTime = new TimePickerBuilder(this, (date, view) -> {
            TextView tv = (TextView) view;
            tv.setText(DateUtils.dayToStr(date));
            if (planDetailsInfo != null) {
                // The end time is padded to the last second of the chosen day, so the plan's range
                // includes that whole day.
                planDetailsInfo.setEndTime(DateUtils.dayToStr(date) + " 23:59:59");
            }
        }).setTimeSelectChangeListener(date -> Log.i("pvTime", "onTimeSelectChanged"))
                .setType(new boolean[]{true, true, true, false, false, false})
                .addOnCancelClickListener(v -> Log.i("pvTime", "onCancelClickListener"))
                .setSubmitText(getString(R.string.str_confirm))
                .setCancelText(getString(R.string.str_cancel))
                .setSubmitColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setCancelColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_edit_plan;
    }

    /**
     * Receives clicks forwarded by the generated binding class for these five ids.
     */
    @OnClick({R.id.tool_left, R.id.layout_plan_name,
            R.id.layout_start_time, R.id.layout_end_time, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tool_left:
                finish();
                break;
            case R.id.layout_plan_name:
                // In edit mode before the details arrive, tapping the name does nothing.
                if (planDetailsInfo == null) {
                    break;
                }
                // The dialog is prefilled with the current name; on confirm, both the label and
                // the model take the entered text.
                DialogUtils.showInputDialog(this, getString(R.string.str_plan_name),
                        getString(R.string.str_input_plan_name), planDetailsInfo.getTaskPlanName(),
                        20, new OnInputDialogClickListener() {
                            @Override
                            public void onConfirm(AlertDialog dialog, String content) {
                                tvPlanName.setText(content);
                                planDetailsInfo.setTaskPlanName(content);
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(AlertDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                break;
            case R.id.layout_start_time:
                // Passing tvStartTime makes it the view the picker callback fills in.
                pvStartTime.show(tvStartTime);
                break;
            case R.id.layout_end_time:
                pvEndTime.show(tvEndTime);
                break;
            case R.id.btn_save:
                if (isEdit) {
                    presenter.editPlan(planDetailsInfo);//编辑
                } else {
                    presenter.addPlan(planDetailsInfo);//新增
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void editPlanSuccess() {
        T.s(getString(R.string.str_save_success));
        if (planDetailsInfo != null) {
            // The event carries the list position received in the intent, together with the plan's
            // id, name and dates as they are now.
            EventBus.getDefault().post(new UpPlanInfoEvent(position, planDetailsInfo.getTaskPlanId(),
                    planDetailsInfo.getTaskPlanName(), planDetailsInfo.getStartTime(), planDetailsInfo.getEndTime()));
        }
        finish();
    }

    @Override
    public void addPlanSuccess() {
        T.s(getString(R.string.str_add_plan_success));
        EventBus.getDefault().post(new AddPlanSuccessEvent());
        finish();
    }

    @Override
    public void getPlanDetailsSuccess(PlanDetailsInfo info) {
        // Every later edit is written into this loaded instance, which is also what editPlan and
        // UpPlanInfoEvent use.
        planDetailsInfo = info;
        tvPlanName.setText(info.getTaskPlanName());
        tvStartTime.setText(info.getStartTime());
        tvEndTime.setText(info.getEndTime());
        // Setting the text fires the remark watcher, which updates the counter and the
        // description.
        if (info.getDescription() != null) {
            etRemark.setText(info.getDescription());
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog(false);
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
    }

    @Override
    protected void onProDialogBack() {
        // When the progress dialog is backed out of, the presenter is told to cancel the pending
        // request.
        super.onProDialogBack();
        presenter.cancelReq();
    }
}
