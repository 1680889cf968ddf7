/*
 * Shows about-us text fetched from the CMS endpoint, with links to the FAQ and terms screens.
 * onCreate sets the layout, finds each view by hand, wires the two links and the toolbar, and then
 * calls getCMSData. getCMSData shows a progress dialog, posts type "about_us", fills the title and
 * description from the reply, and shows the server's message when the status is not success. With
 * no connection it opens a NoInternetDialog with retry code 1, and tryAgain sends that code back
 * into getCMSData.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.NoInternetDialog;
import com.zaltefen.wongalaundryuser.interfaces.tryAgain;
import com.zaltefen.wongalaundryuser.model.AboutUsModel;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.utills.Utility;
import com.zaltefen.wongalaundryuser.utills.VLogger;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The about page, with links on to the FAQ and the terms. The dashboard starts this class itself
 * (no generated subclass), so it sets its layout and finds its views in onCreate.
 */
public class AboutUsActivity extends BaseActivity implements tryAgain {

    Toolbar toolbar;
    ImageView imgBack;
    TextView txtTitle;
    TextView txtDesc;
    TextView txtFaq;
    TextView txtTerms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls, which find nothing without it.
        setContentView(R.layout.activity_about_us);
        toolbar = findViewById(R.id.toolbar);
        imgBack = findViewById(R.id.imgBack);
        txtTitle = findViewById(R.id.txtTitle);
        txtDesc = findViewById(R.id.txtDesc);
        txtFaq = findViewById(R.id.txtFaq);
        txtTerms = findViewById(R.id.txtTerms);
        txtFaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startActivity without finish keeps this page on the back stack under the FAQ
                // screen.
                startActivity(new Intent(AboutUsActivity.this, FaqActivity_.class));
            }
        });
        txtTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AboutUsActivity.this, TermsActivity_.class));
            }
        });
        // The title starts as the about_us string; a successful getCMSData replaces it with the
        // server's title.
        setupToolbar(getResources().getString(R.string.about_us));
        getCMSData();
    }

    /**
     * The toolbar becomes the action bar, but its own title and home button are blanked, so only
     * txtTitle and imgBack show, and imgBack acts like the back key.
     */
    private void setupToolbar(String strTitle) {
        setSupportActionBar(toolbar);
        txtTitle.setText(strTitle);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
    }

    public void getCMSData() {
        VLogger.infoLog("-->GET CMS DATA<--");
        if (Utility.checkInternetConnection(AboutUsActivity.this)) {
            // The dialog is hidden first in both callbacks, so it closes whether the call returns
            // or fails.
            messageUtil.showProgressDialog(this);
            Map<String, String> param = new HashMap<>();
            param.put("type", "about_us");
            RestClient.ApiClient.getApiInterface().getCMSData(param).enqueue(new Callback<AboutUsModel>() {
                @Override
                public void onResponse(Call<AboutUsModel> call, Response<AboutUsModel> response) {
                    messageUtil.hideProgressDialog();
                    Log.e("AboutUsActivity   ", "GET CMS DATA Response  :  " + response.body());
                    // A reply that is not 2xx has no body, and the page stays empty.
                    if (response.body() == null) {
                        return;
                    }
                    // The status is compared ignoring case, so "Success" also counts; any other
                    // status shows the server's message in a dialog.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        // Only the first data entry is shown; its description is HTML.
                        txtTitle.setText(response.body().getData().get(0).getTitle());
                        txtDesc.setText(Html.fromHtml(response.body().getData().get(0).getDescription()));
                    } else {
                        messageUtil.showMessageDialog(response.body().getMessage());
                    }
                }

                @Override
                public void onFailure(Call<AboutUsModel> call, Throwable t) {
                    // onFailure covers requests that never produced a usable reply, such as a
                    // network error; its message goes straight to a dialog.
                    Log.e("AboutUsActivity   ", "GET CMS DATA Failure  :  " + t.getLocalizedMessage());
                    messageUtil.hideProgressDialog();
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });
        } else {
            // Retry code 1 comes back through tryAgain below.
            new NoInternetDialog(AboutUsActivity.this, this, 1).show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void tryAgain(int retryCode) {
        // Only code 1 is used on this screen; any other code does nothing.
        if (retryCode == 1)
            getCMSData();
    }
}
