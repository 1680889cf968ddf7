package com.zaltefen.wongalaundryuser.utills;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zaltefen.wongalaundryuser.activity.LoginActivity_;
import com.zaltefen.wongalaundryuser.custom.FastSave;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class Utility {

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Runs when an authorized call answers 201 (session ended): forgets the stored session and
     * opens the login screen as a fresh task. The context may be a plain Context, hence NEW_TASK.
     */
    public static void doLogout(Context context) {
        FastSave.getInstance().clearSession();
        Intent intent = new Intent(context, LoginActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    // Display height in pixels.
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    // Fetches the Firebase token and stores it as the device token sent at login.
    public static void displayFirebaseRegId(Context context) {
        String regId = FirebaseInstanceId.getInstance().getToken();
        if (!TextUtils.isEmpty(regId)) {
            FastSave.getInstance().saveString(Constant.DEVICE_TOKEN, regId);
        }
    }

    // Upper-cases the first character and keeps the rest; null or "" come back unchanged.
    public static String capitaliseOnlyFirstLetter(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    // Multipart part carrying the image file at filePath under partName.
    public static MultipartBody.Part prepareFilePart(Context context, String partName, String filePath) {
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestBody);
    }
}
