/*
 * Registers a new account from the entered name, e-mail, phone and password, plus an optional
 * cropped profile photo. Tapping imgProfile either requests the storage and camera permissions or
 * opens the cropper. onActivityResult keeps the cropped file's path in photoPath and previews it.
 * txtSignup calls Register, which validates the fields, checks connectivity, disables the button
 * while the request runs and sends text parts. It picks the Register call with an avatar part when
 * a photo is held, or the one without. On success a toast is shown and the screen finishes. An
 * error status opens a dialog, and no connection opens NoInternetDialog, whose retry code 1 runs
 * txtSignup again.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.CircleImageView;
import com.zaltefen.wongalaundryuser.custom.NoInternetDialog;
import com.zaltefen.wongalaundryuser.custom.cropper.CropImage;
import com.zaltefen.wongalaundryuser.custom.cropper.CropImageView;
import com.zaltefen.wongalaundryuser.interfaces.tryAgain;
import com.zaltefen.wongalaundryuser.model.RegisterModel;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.utills.Constant;
import com.zaltefen.wongalaundryuser.utills.Utility;
import com.zaltefen.wongalaundryuser.utills.VLogger;
import com.zaltefen.wongalaundryuser.utills.Validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates an account (name, e-mail, phone, password and an optional photo) and goes back to
 * Login. Start SignUpActivity_, which binds the views and clicks and calls init.
 */
