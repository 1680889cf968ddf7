package com.zaltefen.wongalaundryuser.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.interfaces.tryAgain;

/**
 * Says there is no internet connection. "Try again" closes it and hands the flag it was made
 * with back to the listener, which repeats the action that flag names.
 */
public class NoInternetDialog extends DialogFragment {

    private tryAgain listener;

    public NoInternetDialog(Context context, tryAgain listener, int flag) {
        this.listener = listener;
        Bundle args = new Bundle();
        args.putInt("flag", flag);
        setArguments(args);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int flag = getArguments().getInt("flag");
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.net_not_available)
                .setMessage("Please check your connection and try again.")
                .setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.tryAgain(flag);
                    }
                })
                .create();
    }
}
