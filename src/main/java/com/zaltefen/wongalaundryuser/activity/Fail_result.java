/*
 * Shows a fixed failure layout; goBack closes it and has the single View parameter that layout
 * onClick handlers need.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zaltefen.wongalaundryuser.R;

public class Fail_result extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fail_result);
    }

    public void goBack(View view) {
        finish();
    }
}
