/*
 * Builds and shows modal AlertDialogs: a confirm dialog with two buttons, a notice dialog with
 * one, a text-input dialog, and a 1 to 24 stepper for play duration. None of them can be cancelled
 * with Back or an outside tap, so each closes only through its buttons. Button clicks are passed
 * to an OnDialogClickListener or OnInputDialogClickListener together with the dialog. The last two
 * dialogs use custom views whose clicks do not dismiss anything by themselves, so those listeners
 * must dismiss the dialog.
 */
package com.cymerex.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.mvp.contract.OnDialogClickListener;
import com.cymerex.app.mvp.contract.OnInputDialogClickListener;

/**
 * 提示窗
 */
public class DialogUtils {

    /**
     * 确认提示框
     */
    public static void showConfirmDialog(Activity activity, String title, String msg, OnDialogClickListener l) {
        // Button labels come from the application context via HT, while showNoticeDialog reads
        // them from the activity. onConfirm always receives "" because there is no input here.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        // 点击屏幕不可取消
        builder.setCancelable(false);
        builder.setPositiveButton(HT.get().getApplication().getString(R.string.str_confirm), (dialog, which) -> l.onConfirm(dialog, ""));
        builder.setNegativeButton(HT.get().getApplication().getString(R.string.str_cancel), (dialog, which) -> l.onCancel(dialog));
        // Standard AlertDialog buttons dismiss the dialog after their callback runs, so the
        // listener does not need to call dismiss.
        builder.show();
    }

    /**
     * 提示框
     */
    public static void showNoticeDialog(Activity v, String title, String msg, OnDialogClickListener l) {
        AlertDialog.Builder builder = new AlertDialog.Builder(v);
        builder.setTitle(title);
        builder.setMessage(msg);
        // 点击屏幕不可取消
        builder.setCancelable(false);
        builder.setPositiveButton(v.getString(R.string.str_confirm), (dialog, which) -> l.onConfirm(dialog, ""));
        builder.show();
    }

    /**
     * 输入框 text 为默认内容, maxLength 是长度, hint 是提示
     */
    public static void showInputDialog(Context context, String title, String hint, String text, int maxLength, OnInputDialogClickListener clickListener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        View dialogView = View.inflate(context, R.layout.dialog_input, null);
        // The created AlertDialog is what listeners receive; the later setView call sets the same
        // inflated view again.
        AlertDialog builder = alertDialog.setView(dialogView).create();
        TextView mTitleTv = dialogView.findViewById(R.id.dialog_title);
        AppCompatEditText mEditTv = dialogView.findViewById(R.id.dialog_input);
        TextView mCancel = dialogView.findViewById(R.id.dialog_cancel);
        TextView mConfirm = dialogView.findViewById(R.id.dialog_confirm);

        mTitleTv.setText(title);
        mEditTv.setHint(hint);
        mEditTv.setText(text);
        // 限制长度
        mEditTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        mCancel.setOnClickListener(v -> clickListener.onCancel(builder));

        mConfirm.setOnClickListener(v -> {
            // Blank or whitespace-only input passes the hint to T.s and returns, leaving the
            // dialog open; otherwise the listener gets the trimmed text.
            if ("".equals(mEditTv.getText().toString().trim())) {
                T.s(hint);
                return;
            }
            clickListener.onConfirm(builder, mEditTv.getText().toString().trim());
        });
        builder.setView(dialogView);
        // 点击周围不关闭
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * 播放时长选择框
     */
    public static void showPlayDurationDialog(Context context, String title, String text, OnInputDialogClickListener clickListener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        View dialogView = View.inflate(context, R.layout.dialog_play_duration, null);
        AlertDialog builder = alertDialog.setView(dialogView).create();

        TextView mTitleTv = dialogView.findViewById(R.id.dialog_title);
        TextView mCancel = dialogView.findViewById(R.id.dialog_cancel);
        TextView mConfirm = dialogView.findViewById(R.id.dialog_confirm);

        TextView mNumKeyLess = dialogView.findViewById(R.id.tv_play_num_less);
        TextView mNumKey = dialogView.findViewById(R.id.tv_play_num);
        TextView mNumKeyAdd = dialogView.findViewById(R.id.tv_play_num_add);


        mTitleTv.setText(title);
        // text must be an integer string, or the first stepper tap throws NumberFormatException
        // from parseInt.
        mNumKey.setText(text);

        mNumKeyLess.setOnClickListener(v -> {
            int num = Integer.parseInt(mNumKey.getText().toString().trim());
            // The lower bound is 1: tapping at 1 leaves it at 1.
            if (num >1) {
                mNumKey.setText(String.valueOf(num - 1));
            }
        });
        mNumKeyAdd.setOnClickListener(v -> {
            int num = Integer.parseInt(mNumKey.getText().toString().trim());
            // The check num <= 23 still allows one more step, so the upper bound is 24: 23 becomes
            // 24, and 24 stays.
            if (num <= 23) {
                mNumKey.setText(String.valueOf(num +1));
            }
        });

        mCancel.setOnClickListener(v -> clickListener.onCancel(builder));
        // The listener receives the count as a trimmed string, not an int, and must dismiss the
        // dialog itself.
        mConfirm.setOnClickListener(v -> clickListener.onConfirm(builder, mNumKey.getText().toString().trim()));

        builder.setView(dialogView);
        // 点击周围不关闭
        builder.setCancelable(false);
        builder.show();
    }


}
