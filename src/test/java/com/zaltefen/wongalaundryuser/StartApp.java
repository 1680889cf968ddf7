/*
 * Opens the activity that the app's manifest marks as launcher under Robolectric and prints the
 * screen as text: the backend's URL, the activity's class, then each visible text, input hint and
 * clickable image in view-tree order.
 */
package com.zaltefen.wongalaundryuser;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (README): the manifest's launcher under Robolectric, against the backend stand-in
 * on 127.0.0.1; prints what the screen shows.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        // The app logs each HTTP exchange; only the screen is printed here.
        java.util.logging.Logger.getLogger("okhttp3.OkHttpClient").setLevel(java.util.logging.Level.OFF);
        // Asks the package manager for the launcher Intent of the app's own package, so the first
        // screen is whatever the manifest declares.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(launcher);
        System.out.println("Backend stand-in: " + backend.url());
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth-first; a view that is not VISIBLE returns here, so its whole subtree is
     * left out.
     */
    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Tested before TextView, of which EditText is a subclass; an input prints as its hint,
        // e.g. [Email ____].
        if (view instanceof EditText) {
            System.out.println("[" + ((EditText) view).getHint() + " ____]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ImageView && view.isClickable()) {
            System.out.println("(image button " + view.getResources().getResourceEntryName(view.getId()) + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
