/*
 * Base screen that the app's activities extend. In onCreate it sets up shared helpers and a
 * starting location, plays slide transitions and turns local push broadcasts into dialogs. A
 * receiver built in onCreate is registered for the "registrationComplete" and "pushNotification"
 * actions in onResume and removed in onPause, so a screen reacts only while it is resumed. Push
 * extras are copied into shared fields, and the notification type then picks a dialog. Some
 * dialogs open other screens, while the feedback and terms dialogs send their result through
 * Retrofit calls whose replies show a toast or log the user out.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.CustomBoldTextView;
import com.zaltefen.wongalaundryuser.custom.CustomTextView;
import com.zaltefen.wongalaundryuser.custom.FastSave;
import com.zaltefen.wongalaundryuser.custom.GPSTracker;
import com.zaltefen.wongalaundryuser.model.SuccessResponse;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.utills.MessageUtil;
import com.zaltefen.wongalaundryuser.utills.NotificationUtils;
import com.zaltefen.wongalaundryuser.utills.Utility;
import com.zaltefen.wongalaundryuser.utills.VPreferences;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseActivity extends AppCompatActivity {

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    public static MessageUtil messageUtil;
    public ProgressDialog mDialog;
    public VPreferences preferences;
    public FastSave fastSave;
    public GPSTracker gpsTracker;

    public String currentLat, currentLng;
    /**
     * Set to 1 in onCreate and to 2 once the first onStart has run or the activity was restored
     * from saved state; onStart plays the right-slide transition only when it is above 1.
     */
    public int onStartCount = 0;

    /**
     * Filled from the extras of each push broadcast, so they hold the values of the latest one;
     * bookingID is read from "booking_id" or "order_id" depending on the action.
     */
    String bookingID, vendor_name, driver_id, payment_amount, description;
    private EditText edtFeedback;
    private RatingBar rateBarService;
    private TextView txtServiceName;
    private TextView txtVendorName;
    private TextView txtAmount;
    private String feedback;
    /**
     * Starts empty so feedback() has a value to test before any dialog sets it; each OK click in
     * feedbackDialog replaces it.
     */
    private String rating = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = new VPreferences(this);
        // This field is static, so every BaseActivity subclass replaces it in onCreate and again in
        // onResume. Toasts and progress dialogs then go through the screen in front.
        messageUtil = new MessageUtil(this);
        fastSave = FastSave.getInstance();
        gpsTracker = new GPSTracker(this);
        // Coordinates are read only once, here; with tracking off they stay the string "0.0" and
        // the settings prompt is shown.
        if (gpsTracker.getIsGPSTrackingEnabled()) {
            currentLat = String.valueOf(gpsTracker.getLatitude());
            currentLng = String.valueOf(gpsTracker.getLongitude());
        } else {
            currentLat = "0.0";
            currentLng = "0.0";
            gpsTracker.showSettingsAlert();
        }

        // A fresh creation plays the left slide now and leaves the count at 1, so the first
        // onStart only raises it; after a restore the count starts at 2 and every onStart plays
        // the right slide.
        onStartCount = 1;
        if (savedInstanceState == null) {
            // First time the activity is created
            this.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else {
            onStartCount = 2;
        }

        // One receiver serves both actions and receives broadcasts only between onResume and
        // onPause.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // push registration completed
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    try {
                        String message = intent.getStringExtra("message");
                        String type = intent.getStringExtra("type");
                        payment_amount = intent.getStringExtra("payment_amount");
                        description = intent.getStringExtra("description");
                        bookingID = intent.getStringExtra("booking_id");
                        vendor_name = intent.getStringExtra("vendor_name");
                        driver_id = intent.getStringExtra("driver_id");
                        try {
                            if (type.equals("payment")) {

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                    }
                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");
                    // A missing "type" extra makes the comparisons below throw; the catch logs it
                    // and no dialog opens. Types match case-insensitively, and any type not listed
                    // is ignored.
                    String type = intent.getStringExtra("type");
                    payment_amount = intent.getStringExtra("payment_amount");
                    description = intent.getStringExtra("description");
                    bookingID = intent.getStringExtra("order_id");
                    vendor_name = intent.getStringExtra("vendor_name");
                    driver_id = intent.getStringExtra("driver_id");
                    try {
                        if (type.equalsIgnoreCase("order_accepted")) {
                            showRequestConfirmDialog(message);
                            // refreshScheduleOrderList is static and is called only while that
                            // screen reports itself active, so its list picks up the new status.
                            if (BookAppointmentActivity.isActive) {
                                BookAppointmentActivity.refreshScheduleOrderList();
                            }

                        } else if (type.equalsIgnoreCase("order_rejected")) {
                            showRequestConfirmDialog(message);
                            if (BookAppointmentActivity.isActive) {
                                BookAppointmentActivity.refreshScheduleOrderList();
                            }
                        } else if (type.equalsIgnoreCase("assigned")) {
                            // The dialog's OK button opens the driver screen with these two ids.
                            showAssignDriverDialog(message, driver_id, bookingID);
                        } else if (type.equalsIgnoreCase("order_delivered")) {
                            // A delivered order opens the rating dialog for the order id carried
                            // by the push.
                            feedbackDialog(bookingID);
                        } else if (type.equalsIgnoreCase("change_order_status")) {

                            showChangeOrderStatus(message, bookingID);
                            if (BookAppointmentActivity.isActive) {
                                BookAppointmentActivity.refreshScheduleOrderList();
                            }
                        } else if (type.equalsIgnoreCase("terms_status")) {
                            showTermsDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };

        Utility.displayFirebaseRegId(BaseActivity.this);
    }

    /**
     * Expects feedback and rating to be set first, as feedbackDialog does. rating comes from
     * String.valueOf(float), so 4 stars arrives as "4.0"; no stars leave it empty.
     */
    public void feedback(String bookingID) {
        if (feedback.equalsIgnoreCase("")) {
            messageUtil.showErrorToast(getResources().getString(R.string.please_enter_feedback));
        } else if (rating.equalsIgnoreCase("")) {
            messageUtil.showErrorToast(getResources().getString(R.string.please_give_rating));
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("order_id", bookingID);
            map.put("ratings", rating);
            map.put("feedback", feedback);
            // The progress dialog goes through the static messageUtil, which belongs to the
            // activity most recently created or resumed; both callbacks hide it again.
            messageUtil.showProgressDialog(BaseActivity.this);
            RestClient.ApiClient.getApiInterfaceWithAthorization().feedback(map).enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    messageUtil.hideProgressDialog();
                    // 200 shows the server message and 201 logs the user out. Other codes only
                    // close the progress dialog; a network failure is shown.
                    if (response.code() == 200) {
                        messageUtil.showSuccessToast(response.body().getMessage());
                    }
                    if (response.code() == 201) {
                        Utility.doLogout(BaseActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    messageUtil.hideProgressDialog();
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        messageUtil = new MessageUtil(this);

        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // Broadcasts sent while this screen is paused are not delivered to it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Example: screen A is created (count 1) and its first onStart raises the count to 2; when
        // a later screen closes, A's next onStart plays the right slide.
        if (onStartCount > 1) {
            this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);

        } else if (onStartCount == 1) {
            onStartCount++;
        }
    }

    //Show Request Confirm Dialog
    public void showRequestConfirmDialog(String text) {
        // Used for both accepted and rejected orders; it only shows the message with the stored
        // user name and closes on OK.
        final Dialog dialog = new Dialog(BaseActivity.this);
        dialog.setContentView(R.layout.dialog_confirm_request);
        CustomTextView txtMessage = dialog.findViewById(R.id.txtMessage);
        CustomTextView txtUserName = dialog.findViewById(R.id.txtUserName);
        txtMessage.setText(text);
        // The name is read from FastSave under this fixed key, the same key the assign-driver and
        // status dialogs read.
        txtUserName.setText(FastSave.getInstance().getString("com.zaltefen.wongalaundryuseruser_name"));
        CustomBoldTextView txtOk = dialog.findViewById(R.id.txtOk1);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Show Assign Driver Dialog
    public void showAssignDriverDialog(String text, final String driver_id, final String order_id) {
        final Dialog dialog = new Dialog(BaseActivity.this);
        dialog.setContentView(R.layout.dialog_assign_driver);
        CustomTextView txtMessage = dialog.findViewById(R.id.txtMessage);
        CustomTextView txtUserName = dialog.findViewById(R.id.txtUserName);
        txtMessage.setText(text);
        txtUserName.setText(FastSave.getInstance().getString("com.zaltefen.wongalaundryuseruser_name"));
        CustomBoldTextView txtOk = dialog.findViewById(R.id.txtOk1);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // The dialog is dismissed before navigating; the driver and order ids were fixed
                // as final parameters when the dialog was built.
                Intent intent = new Intent(BaseActivity.this, DriverDetailActivity_.class);
                intent.putExtra("driver_id", driver_id);
                intent.putExtra("order_id", order_id);
                startActivity(intent);
            }


        });
        dialog.show();
    }


    //Show Feedback Dialog
    public void feedbackDialog(String bookingID) {
        // Touching outside does not close it; only Later or a submission with both text and rating
        // does.
        final MaterialDialog dialog = new MaterialDialog.Builder(BaseActivity.this)
                .customView(R.layout.dialog_feedback, true)
                .canceledOnTouchOutside(false)
                .show();

        final TextView txtOk = dialog.getCustomView().findViewById(R.id.txtOk);
        final TextView txtLater = dialog.getCustomView().findViewById(R.id.txtLater);

        // Kept in fields rather than locals, so opening another feedback dialog replaces the views
        // that the click handler reads.
        edtFeedback = dialog.getCustomView().findViewById(R.id.edtFeedback);
        rateBarService = dialog.getCustomView().findViewById(R.id.rateBarService);

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored text is untrimmed, but the check below trims it, so input of only
                // spaces never reaches the API. No stars leave the rating empty.
                feedback = edtFeedback.getText().toString();
                rating = rateBarService.getRating() > 0 ? String.valueOf(rateBarService.getRating()) : "";
                if (edtFeedback.getText().toString().trim().length() > 0) {
                    // feedback() reads the fields just set above, so these assignments must come
                    // before the call. Without a rating, feedback() asks for one and the dialog
                    // stays open.
                    feedback(bookingID);
                    if (!rating.isEmpty()) {
                        // The dialog closes as soon as the request is queued, before the server
                        // replies.
                        dialog.dismiss();
                    }
                } else {
                    messageUtil.showErrorToast(getResources().getString(R.string.please_give_feedback));
                }
            }
        });

        txtLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    //Show Change Order Status Dialog
    public void showChangeOrderStatus(String text, final String order_id) {
        // Same layout pattern as the other status dialogs, but OK opens the order status screen
        // for this order id.
        final Dialog dialog = new Dialog(BaseActivity.this);
        dialog.setContentView(R.layout.dialog_change_order_status);
        CustomTextView txtMessage = dialog.findViewById(R.id.txtMessage);
        CustomTextView txtUserName = dialog.findViewById(R.id.txtUserName);
        txtMessage.setText(text);
        txtUserName.setText(FastSave.getInstance().getString("com.zaltefen.wongalaundryuseruser_name"));
        CustomBoldTextView txtOk = dialog.findViewById(R.id.txtOk1);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                Intent intent = new Intent(BaseActivity.this, OrderStatusActivity_.class);
                intent.putExtra("order_id", order_id);
                startActivity(intent);
            }


        });
        dialog.show();
    }

    //Show Accept Terms Dialog
    public void showTermsDialog() {
        // Neither back nor an outside touch closes it, so the box must be ticked before OK will
        // close it.
        final MaterialDialog dialog = new MaterialDialog.Builder(BaseActivity.this)
                .customView(R.layout.dialog_accept_terms, true)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .show();

        final CheckBox chbTerms = (CheckBox) dialog.findViewById(R.id.chbTerms);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.app_purple));
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(BaseActivity.this, TermsActivity_.class);
                startActivity(intent);

            }
        };
        // The span covers the whole phrase, characters 0 to 18, and expandTemplate puts it in
        // place of ^1 with the span kept, so only that phrase acts as a link.
        SpannableString ss = new SpannableString("terms & conditions");
        ss.setSpan(clickableSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        chbTerms.setText(TextUtils.expandTemplate("I accept the ^1", ss));
        // The ClickableSpan receives taps only when a LinkMovementMethod is set on the view.
        chbTerms.setMovementMethod(LinkMovementMethod.getInstance());

        CustomBoldTextView txtOk = (CustomBoldTextView) dialog.findViewById(R.id.txtOk);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Call Accept Terms API
                if (chbTerms.isChecked()) {
                    // The dialog closes right after the request is queued; the result shows up
                    // only as a toast or a logout.
                    acceptTerms();
                    dialog.dismiss();
                } else {
                    messageUtil.showErrorToast("Please accept terms & conditions.");
                }

            }


        });
        dialog.show();
    }

    //Accept Terms API
    public void acceptTerms() {
        // Reply handling matches feedback(): 200 shows the server message and 201 logs the user
        // out. A failure only hides the progress dialog and shows nothing to the user.
        RestClient.ApiClient.getApiInterfaceWithAthorization().acceptTerms().enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                messageUtil.hideProgressDialog();
                if (response.code() == 200) {
                    messageUtil.showSuccessToast(response.body().getMessage());
                }
                if (response.code() == 201) {
                    Utility.doLogout(BaseActivity.this);
                }
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                messageUtil.hideProgressDialog();
            }
        });
    }
}
