/*
 * Runs the login screen: users sign in with email and password, with Facebook, or with Google, and
 * all three paths end in login(), which posts one parameter map to the server through Retrofit. On
 * a "success" reply the session and address fields are stored through fastSave, and the dashboard
 * opens as a new task. The Firebase token is stored as the device token, both at start-up and
 * whenever a "registrationComplete" broadcast arrives, and login() sends it with every request.
 * When there is no connection, a NoInternetDialog is shown with retry code 1, 2 or 3, and
 * tryAgain() reruns the matching entry point. init() must run before any click, because it builds
 * the Facebook helper, the Google client and the broadcast receiver.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.NoInternetDialog;
import com.zaltefen.wongalaundryuser.interfaces.tryAgain;
import com.zaltefen.wongalaundryuser.model.LoginModel;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.permission.ActivityManagePermission;
import com.zaltefen.wongalaundryuser.permission.PermissionResult;
import com.zaltefen.wongalaundryuser.social.FacebookHelper;
import com.zaltefen.wongalaundryuser.social.FacebookResponse;
import com.zaltefen.wongalaundryuser.social.FacebookUser;
import com.zaltefen.wongalaundryuser.utills.Constant;
import com.zaltefen.wongalaundryuser.utills.MessageUtil;
import com.zaltefen.wongalaundryuser.utills.NotificationUtils;
import com.zaltefen.wongalaundryuser.utills.Utility;
import com.zaltefen.wongalaundryuser.utills.VLogger;
import com.zaltefen.wongalaundryuser.utills.Validator;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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
 * Acts as its own callback for Google client connection failures, for Facebook helper events and
 * for retry requests from NoInternetDialog.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends ActivityManagePermission implements GoogleApiClient.OnConnectionFailedListener, FacebookResponse,tryAgain {
    @ViewById(R.id.edtEmail)
    EditText edtEmail;
    @ViewById(R.id.edtPassword)
    EditText edtPassword;
    @ViewById(R.id.txtForgotPassword)
    TextView txtForgotPassword;
    @ViewById(R.id.txtLogin)
    TextView txtLogin;
    @ViewById(R.id.txtSignup)
    TextView txtSignup;
    @ViewById(R.id.imgFacebook)
    ImageView imgFacebook;
    @ViewById(R.id.imgGoogle)
    ImageView imgGoogle;
    @ViewById(R.id.rlLogo)
    RelativeLayout rlLogo;
    /**
     * Filled from the Google account in handleSignInResult; login() itself is called with the
     * account values directly, not with these fields.
     */
    String google_account_name;
    String google_email;
    String google_id;
    String google_id_token;
    String google_lastname;
    String google_firstname;
    String google_photo;
    /**
     * Set from the Facebook profile in onFbProfileReceived before login() is called.
     */
    String fbemail;
    String fbId;
    String fbfirst_name;
    String fblast_name;
    String fbdob;
    String gender;
    private String forgot_Email = "";
    private String device_id = "";
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private String refreshedToken = "";
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code that onActivityResult uses to tell the Google sign-in result apart from other
     * results.
     */
    private static final int RC_SIGN_IN = 1;
    private ProgressDialog mProgressDialog;
    private FacebookHelper mFbHelper;
    String sFacebookProfilePicture;
    private static final int RC_FACEBOOK_IN = 2;
    private AccessToken accessToken;
    MessageUtil messageUtil;

    /**
     * Runs once the annotated views are injected, so rlLogo and the other views are non-null here.
     */
    @AfterViews
    public void init() {
        messageUtil = new MessageUtil(LoginActivity.this);
        // Relaxes the StrictMode policy of the calling thread so that no disk or network operation
        // on it is flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Asks for fine location at start-up; only the "denied forever" outcome leads to any
        // action.
        sampleAskMultiplePermission();
        try {
            // Takes the SHA digest of each signing certificate of this package and logs it in
            // Base64 under "hashkey". Any failure is caught and only logged, so init continues
            // either way.
            PackageInfo info = getPackageManager().getPackageInfo("com.zaltefen.wongalaundryuser", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("hashkey", new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }


        // On "registrationComplete" it subscribes to the "global" topic and reads the token again,
        // because the token may not have existed when init first asked for it.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    String message = intent.getStringExtra("message");

                }
            }
        };
        // Stores the token at once if Firebase already has one, without waiting for the broadcast.
        displayFirebaseRegId();


        // The logo area gets one third of the screen height; for example, a 1920-pixel-high screen
        // gives 640.
        int h = Utility.getScreenHeight(this) / 3;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlLogo.getLayoutParams();

        params.height = h;

        rlLogo.setLayoutParams(params);

        // The field list is handed to the helper; the resulting profile arrives in
        // onFbProfileReceived.
        mFbHelper = new FacebookHelper(LoginActivity.this, "id,name,email,gender,birthday,picture,cover", this);
        accessToken = AccessToken.getCurrentAccessToken();

        // Requesting the email scope makes the account's email available for the login call in
        // handleSignInResult.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connection to this activity's lifecycle and sends
        // unresolved connection errors to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * When offline, shows the dialog with retry code 2. Otherwise it records a Facebook flag and
     * starts sign-in; the result then flows through onActivityResult to the helper and on to
     * onFbProfileReceived, which calls login().
     */
    @Click
    public void imgFacebook() {
        if (!Utility.checkInternetConnection(LoginActivity.this)) {
            NoInternetDialog noInternetDialog = new NoInternetDialog(LoginActivity.this,LoginActivity.this,2);
            noInternetDialog.show(getSupportFragmentManager(), "");
        } else {
            fastSave.saveBoolean("com.zaltefen.wongalaundryuseris_fb", true);
            mFbHelper.performSignIn(this);
        }

    }

    /**
     * When offline, shows the dialog with retry code 3. Otherwise it records a Google flag and
     * starts the Google sign-in intent, whose result reaches handleSignInResult.
     */
    @Click
    public void imgGoogle() {
        if (!Utility.checkInternetConnection(LoginActivity.this)) {
            NoInternetDialog noInternetDialog = new NoInternetDialog(LoginActivity.this,LoginActivity.this,3);
            noInternetDialog.show(getSupportFragmentManager(), "");
        } else {

            fastSave.saveBoolean("com.zaltefen.wongalaundryuseris_google", true);
            signIn();

        }
    }

    /**
     * Passes an empty source, which login() treats as an email login; offline, that empty source
     * also selects retry code 1.
     */
    @Click
    public void txtLogin() {
        VLogger.infoLog("-->Login<--");
        if (validateInput()) {
            login(edtEmail.getText().toString(), edtPassword.getText().toString(), "", "", "");
        }
    }


    /**
     * Re-enables the buttons that the sign-up, forgot-password and login handlers disable, so
     * returning to this screen makes them usable again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // One receiver instance is registered for both actions; onReceive tells them apart by the
        // action string.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));
        NotificationUtils.clearNotifications(getApplicationContext());
        txtSignup.setEnabled(true);
        txtForgotPassword.setEnabled(true);
        txtLogin.setEnabled(true);

    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so the receiver is only active while the screen
        // is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    // Fetches the Firebase token and stores it as the device token
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("clean_user_firebase", Context.MODE_PRIVATE);
        // The token can still be missing early on; TextUtils.isEmpty treats null and "" alike, so
        // nothing is stored and the previously saved value stays.
        String regId = FirebaseInstanceId.getInstance().getToken();
        if (!TextUtils.isEmpty(regId)) {
            fastSave.saveString(Constant.DEVICE_TOKEN, "" + regId);

        }
    }

    /**
     * Only the permanently denied case does anything: it offers to open the settings screen, since
     * the system will no longer show the prompt.
     */
    private void sampleAskMultiplePermission() {

        askCompactPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionResult() {
            @Override
            public void permissionGranted() {

            }

            @Override
            public void permissionForeverDenied() {
                // offer to open the settings screen to change permissions
                showDialog();
            }

            @Override
            public void permissionDenied() {
                // every time permission denied
            }
        });
    }

    /**
     * The OK button calls openSettingsApp; Cancel just closes the dialog.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setTitle(R.string.attention);
        builder.setMessage(R.string.messageperm);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openSettingsApp(LoginActivity.this);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.show();
    }


    /**
     * Connection failures are only logged; the user gets no message here.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        Log.d("GOOGLE_LOGIN", "onConnectionFailed:" + connectionResult);
    }


    /**
     * Returns false for null or empty input, because TextUtils.isEmpty treats both as empty;
     * otherwise the text must match Android's EMAIL_ADDRESS pattern.
     */
    public static final boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    /**
     * A failed Facebook sign-in is followed by a sign-out through the helper.
     */
    @Override
    public void onFbSignInFail() {
        mFbHelper.performSignOut();
    }

    @Override
    public void onFbSignInSuccess() {

    }

    /**
     * Concatenating with "" turns a null profile field into the text "null" instead of passing
     * null. The call sends the "fb" source with the Facebook ID as the social id and an empty
     * password.
     */
    @Override
    public void onFbProfileReceived(FacebookUser facebookUser) {

        fbId = "" + facebookUser.facebookID;
        fbfirst_name = "" + facebookUser.name;
        fbemail = "" + facebookUser.email;
        sFacebookProfilePicture = "" + facebookUser.profilePic;
        Log.d("Person name: ", "" + facebookUser.name);
        Log.d("Person gender: ", "" + facebookUser.gender);
        Log.d("Person email: ", "" + facebookUser.email);
        Log.d("Person id: ", "" + facebookUser.facebookID);
        Log.d("Person image: ", "" + facebookUser.profilePic);

        login(""+ facebookUser.email,"","fb",""+facebookUser.facebookID,""+facebookUser.name);

    }

    @Override
    public void onFBSignOut() {

    }

    /**
     * Disabled to stop a second tap from opening the screen twice; onResume re-enables it.
     */
    @Click
    public void txtSignup() {
        txtSignup.setEnabled(false);
        startActivity(new Intent(LoginActivity.this, SignUpActivity_.class));
    }

    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the Facebook helper first; only the Google request code is then
        // parsed as a Google sign-in result.
        mFbHelper.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * An unsuccessful result is only logged, and no login is attempted.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("GOOGLE_LOGIN", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            // Signed in successfully, log in with the Google account
            GoogleSignInAccount acct = result.getSignInAccount();

            google_email = acct.getEmail();
            google_firstname = acct.getDisplayName();
            google_id = acct.getId();
            if (acct.getPhotoUrl() != null) {
                google_photo = String.valueOf(acct.getPhotoUrl());
            } else {
                google_photo = "";
            }
            google_id_token = acct.getIdToken();
            google_account_name = acct.getGivenName();

            Log.e("EMAIL", "" + acct.getEmail());
            Log.e("NAME", "" + acct.getDisplayName());
            Log.e("ID", "" + acct.getId());
            // The Google source is sent with the Google ID as the social id and the display name
            // as the name.
            login(""+acct.getEmail(), "", "google", acct.getId(),acct.getDisplayName());
            // The Google sign-out starts right after login() has queued its request, without
            // waiting for the server's reply.
            signOut();
        }

    }

    /**
     * Disabled for the same reason as txtSignup and re-enabled in onResume.
     */
    @Click
    public void txtForgotPassword() {
        txtForgotPassword.setEnabled(false);
        startActivity(new Intent(LoginActivity.this, ForgotActivity_.class));
    }


    /**
     * Checks run in order: identifier present, password present, then password length of at least
     * 6. Only the first failing check shows its toast; for example, "abc12" has 5 characters and
     * gives the pass_valid message. The email format is not checked here.
     */
    private boolean validateInput() {
        if (Validator.validateString(edtEmail.getText().toString())) {
            if (Validator.validateString(edtPassword.getText().toString())) {
                if (edtPassword.getText().length() >= 6) {
                    return true;
                } else {
                    messageUtil.showErrorToast(getResources().getString(R.string.pass_valid));
                }
            } else {
                messageUtil.showErrorToast(getResources().getString(R.string.pass_required));
            }
        } else {
            messageUtil.showErrorToast(getResources().getString(R.string.email_or_user_required));
        }
        return false;
    }

    /**
     * The sign-out result is ignored.
     */
    private void signOut() {
        Auth.GoogleSignInApi.signOut(mGoogleApiClient)
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {

                    }

                });
    }

    /**
     * Offline, the source picks the retry code: "" gives 1, "fb" gives 2, "google" gives 3, and
     * any other source shows nothing. Online, it disables the login button and shows progress
     * until the callback runs. Email logins send empty social fields, and social logins send an
     * empty password.
     */
    @SuppressLint("MissingPermission")
    public void login(String email, String password, String source, String src_id,String name) {
        VLogger.infoLog("-->LOGIN<--");
        if (Utility.checkInternetConnection(LoginActivity.this)) {
            txtLogin.setEnabled(false);
            messageUtil.showProgressDialog(LoginActivity.this);
            Map<String, String> param = new HashMap<>();
            param.put("email", email);
            param.put("password", password);
            param.put("name",name);
            param.put("social_media", source);
            param.put("social_id", src_id);
            param.put("device_type", "android");
            param.put("type","user");
            // The token stored by displayFirebaseRegId goes with each login request.
            param.put("device_token", fastSave.getString(Constant.DEVICE_TOKEN));
            // keep the password out of the log
            Map<String, String> logParam = new HashMap<>(param);
            logParam.put("password", "***");
            Log.e("LoginActivity  ", "LOGIN Input Param  :  " + logParam.toString());
            RestClient.ApiClient.getApiInterface().Login(param).enqueue(new Callback<LoginModel>() {
                @Override
                public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                    // Both callbacks re-enable the button and hide the progress dialog before
                    // looking at the result.
                    txtLogin.setEnabled(true);
                    messageUtil.hideProgressDialog();
                    // Only HTTP 200 is parsed. A "success" status stores the session data and
                    // opens the dashboard, an "error" status shows the server's message, and any
                    // other status only hides the progress dialog.
                    if(response.code()==200) {
                        Log.e("LoginActivity   ", "LOGIN Response  :  " + response.body().toString());
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            messageUtil.showSuccessToast(response.body().getMessage());
                            // These keys are read elsewhere in the app as the logged-in session;
                            // the pickup values are also stored as the user's default pickup
                            // address.
                            fastSave.saveBoolean("com.zaltefen.wongalaundryuseris_login", true);
                            fastSave.saveString("com.zaltefen.wongalaundryuserpickup_address", response.body().getData().getPickupAddress());
                            fastSave.saveString("com.zaltefen.wongalaundryusertoken", response.body().getData().getToken());
                            fastSave.saveString("com.zaltefen.wongalaundryuserzipcode", response.body().getData().getPickup_zipcode());
                            fastSave.saveString("com.zaltefen.wongalaundryuseruser_image", response.body().getData().getUser().getAvatar());
                            fastSave.saveString("com.zaltefen.wongalaundryuseruser_email", response.body().getData().getUser().getEmail());
                            fastSave.saveString("com.zaltefen.wongalaundryuseruser_name", response.body().getData().getUser().getName());
                            fastSave.saveString("com.zaltefen.wongalaundryuseruser_address", response.body().getData().getUser().getAddress());
                            fastSave.saveString("com.zaltefen.wongalaundryuseruser_mobile", response.body().getData().getUser().getPhoneNumber());
                            fastSave.saveString("com.zaltefen.wongalaundryuserlogin_type", response.body().getData().getUser().getSignUpWith());
                            fastSave.saveString("com.zaltefen.wongalaundryuseruser_id", response.body().getData().getUser().getId() + "");
                            fastSave.saveString("com.zaltefen.wongalaundryuseruser_default_pick_address", response.body().getData().getPickupAddress());
                            fastSave.saveString("com.zaltefen.wongalaundryuseruser_default_pick_zipcode", response.body().getData().getPickup_zipcode());
                            fastSave.saveString("com.zaltefen.wongalaundryuseruser_default_pick_address_id", response.body().getData().getPickup_address_id());

                            fastSave.saveString("com.zaltefen.wongalaundryuseruser_default_drop_address", response.body().getData().getDelivery_address());
                            fastSave.saveString("com.zaltefen.wongalaundryuseruser_default_drop_zipcode", response.body().getData().getDelivery_zipcode());
                            fastSave.saveString("com.zaltefen.wongalaundryuseruser_default_drop_address_id", response.body().getData().getDelivery_address_id());
                            fastSave.saveBoolean("is_first_time", true);
                            // The "from" extra tells the dashboard that it was opened from login.
                            Intent in = new Intent(LoginActivity.this, DashboardActivity_.class);
                            in.putExtra("from", "login");
                            // Clearing the task removes this login screen from the back stack, so
                            // Back from the dashboard does not return here.
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(in);

                        }
                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showMessageDialog(response.body().getMessage());
                        }
                    } else {
                        messageUtil.showMessageDialog(getResources().getString(R.string.sonthing_went_wrong));
                    }
                }

                // Called when the request fails, for example on a network error; the exception's
                // message is shown to the user as is.
                @Override
                public void onFailure(Call<LoginModel> call, Throwable t) {
                    txtLogin.setEnabled(true);
                    Log.e("LoginActivity   ", "LOGIN Failure  :  " + t.getLocalizedMessage());
                    messageUtil.hideProgressDialog();
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });

        } else {
            if (source.equalsIgnoreCase("")) {
                NoInternetDialog noInternetDialog = new NoInternetDialog(LoginActivity.this,LoginActivity.this,1);
                noInternetDialog.show(getSupportFragmentManager(), "");
            }else if (source.equalsIgnoreCase("fb")) {
                NoInternetDialog noInternetDialog = new NoInternetDialog(LoginActivity.this,LoginActivity.this,2);
                noInternetDialog.show(getSupportFragmentManager(), "");
            }else if (source.equalsIgnoreCase("google")) {
                NoInternetDialog noInternetDialog = new NoInternetDialog(LoginActivity.this,LoginActivity.this,3);
                noInternetDialog.show(getSupportFragmentManager(), "");
            }

        }
    }


    /**
     * The codes match those given to NoInternetDialog: 1 reruns the email login with validation, 2
     * the Facebook flow, 3 the Google flow. Any other code does nothing.
     */
    @Override
    public void tryAgain(int retryCode) {
        switch (retryCode){
            case 1:
                txtLogin();
                break;
            case 2:
                imgFacebook();
                break;
            case 3:
                imgGoogle();
                break;
        }
    }
}
