/*
 * Bottom-anchored list chooser; a subclass supplies what confirm does. The constructor keeps the
 * caller's own item and selected-position lists, not copies, and both are changed in place. In
 * single mode, checkedPositionList always holds the one chosen position. In multiple mode, only
 * the items' check flags change until confirm, which then rebuilds checkedPositionList from those
 * flags. Confirm with nothing selected keeps the dialog open; otherwise it calls confirm and
 * closes.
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
import android.widget.TextView;

import com.cymerex.app.R;
import com.cymerex.app.mvp.model.ChooseInfo;
import com.cymerex.app.ui.adapter.choose.ChooseAdapter;
import com.cymerex.app.utils.T;

import java.util.List;

/**
 * 列表选择弹框
 */
public abstract class AbstractChooseDialog extends Dialog implements View.OnClickListener {
    /**
     * activity
     */
    private Activity activity;
    /**
     * 标题
     */
    private String title;
    /**
     * 列表数据
     */
    private List<ChooseInfo> datas;
    /**
     * 选中项位置列表
     */
    private List<Integer> checkedPositionList;
    /**
     * 是否多选
     */
    private boolean isMultiple;
    /**
     * 选择列表适配器
     */
    private ChooseAdapter chooseAdapter;

    /**
     * 列表选择弹框
     */
    public AbstractChooseDialog(Activity activity, String title, List<ChooseInfo> datas, List<Integer> checkedPositionList, boolean isMultiple) {
        // The dialog uses the ActionSheetDialogStyle theme.
        super(activity, R.style.ActionSheetDialogStyle);
        this.title = title;
        this.activity = activity;
        this.datas = datas;
        this.checkedPositionList = checkedPositionList;
        this.isMultiple = isMultiple;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose);

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvConfirm = findViewById(R.id.tv_confirm_tag);
        MaxHeightRecyclerView rvList = findViewById(R.id.rv_list);
        tvTitle.setText(title);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        // 列表选中状态
        for (Integer integer : checkedPositionList) {
            // Sets flags on the caller's ChooseInfo objects, so they stay checked afterwards; a
            // position outside datas throws IndexOutOfBoundsException.
            datas.get(integer).setCheck(true);
        }
        chooseAdapter = new ChooseAdapter(datas);
        rvList.setAdapter(chooseAdapter);
        chooseAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Multiple mode only toggles the tapped item's flag; checkedPositionList is left alone
            // until confirm.
            if (isMultiple) {
                // 列表选中状态， 多选
                if (datas.get(position).isCheck()) {
                    datas.get(position).setCheck(false);
                } else {
                    datas.get(position).setCheck(true);
                }
                // The list is handed back to the adapter so it redraws the changed flags.
                chooseAdapter.setList(datas);
            } else {
                // Single mode unchecks the previous choice and then makes the tapped one the only
                // entry, e.g. [2] then tapping 5 unchecks item 2, checks item 5 and leaves [5];
                // tapping the same item keeps it checked.
                if (checkedPositionList.size() > 0) {
                    // 列表选中状态， 单选
                    datas.get(checkedPositionList.get(0)).setCheck(false);
                }
                datas.get(position).setCheck(true);
                checkedPositionList.clear();
                checkedPositionList.add(position);
                chooseAdapter.setList(datas);
            }
        });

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
        // A y offset equal to the screen height, full width and content height place the dialog
        // along the bottom edge.
        layoutParams.y = screenHeight;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the changed attributes to the dialog's window.
        onWindowAttributesChanged(layoutParams);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm_tag:
                if (isMultiple) {
                    // Rebuilt in index order from the adapter's flags, so it reflects every toggle
                    // made since the dialog opened.
                    checkedPositionList.clear();
                    datas = chooseAdapter.getData();
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).isCheck()) {
                            checkedPositionList.add(i);
                        }
                    }
                }
                // With no selection, a prompt containing the title is passed to T.s and the dialog
                // stays open.
                if (checkedPositionList.size() == 0) {
                    T.s("请选择" + title);
                    return;
                }
                // confirm runs before cancel() and gets the same list object the caller passed in.
                confirm(checkedPositionList);
                cancel();
                break;
            case R.id.tv_cancel:
                cancel();
                break;
        }
    }

    /**
     * 确认事件监听
     */
    protected abstract void confirm(List<Integer> checkedPositionList);
}
