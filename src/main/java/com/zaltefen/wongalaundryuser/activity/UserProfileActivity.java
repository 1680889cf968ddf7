/*
 * Shows and edits the signed-in user's profile. Once views are bound, init sets up the toolbar,
 * locks the email field and fetches the profile with the stored bearer token, then fills the
 * fields and loads the avatar. Tapping the picture either requests storage and camera permissions
 * or opens the cropper, and the cropped file path waits in photoPath until the user taps update.
 * txtUpdate validates the fields and posts a multipart update, saving the returned values in
 * fastSave and pushing them into static DashboardActivity views. When there is no connection, a
 * NoInternetDialog carries retry code 1 or 2 back through tryAgain.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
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
import com.zaltefen.wongalaundryuser.custom.CustomBoldTextView;
import com.zaltefen.wongalaundryuser.custom.NoInternetDialog;
import com.zaltefen.wongalaundryuser.custom.cropper.CropImage;
import com.zaltefen.wongalaundryuser.custom.cropper.CropImageView;
import com.zaltefen.wongalaundryuser.interfaces.tryAgain;
import com.zaltefen.wongalaundryuser.model.UpdateProfile;
import com.zaltefen.wongalaundryuser.model.UserProfileModel;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.utills.Utility;
import com.zaltefen.wongalaundryuser.utills.VLogger;
import com.zaltefen.wongalaundryuser.utills.Validator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;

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
 * The ViewById fields are null until UserProfileActivity_.onViewChanged assigns them, which
 * happens before init runs, so nothing here may touch a view earlier than init.
 */
