/*
 * Same confirm and cancel callbacks, but typed to AlertDialog instead of DialogInterface.
 */
package com.cymerex.app.mvp.contract;

import android.app.AlertDialog;

public interface OnInputDialogClickListener {

    void onConfirm(AlertDialog dialog, String content);

    void onCancel(AlertDialog dialog);

}
