/*
 * Lets a signed-in user change their password from three text fields. After view binding, init
 * sets up the toolbar. A submit click calls ChangePass, which runs validateInput and, if it passes
 * and a connection exists, posts the fields with a bearer token taken from fastSave. Without a
 * connection, a NoInternetDialog opens with retry code 1; it calls back into tryAgain, which
 * reruns the submit. The submit button stays disabled while a request is pending and is re-enabled
 * in both the response and failure callbacks.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.annotation.SuppressLint;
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

@EActivity(R.layout.activity_change_passoword)
public class ChangePassowordActivity extends BaseActivity implements tryAgain {

    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.txtTitle)
    TextView txtTitle;
    @ViewById(R.id.edtOldPassword)
    EditText edtOldPassword;
    @ViewById(R.id.edtNewPassword)
    EditText edtNewPassword;
    @ViewById(R.id.edtConfirmPassword)
    EditText edtConfirmPassword;
    @ViewById(R.id.txtSubmit)
    TextView txtSubmit;

    @AfterViews
    public void init() {
        setupToolbar(getResources().getString(R.string.change_password_title));
    }

    @Click
    public void txtSubmit() {
        ChangePass();
    }

    private void setupToolbar(String title) {

        // Must come before getSupportActionBar, which otherwise has no toolbar-backed action bar
        // to return.
        setSupportActionBar(toolbar);
        txtTitle.setText(title);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Clears the default title and home/up affordances so only the custom txtTitle and
            // imgBack are visible.
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);

        }
    }

    /**
     * Checks old, new and confirm fields in that order, then that confirm equals new; it stops at
     * the first failure, shows that one error toast and returns false. For example, old filled and
     * new and confirm both empty shows only the new-password-required toast.
     */
    private boolean validateInput() {
        if (Validator.validateString(edtOldPassword.getText().toString())) {
            if (Validator.validateString(edtNewPassword.getText().toString())) {
                if (Validator.validateString(edtConfirmPassword.getText().toString())) {
                    // Exact, case-sensitive comparison: "abc" against "ABC" fails.
                    if (edtConfirmPassword.getText().toString().equals(edtNewPassword.getText().toString())) {
                        return true;
                    } else {
                        messageUtil.showErrorToast(getResources().getString(R.string.confirm_pass_new_pass_not_match));
                    }
                } else {
                    messageUtil.showErrorToast(getResources().getString(R.string.confirm_pass_required));
                }
            } else {
                messageUtil.showErrorToast(getResources().getString(R.string.new_pass_required));
            }
        } else {
            messageUtil.showErrorToast(getResources().getString(R.string.old_pass_required));
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    public void ChangePass() {
        VLogger.infoLog("-->CHANGE PASSWORD<--");
        if (validateInput()) {
            if (Utility.checkInternetConnection(this)) {
                // Disabled so a repeated tap cannot send a second request while this one is
                // pending.
                txtSubmit.setEnabled(false);
                messageUtil.showProgressDialog(this);
                String token = fastSave.getString("com.zaltefen.wongalaundryusertoken");

                Map<String, String> params = new HashMap<>();
                params.put("old_password", edtOldPassword.getText().toString());
                params.put("new_password", edtNewPassword.getText().toString());
                params.put("confirm_password", edtConfirmPassword.getText().toString());

                // Logs only the parameter names, not the password values.
                Log.e("ChangePassActivity  ", "CHANGE PASS Input Param  :  " + params.keySet().toString());

                // The token read above is sent in the Authorization form "Bearer <token>".
                Call<ForgotPasswordModel> call = RestClient.ApiClient.getApiInterface().ChangePassword("Bearer " + token, params);
                call.enqueue(new Callback<ForgotPasswordModel>() {
                    @Override
                    public void onResponse(Call<ForgotPasswordModel> call, Response<ForgotPasswordModel> response) {
                        txtSubmit.setEnabled(true);
                        messageUtil.hideProgressDialog();
                        // On HTTP 200 the body status decides: "success" closes the screen and
                        // toasts the server message, "error" shows it in a dialog, and any other
                        // status shows nothing.
                        if (response.code() == 200) {
                            Log.e("ChangePassActivity   ", "CHANGE PASS Response  :  " + response.body().toString());
                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                finish();
                                messageUtil.showSuccessToast(response.body().getMessage());
                            }
                            if (response.body().getStatus().equalsIgnoreCase("error")) {
                                messageUtil.showMessageDialog(response.body().getMessage());
                            }
                        }
                        // HTTP 201 is treated as a signal to log the user out; any code other than
                        // 200 or 201 only hides the progress dialog and re-enables the button.
                        if (response.code() == 201) {
                            Utility.doLogout(ChangePassowordActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<ForgotPasswordModel> call, Throwable t) {
                        txtSubmit.setEnabled(true);
                        Log.e("ChangePassActivity   ", "CHANGE PASS Failure  :  " + t.getLocalizedMessage());
                        messageUtil.hideProgressDialog();
                        // Transport failures show the throwable's localized message to the user.
                        messageUtil.showMessageDialog(t.getLocalizedMessage());
                    }
                });
            } else {
                // Retry code 1 is the value tryAgain checks to know it should resubmit.
                NoInternetDialog dialog = new NoInternetDialog(this, this, 1);
                dialog.show(getSupportFragmentManager(), "");
            }
        }
    }

    @Override
    public void tryAgain(int retryCode) {
        // Any retry code other than 1 is ignored.
        if (retryCode == 1) {
            txtSubmit();
        }
    }
}
