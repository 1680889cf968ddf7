package com.zaltefen.wongalaundryuser.utills;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.zaltefen.wongalaundryuser.R;

/**
 * Toasts, message dialogs and the progress dialog of a screen. BaseActivity.messageUtil is static
 * and replaced by every new screen, so the progress dialog is static too: any instance hides the
 * one that is showing.
 */
public class MessageUtil {

    private static ProgressDialog progressDialog;
    private final Activity activity;

    public MessageUtil(Activity activity) {
        this.activity = activity;
    }

    // One dialog at a time, even when several requests start together.
    public void showProgressDialog(Context context) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = ProgressDialog.show(context, null, "Please wait...", true, false);
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void showErrorToast(String message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    public void showSuccessToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public void showInformationToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    private void showToast(String message, int duration) {
        Toast.makeText(activity.getApplicationContext(), message, duration).show();
    }

    // A message with an OK button.
    public void showMessageDialog(String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public void showMessage(String message) {
        showMessageDialog(message);
    }
}
