/*
 * Keeps at most one app-wide progress dialog in a static field, so a show call while one is open
 * does nothing. The field is cleared on hideLoading, on any dismissal through the listener, and
 * before each show when the dialog's Activity is finishing. Clearing it lets the next show build a
 * fresh dialog for the current screen.
 */
package com.zentaria.irecruit.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

public class LoadingDialogHelper {

    private static ProgressDialog progressDialog;

    public static void showLoading(Context context) {
        releaseDeadDialog();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("努力加载中，请稍后");
            progressDialog.show();
            // The listener is attached after show(). Clearing the field here also covers a
            // dismissal by back key or outside touch, not only hideLoading.
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    progressDialog = null;
                }
            });
        }
    }

    public static void showLoadingCancelable(Context context,boolean cancelable) {
        releaseDeadDialog();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("努力加载中，请稍后");
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    progressDialog = null;
                }
            });
        }
    }


    private static void releaseDeadDialog() {
        if (progressDialog == null) {
            return;
        }
        // Unwraps ContextWrapper layers, such as a theme wrapper, until it reaches an Activity or
        // a context that is not a wrapper.
        Context c = progressDialog.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        // This only drops the reference; the old dialog is not dismissed.
        if (c instanceof Activity && ((Activity) c).isFinishing()) {
            progressDialog = null;
        }
    }

    public static void hideLoading() {
        // A dialog that exists but is not showing stays referenced here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

    }


}
