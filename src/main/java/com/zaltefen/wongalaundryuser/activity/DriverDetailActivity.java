/*
 * Shows one driver's profile, vehicle and the pickup and delivery schedule of an order, all
 * fetched from the server. Once views are bound, init sets the title and reads driver_id and
 * order_id from the launching Intent, which starts getDriverDetail. A reply with status "success"
 * is stored in getDriverDetailResponse and rendered by setupData, and an HTTP 201 reply logs the
 * user out. The stored reply is the state imgCall depends on, so the call button does nothing
 * until a load succeeds. With no connection, a NoInternetDialog with retry code 1 calls back
 * tryAgain, which repeats the fetch.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.NoInternetDialog;
import com.zaltefen.wongalaundryuser.interfaces.tryAgain;
import com.zaltefen.wongalaundryuser.model.DriverDetailModel.GetDriverDetailResponse;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.utills.Utility;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pedro.library.AutoPermissions;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_driver_detail)
public class DriverDetailActivity extends BaseActivity implements tryAgain {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.txtTitle)
    TextView txtTitle;
    @ViewById(R.id.imgCall)
    ImageView imgCall;
    /**
     * Start empty, but getStringExtra returns null for an absent extra, and whatever is read here
     * goes into the request map unchanged.
     */
    String driver_id = "", order_id = "";
    @ViewById(R.id.txtEmail)
    TextView txtEmail;
    @ViewById(R.id.txtDriverName)
    TextView txtDriverName;
    @ViewById(R.id.imgProfile)
    RoundedImageView imgProfile;
    @ViewById(R.id.txtVehicleModel)
    TextView txtVehicleModel;
    @ViewById(R.id.txtVehiclePlate)
    TextView txtVehiclePlate;
    @ViewById(R.id.txtPickDate)
    TextView txtPickDate;
    @ViewById(R.id.txtPickTime)
    TextView txtPickTime;
    @ViewById(R.id.txtPickAdd)
    TextView txtPickAdd;
    @ViewById(R.id.txtDropDate)
    TextView txtDropDate;
    @ViewById(R.id.txtDropAdd)
    TextView txtDropAdd;
    @ViewById(R.id.txtDropTime)
    TextView txtDropTime;

    /**
     * Stays null until a reply with status "success" arrives, which keeps imgCall a no-op before
     * that.
     */
    GetDriverDetailResponse getDriverDetailResponse;

    /**
     * Runs after the view fields are bound, so txtTitle and the other views are usable here.
     */
    @AfterViews
    public void init() {
        txtTitle.setText(getResources().getString(R.string.driver_details_title));
        getIntentData();

    }

    private void getIntentData() {
        if (getIntent() != null) {
            driver_id = getIntent().getStringExtra("driver_id");
            order_id = getIntent().getStringExtra("order_id");
            Log.d("TAG", "getIntentData: "+order_id);
            // The fetch starts only when the activity has an Intent to read the ids from.
            getDriverDetail();
        }
    }


    @Click({R.id.imgCall})
    public void imgCall() {
        // Reads the phone number from data.user of the stored reply and prefixes "+1 ", so
        // "5551234" becomes the URI "tel:+1 5551234".
        if (getDriverDetailResponse != null) {
            // Asks AutoPermissions to request this activity's permissions under request code 1.
            AutoPermissions.Companion.loadActivityPermissions(this, 1);
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:+1 " + getDriverDetailResponse.getData().getUser().getPhoneNumber()));
            // Without CALL_PHONE granted it returns without dialing, so the user must tap again
            // once the permission is granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);
        }
    }

    @Click({R.id.imgBack})
    public void imgBack() {
        finish();
    }

    /**
     * Loads the driver and order details for the selected order
     */
    public void getDriverDetail() {
        // Connectivity is checked first, so the progress dialog appears only when a request is
        // actually sent.
        if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(this);


            HashMap<String, String> params = new HashMap<>();
            params.put("driver_id", driver_id);
            params.put("order_id", order_id);

            // Uses the client variant with authorization, unlike the FAQ request elsewhere in this
            // package.
            Call<GetDriverDetailResponse> call = RestClient.ApiClient
                    .getApiInterfaceWithAthorization()
                    .getDriverDetails(params);

            call.enqueue(new Callback<GetDriverDetailResponse>() {
                @Override
                public void onResponse(Call<GetDriverDetailResponse> call, final Response<GetDriverDetailResponse> response) {
                    // Hidden before the code is checked, so the dialog closes for every HTTP code.
                    messageUtil.hideProgressDialog();
                    // Only a 200 body is read; statuses compare ignoring case, and codes other
                    // than 200 and 201 leave the screen unchanged.
                    if (response.code() == 200) {
                        Log.e("DashboardActivity   ", "CATEGORIES Response  :  " + response.body().toString());
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // Stored before rendering so imgCall can use the same reply.
                            getDriverDetailResponse = response.body();
                            setupData(response.body());
                        }
                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showMessageDialog(response.body().getMessage());
                        }
                    }
                    // A 201 reply is treated as an ended session and goes to Utility.doLogout.
                    if (response.code() == 201) {
                        Utility.doLogout(DriverDetailActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<GetDriverDetailResponse> call, Throwable t) {
                    // Network or parsing failures show the exception's message in a dialog.
                    Log.e("DashboardActivity   ", "CATEGORIES Failure  :  " + t.getLocalizedMessage());
                    messageUtil.hideProgressDialog();
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });
        } else {
            // Retry code 1 is what tryAgain checks to call this method again.
            NoInternetDialog noInternetDialog = new NoInternetDialog(this, this, 1);
            noInternetDialog.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Each label joins a string resource prefix with the raw server value; if R.string.model were
     * "Model: " and the vehicle model "Civic", the text would read "Model: Civic".
     */
    private void setupData(GetDriverDetailResponse getDriverDetailResponse) {

        txtDriverName.setText(getDriverDetailResponse.getData().getUser().getName());
        txtEmail.setText(getDriverDetailResponse.getData().getUser().getEmail());
        // The avatar URL is a fixed storage path plus the file name from the reply, and Picasso
        // loads it asynchronously into imgProfile.
        Picasso.get()
                .load("http://laundry-app.example/storage/avatar/" + getDriverDetailResponse.getData().getUser().getAvatar())
                .into(imgProfile);

        txtVehicleModel.setText(getResources().getString(R.string.model) + getDriverDetailResponse.getData().getVehicleModel());
        txtVehiclePlate.setText(getResources().getString(R.string.plate_no) + getDriverDetailResponse.getData().getVehiclePlate());

        txtPickDate.setText(getResources().getString(R.string.date_disp) + getDriverDetailResponse.getData().getPickup_date());
        txtPickTime.setText(getResources().getString(R.string.time_disp) + getDriverDetailResponse.getData().getPickup_time());
        txtPickAdd.setText(getResources().getString(R.string.pick_add_disp) + getDriverDetailResponse.getData().getPickup_address());

        // Delivery rows reuse the same date and time prefixes as the pickup rows.
        txtDropDate.setText(getResources().getString(R.string.date_disp) + getDriverDetailResponse.getData().getDelivery_date());
        txtDropTime.setText(getResources().getString(R.string.time_disp) + getDriverDetailResponse.getData().getDelivery_time());
        txtDropAdd.setText(getResources().getString(R.string.delivery_add_disp) + getDriverDetailResponse.getData().getDelivery_address());
    }

    @Override
    public void tryAgain(int retryCode) {
        // Matches the retry code passed to NoInternetDialog in getDriverDetail.
        if (retryCode == 1) {
            getDriverDetail();
        }
    }
}
