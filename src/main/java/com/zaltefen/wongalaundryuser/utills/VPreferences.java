package com.zaltefen.wongalaundryuser.utills;

import android.content.Context;

import com.zaltefen.wongalaundryuser.custom.FastSave;

/**
 * Created first in BaseActivity.onCreate, so it makes FastSave ready before the activity asks for
 * FastSave.getInstance().
 */
public class VPreferences {

    public VPreferences(Context context) {
        FastSave.init(context.getApplicationContext());
    }
}
