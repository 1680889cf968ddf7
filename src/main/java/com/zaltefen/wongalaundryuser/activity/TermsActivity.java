/*
 * Shows a terms-and-conditions page whose text and title are fetched from the server. Once the
 * views are bound, init starts getCMSData. Without a connection, getCMSData shows a retry dialog
 * whose callback, tryAgain, runs the fetch again; otherwise it posts an asynchronous request. The
 * Retrofit callback then fills txtDesc and, through setupToolbar, the title, or shows the server's
 * message or the failure's message.
 */
package com.zaltefen.wongalaundryuser.activity;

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
import com.zaltefen.wongalaundryuser.model.TermsResponse.GetTermsResponse;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.utills.Utility;
import com.zaltefen.wongalaundryuser.utills.VLogger;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields below are filled from the activity_terms layout before init runs; reading them
 * earlier gives null.
 */
@EActivity(R.layout.activity_terms)
public class TermsActivity extends BaseActivity implements tryAgain {
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.txtTitle)
    TextView txtTitle;
    @ViewById(R.id.txtDesc)
    TextView txtDesc;

    @AfterViews
    public void init() {
        getCMSData();
    }

    /**
     * Called only after a successful fetch, so the title and the back button handler appear once
     * the content has arrived; the argument is the first item's title.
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
            // The action bar's own title and home button are switched off so that the layout's
            // txtTitle and imgBack stand in for them.
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
    }

    /**
     * The progress dialog shown here is hidden on both the response path and the failure path, so
     * each request opens and closes it once.
     */
    public void getCMSData() {
        VLogger.infoLog("-->GET CMS DATA<--");
        if (Utility.checkInternetConnection(TermsActivity.this)) {
            messageUtil.showProgressDialog(this);
            Map<String, String> param = new HashMap<>();
            // The "type" parameter selects the terms_conditions entry of the CMS request.
            param.put("type", "terms_conditions");
            Call<GetTermsResponse> getTermsResponseCall = RestClient.ApiClient.getApiInterface().getTermsData(param);
            // enqueue runs the call off the main thread and delivers both callbacks back on it, so
            // views can be touched inside them.
            getTermsResponseCall.enqueue(new Callback<GetTermsResponse>() {
                @Override
                public void onResponse(Call<GetTermsResponse> call, Response<GetTermsResponse> response) {
                    messageUtil.hideProgressDialog();
                    Log.e("UserProfileActivity   ", "GET CMS DATA Response  :  " + response.body());
                    // A reply that is not 2xx has no body, and the page stays empty.
                    if (response.body() == null) {
                        return;
                    }
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        // Html.fromHtml turns the markup in the first item's description into
                        // styled text, e.g. bold tags render as bold rather than as literal tags.
                        txtDesc.setText(Html.fromHtml(response.body().getData().get(0).getDescription()));
                        setupToolbar(response.body().getData().get(0).getTitle());

                    } else if (response.body().getStatus().equalsIgnoreCase("error")) {
                        // Any status other than "success", including "error", shows the body's
                        // message in a dialog and leaves the page empty.
                        messageUtil.showMessageDialog(response.body().getMessage());
                    } else {
                        messageUtil.showMessageDialog(response.body().getMessage());
                    }
                }

                @Override
                public void onFailure(Call<GetTermsResponse> call, Throwable t) {
                    Log.e("UserProfileActivity   ", "GET CMS DATA Failure  :  " + t.getLocalizedMessage());
                    messageUtil.hideProgressDialog();
                    // When the request fails without a response, the throwable's localized message
                    // is shown as it is.
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });
        } else {
            // The activity is passed as the tryAgain listener together with retry code 1, the code
            // that tryAgain checks for.
            new NoInternetDialog(TermsActivity.this, this, 1).show(getSupportFragmentManager(),
                    "");
        }
    }

    @Override
    public void tryAgain(int retryCode) {
        // Codes other than 1 are ignored, so only this code leads to a new fetch.
        if (retryCode == 1)
            getCMSData();
    }
}
