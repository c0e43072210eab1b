/*
 * Shows a dialog with the alert_processo layout over the given Activity and closes it again. Only
 * one dialog is held at a time.
 */
package com.ralnoRa.pdv.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;

import com.ralnoRa.pdv.R;

/**
 * The loading dialog shown while a sale, a sync or an NFC-e runs (layout alert_processo).
 */
public class AlertProgress {

    private final Activity activity;
    private AlertDialog dialog;

    public AlertProgress(Activity activity) {
        this.activity = activity;
    }

    public void startLoadingDialog() {
        // A second call while the dialog is showing returns here instead of stacking another
        // dialog.
        if (dialog != null && dialog.isShowing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(LayoutInflater.from(activity).inflate(R.layout.alert_processo, null));
        // Back presses and taps outside do not close it; only dismissDialog does.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Closes the dialog if it is showing; safe to call when it never opened.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
