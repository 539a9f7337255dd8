/*
 * A static holder: the two size fields are shared across the process. The helpers wrap showing and
 * hiding a ProgressDialog, a long Toast and an OK-only AlertDialog for any caller with a Context.
 */
package com.dradetra.forexnews.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * The screen's pixel size, recorded by the splash screen, and the app's loader, message and alert.
 */
public class ScreenSize {

    /**
     * Zero until assigned, as static ints start at zero.
     */
    public static int height;
    public static int width;

    public static void showLoader(ProgressDialog progressDialog) {
        progressDialog.show();
    }

    public static void hideLoader(ProgressDialog progressDialog) {
        // The check makes hiding a loader that is not showing do nothing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showAlert(Context context, String title, String message) {
        // The OK button has a null listener, so it only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
