/*
 * Writes info-level messages to the Android log under the tag VLogger.
 */
package com.zaltefen.wongalaundryuser.utills;

import android.util.Log;

public class VLogger {

    public static void infoLog(String message) {
        Log.i("VLogger", message);
    }
}
