package com.veldanix.goodnight;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One app-wide loading dialog: show replaces any dialog still open, dismiss closes it.
 */
public class Progressdialog {
    private static ProgressDialog dialog;

    public static void show(Context context, String title, String message) {
        // Closes any dialog still open, so repeated calls to show leave only one.
        dismiss();
        // Not cancelable: back does not close it, and only dismiss does.
        dialog = ProgressDialog.show(context, title, message, true, false);
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