@EActivity(R.layout.activity_sign_up)
public class SignUpActivity extends BaseActivity implements tryAgain {

    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.txtTitle)
    TextView txtTitle;
    @ViewById(R.id.imgProfile)
    CircleImageView imgProfile;
    @ViewById(R.id.edtName)
    EditText edtName;
    @ViewById(R.id.edtEmail)
    EditText edtEmail;
    @ViewById(R.id.edtMobile)
    EditText edtMobile;
    @ViewById(R.id.edtPassword)
    EditText edtPassword;
    @ViewById(R.id.txtSignup)
    TextView txtSignup;
    /**
     * Holds at most one path, the latest cropped image. While it is empty, Register sends no
     * avatar part.
     */
    private ArrayList<String> photoPath = new ArrayList<>();

    @AfterViews
    public void init() {
        // The title comes from the signup string resource.
        setupToolbar(getResources().getString(R.string.signup));
    }

    /**
     * Blanks the action bar's title and disables its home and up buttons, so the layout's txtTitle
     * and imgBack stand in for them. imgBack acts as the back key.
     */
    private void setupToolbar(String title) {
        setSupportActionBar(toolbar);
        txtTitle.setText(title);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    @Click
    public void imgProfile() {
        // As on the profile screen: the cropper opens only when all three permissions are granted,
        // otherwise this tap just requests them.
        int permissionWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when all three
        // are granted. For example, a denied camera with both storage permissions granted gives
        // -1.
        if (permissionWrite + permissionRead + permissionCamera != 0) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            }, 50);
        } else {
            // The cropper opens with guidelines shown, and its result returns through
            // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(SignUpActivity.this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop does not match RESULT_OK, so any earlier photo and its preview stay.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri resultUri = CropImage.getActivityResult(data).getUri();
            // A new list replaces any earlier pick. getPath gives the file path that
            // prepareFilePart later reads.
            photoPath = new ArrayList<>();
            photoPath.add(resultUri.getPath());
            imgProfile.setImageURI(resultUri);
        }
    }

    @Click
    public void txtSignup() {
        Register();
    }

    /**
     * Checks name, e-mail, phone, then password (at least 6 characters), and shows a toast for
     * the first failure only.
     */
    private boolean validateInput() {
        if (Validator.validateString(edtName.getText().toString())) {
            if (Validator.validateString(edtEmail.getText().toString())) {
                if (Validator.validateString(edtMobile.getText().toString())) {
                    if (Validator.validateString(edtPassword.getText().toString())) {
                        // The length is counted as typed, and a password of 5 characters such as
                        // "12345" gets the pass_valid toast.
                        if (edtPassword.getText().length() >= 6) {
                            return true;
                        } else {
                            messageUtil.showErrorToast(getResources().getString(R.string.pass_valid));
                        }
                    } else {
                        messageUtil.showErrorToast(getResources().getString(R.string.pass_required));
                    }
                } else {
                    messageUtil.showErrorToast(getResources().getString(R.string.phone_required));
                }
            } else {
                messageUtil.showErrorToast(getResources().getString(R.string.email_required));
            }
        } else {
            messageUtil.showErrorToast(getResources().getString(R.string.name_required));
        }
        return false;
    }

    /*------------------ WebService - Register  -------------------*/

    public void Register() {
        VLogger.infoLog("-->REGISTER<--");
        if (validateInput()) {
            if (Utility.checkInternetConnection(this)) {
                messageUtil.showProgressDialog(this);
                // The button is disabled so that a second tap cannot send a duplicate request.
                // Both callbacks enable it again.
                txtSignup.setEnabled(false);

                // Every field is sent as its own text/plain part, keyed by the server's field
                // name.
                Map<String, RequestBody> map = new HashMap<>();
                map.put("name", RequestBody.create(MediaType.parse("text/plain"), edtName.getText().toString()));
                map.put("email", RequestBody.create(MediaType.parse("text/plain"), edtEmail.getText().toString()));
                map.put("phone_number", RequestBody.create(MediaType.parse("text/plain"), edtMobile.getText().toString()));
                map.put("password", RequestBody.create(MediaType.parse("text/plain"), edtPassword.getText().toString()));
                map.put("device_type", RequestBody.create(MediaType.parse("text/plain"), "android"));
                // The device token is read from fastSave under Constant.DEVICE_TOKEN.
                map.put("device_token", RequestBody.create(MediaType.parse("text/plain"), fastSave.getString(Constant.DEVICE_TOKEN)));
                map.put("type", RequestBody.create(MediaType.parse("text/plain"), "user"));
                // Only the part names are logged, not the entered values.
                Log.d("SignUpActivity", "REGISTER Input param: " + map.keySet().toString());

                Call<RegisterModel> call;
                // The first path, which is the only one, becomes a file part named "avatar".
                if (photoPath.size() > 0) {
                    ArrayList<MultipartBody.Part> fileParts = new ArrayList<>();
                    fileParts.add(Utility.prepareFilePart(this, "avatar", photoPath.get(0)));
                    call = RestClient.ApiClient.getApiInterface().Register(map, fileParts);
                } else {
                    call = RestClient.ApiClient.getApiInterface().Register(map);
                }

                call.enqueue(new Callback<RegisterModel>() {
                    @Override
                    public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
                        // The dialog is hidden and the button re-enabled before the code is
                        // checked, so no response leaves the form locked.
                        messageUtil.hideProgressDialog();
                        txtSignup.setEnabled(true);
                        // Only a 200 response reads the body, and other codes change nothing on
                        // screen.
                        if (response.code() == 200) {
                            Log.d("SignUpActivity", "REGISTER Response: " + response.body().toString());
                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                messageUtil.showSuccessToast(response.body().getMessage());
                                // finish() closes this screen once the success toast is shown.
                                finish();
                            }
                            if (response.body().getStatus().equalsIgnoreCase("error")) {
                                // An error status keeps the entered values, so the user can
                                // correct them and tap again.
                                messageUtil.showMessageDialog(response.body().getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RegisterModel> call, Throwable t) {
                        txtSignup.setEnabled(true);
                        // Only the failure message is logged, not the field values.
                        Log.d("SignUpActivity", "REGISTER Failure: " + t.getLocalizedMessage());
                        messageUtil.hideProgressDialog();
                        messageUtil.showMessageDialog(t.getLocalizedMessage());
                    }
                });
            } else {
                // Retry code 1 leads back to tryAgain.
                new NoInternetDialog(this, this, 1).show(getSupportFragmentManager(), "");
            }
        }
    }

    @Override
    public void tryAgain(int retryCode) {
        if (retryCode == 1) {
            // Retrying goes through txtSignup to Register, so validation runs again on the fields
            // as they are now.
            txtSignup();
        }
    }
}
