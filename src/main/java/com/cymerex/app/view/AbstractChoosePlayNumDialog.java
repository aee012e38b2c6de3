/*
 * Bottom-anchored chooser for a play count, either one of the presets 1, 2 and 3 or a custom
 * number in tvPlayNum that the less and add buttons change. playNum holds the current choice, and
 * 0 means nothing is chosen. Each click updates playNum and then calls check to redraw the
 * indicators. Confirm refuses 0; any other value goes to the subclass's confirm, and then the
 * dialog closes.
 */
package com.cymerex.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cymerex.app.R;
import com.cymerex.app.mvp.model.ChooseInfo;
import com.cymerex.app.ui.adapter.choose.ChooseAdapter;
import com.cymerex.app.utils.T;

import java.util.List;

/**
 * 播放次数选择弹框
 */
public abstract class AbstractChoosePlayNumDialog extends Dialog implements View.OnClickListener {
    /**
     * activity
     */
    private Activity activity;
    /**
     * 标题
     */
    private String title;
    /**
     * 播放次数
     */
    private int playNum;
    /**
     * 列表数据
     */
    private List<ChooseInfo> datas;
    /**
     * 选择列表适配器
     */
    private ChooseAdapter chooseAdapter;

    /**
     * Kept as fields because check redraws them on every click; check only works after onCreate
     * has assigned them.
     */
    private ImageView ivSelectStatus1;
    private ImageView ivSelectStatus2;
    private ImageView ivSelectStatus3;
    private TextView tvPlayNum;
    private TextView tvCustomize;

    /**
     * 播放次数选择弹框
     */
    public AbstractChoosePlayNumDialog(Activity activity, String title, int playNum) {
        super(activity, R.style.ActionSheetDialogStyle);
        this.title = title;
        this.activity = activity;
        this.playNum = playNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_play_num);

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvConfirm = findViewById(R.id.tv_confirm_tag);
        LinearLayout layoutPlayNum1 = findViewById(R.id.layout_play_num_1);
        LinearLayout layoutPlayNum2 = findViewById(R.id.layout_play_num_2);
        LinearLayout layoutPlayNum3 = findViewById(R.id.layout_play_num_3);
        LinearLayout layoutPlayNum4 = findViewById(R.id.layout_play_num_4);
        ivSelectStatus1 = findViewById(R.id.iv_select_status_1);
        ivSelectStatus2 = findViewById(R.id.iv_select_status_2);
        ivSelectStatus3 = findViewById(R.id.iv_select_status_3);
        tvPlayNum = findViewById(R.id.tv_play_num);
        tvCustomize = findViewById(R.id.tv_customize);
        TextView tvPlayNumLess = findViewById(R.id.tv_play_num_less);
        TextView tvPlayNumAdd = findViewById(R.id.tv_play_num_add);
        tvTitle.setText(title);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        layoutPlayNum1.setOnClickListener(this);
        layoutPlayNum2.setOnClickListener(this);
        layoutPlayNum3.setOnClickListener(this);
        layoutPlayNum4.setOnClickListener(this);
        tvPlayNumLess.setOnClickListener(this);
        tvPlayNumAdd.setOnClickListener(this);
        // Sets the starting state from the constructor value: 1 to 3 check a preset, 0 selects
        // nothing, and any other value (e.g. 5) is written into the custom counter and highlights
        // the custom option.
        switch (playNum) {
            case 1:
                check(1);
                break;
            case 2:
                check(2);
                break;
            case 3:
                check(3);
                break;
            case 0:
                break;
            default:
                tvPlayNum.setText(String.valueOf(playNum));
                check(4);
                break;
        }
        setViewLocation();
        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置弹框位置
     */
    private void setViewLocation() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.x = 0;
        layoutParams.y = screenHeight;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(layoutParams);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_play_num_1:
                playNum = 1;
                check(1);
                break;
            case R.id.layout_play_num_2:
                playNum = 2;
                check(2);
                break;
            case R.id.layout_play_num_3:
                playNum = 3;
                check(3);
                break;
            case R.id.layout_play_num_4:
                // Choosing the custom row takes whatever number the counter shows; text that is
                // not a number makes parseInt throw NumberFormatException.
                playNum = Integer.parseInt(tvPlayNum.getText().toString().trim());
                check(4);
                break;
            case R.id.tv_play_num_less:
                // Decrement stops at 1, so 2 becomes 1 and 1 stays 1; it also selects the custom
                // option.
                int less = Integer.parseInt(tvPlayNum.getText().toString().trim());
                if (less > 1) {
                    less--;
                }
                playNum = less;
                tvPlayNum.setText(String.valueOf(less));
                check(4);
                break;
            case R.id.tv_play_num_add:
                int add = Integer.parseInt(tvPlayNum.getText().toString().trim());
                // Increment stops at 999, so 998 becomes 999 and 999 stays; a larger starting
                // value such as 1200 is kept unchanged.
                if (add < 999) {
                    add++;
                }
                playNum = add;
                tvPlayNum.setText(String.valueOf(add));
                check(4);
                break;
            case R.id.tv_confirm_tag:
                // 0 is the "nothing chosen" value, so confirm shows a prompt with the title and
                // keeps the dialog open.
                if (playNum == 0) {
                    T.s("请选择" + title);
                    return;
                }
                confirm(playNum);
                cancel();
                break;
            case R.id.tv_cancel:
                cancel();
                break;
        }
    }

    /**
     * Resets all three preset icons to the unchecked image and the custom label to black, then
     * highlights only the given index; 4 recolors the custom label with colorPrimary, and any
     * other value leaves everything reset.
     */
    private void check(int index) {
        ivSelectStatus1.setImageResource(R.drawable.btn_check_n);
        ivSelectStatus2.setImageResource(R.drawable.btn_check_n);
        ivSelectStatus3.setImageResource(R.drawable.btn_check_n);
        tvCustomize.setTextColor(ContextCompat.getColor(activity, R.color.color_black));
        switch (index) {
            case 1:
                ivSelectStatus1.setImageResource(R.drawable.btn_check_y);
                break;
            case 2:
                ivSelectStatus2.setImageResource(R.drawable.btn_check_y);
                break;
            case 3:
                ivSelectStatus3.setImageResource(R.drawable.btn_check_y);
                break;
            case 4:
                tvCustomize.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                break;
            default:
        }
    }

    /**
     * Receives the chosen non-zero count just before the dialog closes.
     */
    protected abstract void confirm(int playNum);
}