@EActivity(R.layout.activity_user_profile)
public class UserProfileActivity extends BaseActivity implements tryAgain {

    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.txtTitle)
    TextView txtTitle;
    @ViewById(R.id.edtFanme)
    EditText edtFanme;
    @ViewById(R.id.edtMail)
    EditText edtMail;
    @ViewById(R.id.edtMobile)
    EditText edtMobile;
    @ViewById(R.id.imgProfile)
    CircleImageView imgProfile;
    @ViewById(R.id.txtUpdate)
    CustomBoldTextView txtUpdate;
    @ViewById(R.id.txtChangePass)
    CustomBoldTextView txtChangePass;
    /**
     * Holds the file path of the latest cropped image, or nothing. UpdateProfile sends an avatar
     * part only when it is non-empty, so an untouched picture leaves the server avatar as it is.
     */
    private ArrayList<String> photoPath = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // Both buttons are disabled when tapped, so returning to this screen re-enables them; for
        // example, txtChangePass stays off while the change-password screen is open and comes back
        // on afterwards.
        txtUpdate.setEnabled(true);
        txtChangePass.setEnabled(true);
    }

    @AfterViews
    public void init() {
        setupToolbar(getResources().getString(R.string.user_profile_title));
        // Email is shown read-only: validateInput still requires it, but UpdateProfile never sends
        // it.
        edtMail.setEnabled(false);

        getUserProfile();
    }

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
            // The custom txtTitle shows the heading and imgBack handles going back, so the action
            // bar's own title and home button are blanked out.
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
    }

    @Click
    public void txtChangePass() {
        txtChangePass.setEnabled(false);
        startActivity(new Intent(this, ChangePassowordActivity_.class));
    }

    @Click
    public void txtUpdate() {
        UpdateProfile();
    }

    @Click
    public void imgProfile() {
        // Each check returns PERMISSION_GRANTED or PERMISSION_DENIED; the sum below depends on
        // that encoding.
        int permissionWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        // A non-zero sum means at least one permission is not granted
        if (permissionWrite + permissionRead + permissionCamera != 0) {
            // All three permissions are requested together under request code 50, even if only one
            // is missing.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            }, 50);
        } else {
            // Opens the cropper with guidelines shown; its result returns to onActivityResult
            // under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(UserProfileActivity.this);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only cropper results are handled here; any other request code is left to super.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // A fresh list means a second crop replaces the first, so photoPath never holds
                // more than one path.
                photoPath = new ArrayList<>();
                photoPath.add(resultUri.getPath());
                // The cropped image is only previewed locally; it is uploaded when the user taps
                // update.
                imgProfile.setImageURI(resultUri);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A cancelled crop matches neither branch and is ignored without a message.
                messageUtil.showErrorToast(result.getError().getLocalizedMessage());

            }
        }

    }

    /*------------------ WebSevice - GetProfile  -------------------*/

    @SuppressLint("MissingPermission")
    public void getUserProfile() {
        // Shows a progress dialog, sends the GET and hides the dialog in both callbacks. Only
        // codes 200 and 201 change anything; any other code just closes the dialog.
        VLogger.infoLog("-->GET PROFILE DETAIL<--");
        if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(this);
            // The token saved in fastSave is sent as a Bearer Authorization value; UpdateProfile
            // builds its header the same way.
            Call<UserProfileModel> call = RestClient.ApiClient.getApiInterface().getProfile("Bearer " + fastSave.getString("com.zaltefen.wongalaundryusertoken"));
            call.enqueue(new Callback<UserProfileModel>() {
                @Override
                public void onResponse(Call<UserProfileModel> call, Response<UserProfileModel> response) {
                    messageUtil.hideProgressDialog();
                    if (response.code() == 200) {
                        Log.e("UserProfileActivity   ", "GET PROFILE DETAIL Response  :  " + response.body().toString());
                        // On success the fields are filled. The "error" status and any other
                        // status both show the server's message.
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            edtMail.setText(response.body().getData().getEmail());
                            edtFanme.setText(response.body().getData().getName());
                            edtMobile.setText(response.body().getData().getPhoneNumber());
                            // Name and avatar file name go into fastSave under the same keys
                            // UpdateProfile writes, so the cached values track the latest server
                            // data.
                            fastSave.saveString("com.zaltefen.wongalaundryuseruser_image", response.body().getData().getAvatar());
                            fastSave.saveString("com.zaltefen.wongalaundryuseruser_name", response.body().getData().getName());

                            // The avatar file name is appended to a fixed storage base address. A
                            // SimpleTarget puts the drawable straight into the CircleImageView
                            // instead of letting Glide size an ImageView target.
                            Glide.with(UserProfileActivity.this).load("http://images.example/storage/avatar/" + response.body().getData().getAvatar()).into(new SimpleTarget<Drawable>() {
                                @Override
                                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    imgProfile.setImageDrawable(resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            });
                        } else if (response.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showMessageDialog(response.body().getMessage());
                        } else {
                            messageUtil.showMessageDialog(response.body().getMessage());
                        }
                    }

                    // A 201 answer is treated as an ended session: the user is logged out instead
                    // of seeing the profile.
                    if (response.code() == 201) {
                        Utility.doLogout(UserProfileActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<UserProfileModel> call, Throwable t) {
                    Log.e("UserProfileActivity   ", "GET PROFILE DETAIL Failure  :  " + t.getLocalizedMessage());
                    messageUtil.hideProgressDialog();
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });

        } else {
            // Retry code 1 makes tryAgain call getUserProfile again.
            new NoInternetDialog(this, this, 1).show(getSupportFragmentManager(), "");
        }

    }

    /**
     * Checks email, then name, then phone, and stops at the first one that fails
     * Validator.validateString, showing only that field's message. It returns true only when all
     * three pass; for example, an empty name with an empty phone shows only the name message.
     */
    private boolean validateInput() {
        if (Validator.validateString(edtMail.getText().toString())) {
            if (Validator.validateString(edtFanme.getText().toString())) {
                if (Validator.validateString(edtMobile.getText().toString())) {
                    return true;
                } else {
                    messageUtil.showErrorToast(getResources().getString(R.string.phone_required));
                }
            } else {
                messageUtil.showErrorToast(getResources().getString(R.string.name_required));
            }
        } else {
            messageUtil.showErrorToast(getResources().getString(R.string.email_required));
        }
        return false;
    }


    /*------------------ WebService - Update Profile  -------------------*/

    public void UpdateProfile() {

        // Nothing is sent, and the button stays enabled, unless validation passes.
        if (validateInput()) {
            if (Utility.checkInternetConnection(this)) {
                messageUtil.showProgressDialog(UserProfileActivity.this);
                // The button is disabled to stop duplicate submits. Both callbacks turn it back
                // on, as does onResume.
                txtUpdate.setEnabled(false);

                Map<String, RequestBody> map = new HashMap<>();

                // Fields are sent as text/plain parts keyed by the server's field names; the email
                // is not among them.
                map.put("name", RequestBody.create(MediaType.parse("text/plain"), edtFanme.getText().toString()));
                map.put("phone_number", RequestBody.create(MediaType.parse("text/plain"), edtMobile.getText().toString()));
                Log.d("UserProfileActivity", "UPDATE PROFILE Input param: " + map.toString());

                Call<UpdateProfile> call = null;
                // One UpdateProfile overload takes the avatar file part and one takes text only,
                // chosen by whether a crop happened.
                if (photoPath.size() > 0) {
                    ArrayList<MultipartBody.Part> fileParts = new ArrayList<>();
                    // Index 0 is the only entry photoPath can hold.
                    fileParts.add(Utility.prepareFilePart(this, "avatar", photoPath.get(0)));
                    call = RestClient.ApiClient.getApiInterface().UpdateProfile("Bearer " + fastSave.getString("com.zaltefen.wongalaundryusertoken"), map, fileParts);
                } else {
                    call = RestClient.ApiClient.getApiInterface().UpdateProfile("Bearer " + fastSave.getString("com.zaltefen.wongalaundryusertoken"), map);
                }

                call.enqueue(new Callback<UpdateProfile>() {
                    @Override
                    public void onResponse(Call<UpdateProfile> call, Response<UpdateProfile> response) {
                        messageUtil.hideProgressDialog();
                        txtUpdate.setEnabled(true);

                        // Inside a 200 answer, "success" and "error" are checked separately; any
                        // other status does nothing visible.
                        if (response.code() == 200) {

                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                Log.d("UserProfileActivity", "UPDATE PROFILE Response: " + new Gson().toJson(response.body()));

                                // The returned name, avatar and phone replace the cached values so
                                // that other readers of fastSave see the update.
                                fastSave.saveString("com.zaltefen.wongalaundryuseruser_image", response.body().getData().getAvatar());
                                fastSave.saveString("com.zaltefen.wongalaundryuseruser_name", response.body().getData().getName());
                                fastSave.saveString("com.zaltefen.wongalaundryuseruser_mobile", response.body().getData().getPhoneNumber());
                                // This writes into DashboardActivity's static views directly, so
                                // the drawer shows the new name without a reload.
                                DashboardActivity.txtUserNameDrawer.setText(response.body().getData().getName());
                                // The URL is built from the image name just saved, then the same
                                // drawable is placed in both dashboard image views.
                                Glide.with(UserProfileActivity.this).load("http://images.example/storage/avatar/" + fastSave.getString("com.zaltefen.wongalaundryuseruser_image")).into(new SimpleTarget<Drawable>() {
                                    @Override
                                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        DashboardActivity.imgToolbarProfile.setImageDrawable(resource);
                                        DashboardActivity.imgUser.setImageDrawable(resource);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });

                                messageUtil.showSuccessToast(response.body().getMessage());

                            }

                            if (response.body().getStatus().equalsIgnoreCase("error")) {
                                messageUtil.showMessage(response.body().getMessage());
                            }

                        }

                        // As in getUserProfile, a 201 answer logs the user out.
                        if (response.code() == 201) {
                            Utility.doLogout(UserProfileActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateProfile> call, Throwable t) {
                        txtUpdate.setEnabled(true);
                        Log.d("UserProfileActivity", "UPDATE PROFILE Failure: " + t.getLocalizedMessage());
                        messageUtil.hideProgressDialog();
                        messageUtil.showMessage(t.getLocalizedMessage());

                    }
                });
            } else {
                // Retry code 2 goes through txtUpdate, so a retry validates the current field
                // values again before sending.
                new NoInternetDialog(this, this, 2).show(getSupportFragmentManager(), "");
            }

        }
    }

    @Override
    public void tryAgain(int retryCode) {
        // The cases match the third NoInternetDialog argument used above; an unknown code is
        // ignored.
        switch (retryCode) {
            case 1:
                getUserProfile();
                break;
            case 2:
                txtUpdate();
                break;
            default:
                break;
        }
    }
}
