/*
 * Shows a progress dialog that can't be cancelled, and closes it on request; showdialog returns
 * this so the call can be chained and the instance kept for closedialog.
 */
package com.tx.addcontact.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The waiting dialog shown while a request or an upload runs.
 */
public class Showbuffer {

    private ProgressDialog dialog;

    public Showbuffer showdialog(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCancelable(false);
        dialog.show();
        return this;
    }

    public void closedialog() {
        // Harmless when called before showdialog or after the dialog is already gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
