/*
 * Shows the tracking state of a single order. init() reads the "order_id" extra, and trackOrder()
 * posts it to the track-order API, showing a retry dialog when there is no network. A successful
 * reply is stored in trackOrderResponse and drawn by setupData: driver details, prices, item list,
 * category summary and, through setOrderStep, which progress steps are checked. A pending order
 * hides the detail block instead. The call button and the view-detail link later read the stored
 * trackOrderResponse, so they depend on a successful track call having finished first.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.Adapter.CategoryItemAdapter;
import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.NoInternetDialog;
import com.zaltefen.wongalaundryuser.interfaces.tryAgain;
import com.zaltefen.wongalaundryuser.model.TrackOrderModel.GetAllItem;
import com.zaltefen.wongalaundryuser.model.TrackOrderModel.TrackOrderResponse;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.utills.Utility;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pedro.library.AutoPermissions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_order_status)
public class OrderStatusActivity extends BaseActivity implements tryAgain {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.txtTitle)
    TextView txtTitle;

    @ViewById(R.id.imgBack)
    ImageView imgBack;

    @ViewById(R.id.imgProfile)
    RoundedImageView imgProfile;

    @ViewById(R.id.txtDriverName)
    TextView txtDriverName;

    @ViewById(R.id.txtEmail)
    TextView txtEmail;

    @ViewById(R.id.txtPrice)
    TextView txtPrice;

    @ViewById(R.id.txtCategroyData)
    TextView txtCategoryData;


    @ViewById(R.id.txtServiceType)
    TextView txtServiceType;

    @ViewById(R.id.txtAddressData)
    TextView txtAddressData;

    @ViewById(R.id.txtDeliveryDate)
    TextView txtDeliveryDate;

    @ViewById(R.id.txtDeliveryTime)
    TextView txtDeliveryTime;

    @ViewById(R.id.txtStatus)
    TextView txtStatus;

    @ViewById(R.id.orderDetail)
    LinearLayout orderDetail;

    @ViewById(R.id.txtOrderNotAccepted)
    TextView txtOrderNotAccepted;

    @ViewById(R.id.rvItems)
    RecyclerView rvItems;

    @ViewById(R.id.txtOrderID)
    TextView txtOrderID;

    @ViewById(R.id.imgStep1)
    ImageView imgStep1;

    @ViewById(R.id.imgStep2)
    ImageView imgStep2;

    @ViewById(R.id.imgStep3)
    ImageView imgStep3;

    @ViewById(R.id.imgStep4)
    ImageView imgStep4;

    @ViewById(R.id.imgStep5)
    ImageView imgStep5;

    @ViewById(R.id.txtTotalPrice)
    TextView txtTotalPrice;

    @ViewById(R.id.txtDiscountPrice)
    TextView txtDiscountPrice;

    @ViewById(R.id.txtPayablePrice)
    TextView txtPayablePrice;

    @ViewById(R.id.txtViewDetail)
    TextView txtViewDetail;

    /**
     * Built anew on each successful response from that response's item list.
     */
    CategoryItemAdapter categoryItemAdapter;
    /**
     * Starts empty and is replaced by the intent extra in getIntentData. It becomes null if the
     * extra is absent.
     */
    String order_id = "";
    /**
     * Null until a track call succeeds with status "success". setOrderStep, imgCall and
     * txtViewDetail read it.
     */
    TrackOrderResponse trackOrderResponse ;

    /**
     * Runs once the views are bound: it sets the title, then reads the intent, which starts the
     * network request.
     */
    @AfterViews
    public void init() {
        txtTitle.setText(getResources().getString(R.string.order_status_title));
        getIntentData();
    }

    private void getIntentData() {
        if(getIntent() != null){
            order_id = getIntent().getStringExtra("order_id");
            // The request is sent even when no "order_id" extra was supplied, with whatever
            // order_id then holds.
            trackOrder();
        }
    }

    @Click
    public void imgBack(){
        finish();
    }

    /**
     * Called back by NoInternetDialog. Code 1 is the code trackOrder passes when it opens that
     * dialog, so only that case retries the track call.
     */
    @Override
    public void tryAgain(int retryCode) {
        if (retryCode==1){
            trackOrder();
        }
    }

    /**
     * Sends the order id as the only field of the request body. A progress dialog stays up until
     * onResponse or onFailure hides it.
     */
    public void trackOrder() {
        if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(OrderStatusActivity.this);
            Map<String, String> request = new HashMap<>();
            request.put("order_id", order_id);

            Log.e("ForgotActivity  ", "FORGOT PASS Input Param  :  " + request.toString());

            // Uses the API client that adds authorization. The call runs asynchronously, and its
            // callbacks update the views.
            Call<TrackOrderResponse> call = RestClient.ApiClient.getApiInterfaceWithAthorization().trackOrder(request);

            call.enqueue(new Callback<TrackOrderResponse>() {
                @Override
                public void onResponse(Call<TrackOrderResponse> call, Response<TrackOrderResponse> response) {
                    messageUtil.hideProgressDialog();
                    // Only HTTP 200 is parsed. Inside it the body's status chooses between drawing
                    // the data ("success") and showing the server message ("error"), compared
                    // without regard to case.
                    if (response.code() == 200) {
                        Log.e("ForgotActivity   ", "FORGOT PASS Response  :  " + response.body().toString());
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // Stored before setupData runs, because setOrderStep reads
                            // trackOrderResponse for the "pickedup" case.
                            trackOrderResponse =response.body();
                            setupData(response.body());
                        }

                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showMessageDialog(response.body().getMessage());
                        }
                    }

                    // HTTP 201 logs the user out. Any other status code only dismisses the
                    // progress dialog.
                    if (response.code() == 201) {
                        Utility.doLogout(OrderStatusActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<TrackOrderResponse> call, Throwable t) {
                    // Network or parsing failure: the dialog closes and the throwable's localized
                    // message is shown to the user.
                    Log.e("ForgotActivity   ", "FORGOT PASS Failure  :  " + t.getLocalizedMessage());
                    messageUtil.hideProgressDialog();
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });
        } else {
            // Retry code 1 is what tryAgain checks to repeat this call.
            NoInternetDialog noInternetDialog = new NoInternetDialog(this, this, 1);
            noInternetDialog.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Chooses between two layouts by driver order status: any status other than "pending"
     * (compared without regard to case) fills in the full detail block, and "pending" hides it and
     * shows the not-accepted text.
     */
    private void setupData(TrackOrderResponse response) {
        if (!response.getOrder().getDriverOrderStatus().equalsIgnoreCase("pending")) {
            txtDriverName.setText(response.getOrder().getGetDriver().getName());
            txtEmail.setText(response.getOrder().getGetDriver().getEmail());
            // Both txtPrice and txtPayablePrice show the order amount, each with a "$" prefix.
            txtPrice.setText("$" + response.getOrder().getAmount());
            // Called before the rest of the fields are set. The step icons depend only on the
            // status string and the stored response.
            setOrderStep(response.getOrder().getDriverOrderStatus());
            txtDeliveryDate.setText(response.getOrder().getDeliveryDates());
            txtDeliveryTime.setText(response.getOrder().getDeliveryTime());
            txtOrderID.setText(getResources().getString(R.string.order_no_disp) +
                    response.getOrder().getOrderId());

            // The driver avatar is loaded by appending the avatar file name to a fixed storage
            // path.
            Picasso.get().load("http://app-host.example/storage/avatar/" + response.getOrder().getGetDriver().getAvatar())
                    .into(imgProfile);

            categoryItemAdapter =
                    new CategoryItemAdapter(this,
                            (ArrayList<GetAllItem>) response.getOrder().getGetAllItem());
            rvItems.setAdapter(categoryItemAdapter);

            // Builds a comma-separated list of each item's first sub-item's subcategory name, with
            // the first letter upper-cased. For example, names "shirts" and "pants" give
            // "Shirts,Pants". The comma is added only once categories is non-empty, so there is no
            // leading comma.
            String categories = "";
            for (int i = 0; i < response.getOrder().getGetAllItem().size(); i++) {
                String catName = response.getOrder().getGetAllItem().get(i).getGetItem().get(0).
                        getGetSubCategory().getName().substring(0, 1)
                        .toUpperCase()
                        + response.getOrder().getGetAllItem().get(i).getGetItem().get(0)
                        .getGetSubCategory().getName().substring(1);

                if (categories.length() > 0) {
                    categories = categories + "," + catName;
                } else {
                    categories = categories + catName;
                }
            }

            txtCategoryData.setText(categories);
            // Total shows the actual price, discount shows the promo-code price, and payable shows
            // the amount, all as "$" plus the raw value.
            txtTotalPrice.setText("$" + response.getOrder().getActual_price());
            txtDiscountPrice.setText("$" + response.getOrder().getPromocodePrice());
            txtPayablePrice.setText("$" +
                    response.getOrder().getAmount());

        } else if (response.getOrder().getDriverOrderStatus().equalsIgnoreCase("pending")) {
            // When the order is still pending, the detail block is removed from layout and only
            // the not-accepted message shows.
            orderDetail.setVisibility(View.GONE);
            txtOrderNotAccepted.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks steps cumulatively with the green check icon: "accepted" marks step 1, "pickedup"
     * marks steps 1–2 and also 3 when beingKlen is "being_klen", "out_delivery" marks 1–4, and
     * "delivered" marks 1–5. Any other status changes neither the icons nor the view-detail link.
     * Matching is case-sensitive here.
     */
    private void setOrderStep(String driverOrderStatus) {
        switch (driverOrderStatus){
            case "accepted":
                txtViewDetail.setVisibility(View.VISIBLE);
                imgStep1.setImageDrawable(getResources().getDrawable(R.drawable.ic_green_checked));
                break;

            case "pickedup":
                txtViewDetail.setVisibility(View.VISIBLE);
                imgStep1.setImageDrawable(getResources().getDrawable(R.drawable.ic_green_checked));
                imgStep2.setImageDrawable(getResources().getDrawable(R.drawable.ic_green_checked));
                // Reads the stored response rather than a parameter, so it relies on
                // trackOrderResponse having been set before setupData was called.
                if(trackOrderResponse.getOrder().getBeingKlen().equalsIgnoreCase("being_klen")){
                    imgStep3.setImageDrawable(getResources().getDrawable(R.drawable.ic_green_checked));
                }
                break;

            case "out_delivery":
                txtViewDetail.setVisibility(View.VISIBLE);
                imgStep1.setImageDrawable(getResources().getDrawable(R.drawable.ic_green_checked));
                imgStep2.setImageDrawable(getResources().getDrawable(R.drawable.ic_green_checked));
                imgStep3.setImageDrawable(getResources().getDrawable(R.drawable.ic_green_checked));
                imgStep4.setImageDrawable(getResources().getDrawable(R.drawable.ic_green_checked));
                break;

            case "delivered":
                txtViewDetail.setVisibility(View.VISIBLE);
                imgStep1.setImageDrawable(getResources().getDrawable(R.drawable.ic_green_checked));
                imgStep2.setImageDrawable(getResources().getDrawable(R.drawable.ic_green_checked));
                imgStep3.setImageDrawable(getResources().getDrawable(R.drawable.ic_green_checked));
                imgStep4.setImageDrawable(getResources().getDrawable(R.drawable.ic_green_checked));
                imgStep5.setImageDrawable(getResources().getDrawable(R.drawable.ic_green_checked));
                break;
        }
    }

    /**
     * Does nothing until a track response exists and the order has left "pending", so a driver
     * phone number is present.
     */
    @Click
    public void imgCall(){
        if(trackOrderResponse!= null){
            if (!trackOrderResponse.getOrder().getDriverOrderStatus().
                    equalsIgnoreCase("pending")) {

                // Asks for the activity's declared permissions with request code 1. The check
                // below runs right away, without waiting for the user's answer.
                AutoPermissions.Companion.loadActivityPermissions(this, 1);
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // The call URI is "tel:" plus a fixed "+1 " prefix plus the driver's phone number.
                callIntent.setData(Uri.parse("tel:+1 " +
                        trackOrderResponse.getOrder().getGetDriver().getPhoneNumber()));

                // Without CALL_PHONE already granted, the method returns and nothing is dialled,
                // so the user must tap again after granting.
                if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.CALL_PHONE) !=
                        PackageManager.PERMISSION_GRANTED) {

                    return;
                } else
                    startActivity(callIntent);
            }
        }

    }

    /**
     * Opens the driver detail screen with the order id and the driver id, the driver id converted
     * to a string. It reads trackOrderResponse, which is set only after a successful track call.
     */
    @Click
    public void txtViewDetail(){
        Intent intent = new Intent(this,DriverDetailActivity_.class);
        intent.putExtra("order_id",trackOrderResponse.getOrdreId());
        intent.putExtra("driver_id",""+ trackOrderResponse.getOrder().getGetDriver().getId());
        startActivity(intent);
    }
}
