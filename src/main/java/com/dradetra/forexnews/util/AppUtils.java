/*
 * Static helpers for one app-wide progress dialog, logging and a connectivity check. showProgress
 * and dismissProgress share a single static dialog.
 */
package com.dradetra.forexnews.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppUtils {

    private static ProgressDialog progressDialog;

    /**
     * Replaces the stored dialog without dismissing the previous one, so dismissProgress can only
     * close the last one shown.
     */
    public static void showProgress(Context context, String message, boolean CanceledOnTouchOutside, boolean isCancelable){
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(isCancelable);
        progressDialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
        progressDialog.show();
    }

    /**
     * Must follow showProgress; before any call the stored dialog is null.
     */
    public static void dismissProgress(){
        progressDialog.dismiss();
    }

    public static void log(String tag, String msg){
    }

    public static Boolean isNetworkConnected(Context mContext) {
        ConnectivityManager cm =
                (ConnectivityManager) mContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if(activeNetwork==null){
            return false;
        }
        // CONNECTING also counts, so true can come back before the link is usable.
        boolean isConnected = activeNetwork.getState() == NetworkInfo.State.CONNECTED ||
                activeNetwork.getState() == NetworkInfo.State.CONNECTING;

        if (isConnected){
            return true;
        }else {
            return false;
        }
    }

}
