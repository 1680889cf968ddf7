// Stand-in for com.pedro.library.AutoPermissions (the AutoPermissions library, not served here), a
// Kotlin class called through its Companion. It asks the platform for the permissions that the
// manifest declares and that are not granted yet. The system grants normal permissions at install,
// so these are the dangerous ones.
package com.pedro.library;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class AutoPermissions {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        public void loadActivityPermissions(Activity activity, int requestCode) {
            String[] declared;
            try {
                declared = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            List<String> missing = new ArrayList<>();
            for (String permission : declared) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (!missing.isEmpty()) {
                ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
            }
        }
    }
}
