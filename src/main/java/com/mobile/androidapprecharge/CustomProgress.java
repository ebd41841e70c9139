/*
 * Keeps one lazily created shared instance. Each showProgress builds a fresh untitled dialog on
 * the given context, and hideProgress dismisses the latest one if it is still showing.
 */
package com.mobile.androidapprecharge;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/** The progress dialog that the screens share: a spinner and a message. */
public class CustomProgress {
    public static CustomProgress customProgress = null;
    private Dialog mDialog;

    public static CustomProgress getInstance() {
        if (customProgress == null) {
            customProgress = new CustomProgress();
        }
        return customProgress;
    }

    public void showProgress(Context context, String message, boolean cancelable) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.progress_dialog);
        TextView tvMessage = mDialog.findViewById(R.id.tvMessage);
        tvMessage.setText(message);
        // Login passes false, so back presses and outside taps cannot close it while a request
        // runs.
        mDialog.setCancelable(cancelable);
        mDialog.show();
    }

    public void hideProgress() {
        // Before any showProgress, or after the dialog is already closed, this does nothing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
