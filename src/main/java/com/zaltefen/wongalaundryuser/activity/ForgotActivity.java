/*
 * Checks that an e-mail was entered, sends it to the forgot-password endpoint, and on success
 * closes the screen and shows the server's message. Submit is disabled while a request is in
 * flight and is re-enabled in both callbacks, as the progress dialog is hidden in both. With no
 * connection, NoInternetDialog's retry code 1 calls txtSubmit again, which reads the field afresh.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.NoInternetDialog;
import com.zaltefen.wongalaundryuser.interfaces.tryAgain;
import com.zaltefen.wongalaundryuser.model.ForgotPasswordModel;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.utills.Utility;
import com.zaltefen.wongalaundryuser.utills.VLogger;
import com.zaltefen.wongalaundryuser.utills.Validator;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server to reset the password of an e-mail and goes back to Login. Start
 * ForgotActivity_, which binds the views and the submit click and calls init.
 */
@EActivity(R.layout.activity_forgot)
public class ForgotActivity extends BaseActivity implements tryAgain {

    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.txtTitle)
    TextView txtTitle;
    @ViewById(R.id.edtEmail)
    EditText edtEmail;
    @ViewById(R.id.txtSubmit)
    TextView txtSubmit;

    @AfterViews
    public void init() {
        // The toolbar needs toolbar, txtTitle and imgBack, so it can only be set up once the views
        // are bound.
        setupToolbar(getResources().getString(R.string.forgot_password_title));
    }

    @Click
    public void txtSubmit() {
        ForgotPassword();
    }

    private void setupToolbar(String title) {
        setSupportActionBar(toolbar);
        txtTitle.setText(title);
        // The back icon acts like the system back, which returns to the previous screen.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The action bar title is blanked and its home button turned off, because the title is
        // shown in txtTitle and back is handled by imgBack.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
    }

    public void ForgotPassword() {
        VLogger.infoLog("-->FORGOT PASSWORD<--");
        // Validator.validateString gates the request; if it fails, the e-mail-required toast is
        // shown and nothing is sent.
        if (Validator.validateString(edtEmail.getText().toString())) {
            if (Utility.checkInternetConnection(this)) {
                // Disabling submit keeps a second tap from sending another request while this one
                // is pending.
                txtSubmit.setEnabled(false);
                messageUtil.showProgressDialog(this);

                Map<String, String> params = new HashMap<>();
                params.put("email", edtEmail.getText().toString());
                Log.e("ForgotActivity  ", "FORGOT PASS Input Param  :  " + params.toString());

                // Uses the API client without authorization, unlike the cart's calls.
                RestClient.ApiClient.getApiInterface().ForgotPassword(params).enqueue(new Callback<ForgotPasswordModel>() {
                    @Override
                    public void onResponse(Call<ForgotPasswordModel> call, Response<ForgotPasswordModel> response) {
                        txtSubmit.setEnabled(true);
                        messageUtil.hideProgressDialog();
                        // Only a 200 is looked at; any other code just re-enables submit and
                        // closes the dialog.
                        if (response.code() == 200) {
                            Log.e("ForgotActivity   ", "FORGOT PASS Response  :  " + response.body().toString());
                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                // finish() closes the screen, and the success toast is then shown
                                // with the server's message.
                                finish();
                                messageUtil.showSuccessToast(response.body().getMessage());
                            }
                            if (response.body().getStatus().equalsIgnoreCase("error")) {
                                messageUtil.showMessageDialog(response.body().getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ForgotPasswordModel> call, Throwable t) {
                        txtSubmit.setEnabled(true);
                        Log.e("ForgotActivity   ", "FORGOT PASS Failure  :  " + t.getLocalizedMessage());
                        messageUtil.hideProgressDialog();
                        messageUtil.showMessageDialog(t.getLocalizedMessage());
                    }
                });
            } else {
                new NoInternetDialog(this, this, 1).show(getSupportFragmentManager(), "");
            }
        } else {
            messageUtil.showErrorToast(getResources().getString(R.string.email_required));
        }
    }

    @Override
    public void tryAgain(int retryCode) {
        // Codes other than 1 are ignored.
        if (retryCode == 1) {
            txtSubmit();
        }
    }
}
