/*
 * Confirm and cancel callbacks for a dialog; confirm also receives the entered text.
 */
package com.cymerex.app.mvp.contract;

import android.content.DialogInterface;

public interface OnDialogClickListener {

    void onConfirm(DialogInterface dialog, String content);

    void onCancel(DialogInterface dialog);

}
