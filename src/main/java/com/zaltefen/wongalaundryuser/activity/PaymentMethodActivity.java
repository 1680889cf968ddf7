/*
 * Takes the payment choice for an order handed over in the intent extras and completes the order.
 * A single adapter lists cash and the saved cards and reports the user's pick through
 * selectPaymentType into payThro and selectedCard. txtPay routes on that pick. A card is charged
 * through the charge endpoint first, and a paid charge then calls placeOrder; other picks call
 * placeOrder directly. Each network step uses its own NoInternetDialog retry code, which tryAgain
 * maps back to that step. Adding a card returns through onActivityResult and reloads the list.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zaltefen.wongalaundryuser.Adapter.PaymentMethodAdapterNew;
import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.CustomTextView;
import com.zaltefen.wongalaundryuser.custom.NoInternetDialog;
import com.zaltefen.wongalaundryuser.interfaces.selectPaymentType;
import com.zaltefen.wongalaundryuser.interfaces.tryAgain;
import com.zaltefen.wongalaundryuser.model.CardListModel.Datum;
import com.zaltefen.wongalaundryuser.model.CardListModel.GetCardResponse;
import com.zaltefen.wongalaundryuser.model.GetStripeDataResponse.GetStripeResponseCallback;
import com.zaltefen.wongalaundryuser.model.PlaceModel.PlaceOrderResponse;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.utills.Constant;
import com.zaltefen.wongalaundryuser.utills.Utility;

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

/**
 * Pays for the order the cart hands over in its extras: cash on delivery, or a saved card charged
 * first. Then places the order and returns to the dashboard's home.
 */
@EActivity(R.layout.activity_payment_method)
public class PaymentMethodActivity extends BaseActivity implements selectPaymentType, tryAgain {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.txtTitle)
    TextView txtTitle;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    // Cash and the saved cards are listed in rcvPayment only; rvCards and rvTempCards stay empty.
    @ViewById(R.id.rcvPayment)
    RecyclerView rcvPayment;
    @ViewById(R.id.txtAddCard)
    TextView txtAddCard;
    @ViewById(R.id.txtPay)
    TextView txtPay;
    @ViewById(R.id.rvCards)
    RecyclerView rvCards;
    @ViewById(R.id.rvTempCards)
    RecyclerView rvTempCards;

    // "" until a row is chosen, then "cod" or "card".
    String payThro = "";
    /**
     * Stays null until the adapter reports a card. While it is null, placeOrder sends an empty
     * card_id.
     */
    Datum selectedCard;

    @AfterViews
    public void init() {
        txtTitle.setText(getResources().getString(R.string.payment_method));
        rcvPayment.setLayoutManager(new LinearLayoutManager(this));
        // The cash row shows only when allowed before the list binds.
        PaymentMethodAdapterNew.setAllowCash(true);
        // An empty card list is bound first, so the screen has a list before getCardList answers.
        rcvPayment.setAdapter(new PaymentMethodAdapterNew(this, new ArrayList<Datum>(), "payment", this));
        getCardList();
    }

    public void getCardList() {
        if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(this);
            // The card list needs the authorized API interface, unlike the charge call further
            // down.
            RestClient.ApiClient.getApiInterfaceWithAthorization().getCardList().enqueue(new Callback<GetCardResponse>() {
                @Override
                public void onResponse(Call<GetCardResponse> call, Response<GetCardResponse> response) {
                    messageUtil.hideProgressDialog();
                    if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // A new list starts with nothing chosen.
                            payThro = "";
                            selectedCard = null;
                            rcvPayment.setAdapter(new PaymentMethodAdapterNew(PaymentMethodActivity.this, response.body().getData(), "payment", PaymentMethodActivity.this));
                        }
                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            // An error status is shown in a dialog, and the current list and
                            // choice are left as they were.
                            messageUtil.showMessageDialog(response.body().getMessage());
                        }
                    }
                    // A 201 response logs the user out.
                    if (response.code() == 201) {
                        Utility.doLogout(PaymentMethodActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<GetCardResponse> call, Throwable t) {
                    messageUtil.hideProgressDialog();
                    // A network failure shows the throwable's own message.
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });
        } else {
            // Retry code 1 maps to getCardList in tryAgain.
            new NoInternetDialog(this, this, 1).show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void selectPaymentType(String payThro, Datum selectedCard) {
        // Both fields are overwritten on every pick, so the latest row tapped wins.
        this.payThro = payThro;
        this.selectedCard = selectedCard;
    }

    @Click
    public void imgBack() {
        finish();
    }

    @Click
    public void txtAddCard() {
        // Request code 1 is the one onActivityResult matches.
        startActivityForResult(new Intent(this, AddNewCardActivity_.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add-card screen answers 1 once a card is saved.
        if (requestCode == 1 && resultCode == 1) {
            getCardList();
        }
    }

    @Click
    public void txtPay() {
        // Only "" and "card" are tested. Any other value, such as "cod", goes straight to
        // placeOrder.
        if (payThro.equals("")) {
            messageUtil.showInformationToast(getResources().getString(R.string.please_select_payment_type));
        } else if (payThro.equals("card")) {
            chargeCard();
        } else {
            placeOrder();
        }
    }

    /**
     * Charges the payable amount to the chosen card. A charge that is not paid opens the failure
     * screen and places no order.
     */
    public void chargeCard() {
        if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(this);
            Map<String, String> map = new HashMap<>();
            // The charge API counts in cents: "12.50" is sent as "1250".
            map.put("amount", String.valueOf(Math.round(Double.parseDouble(getIntent().getStringExtra("amount")) * 100)));
            map.put("currency", "usd");
            // The source is the chosen saved card's id, so selectedCard must be set whenever
            // payThro is "card".
            map.put("source", String.valueOf(selectedCard.getId()));
            map.put("description", getResources().getString(R.string.app_name));
            // Uses the plain API interface with a Bearer charge key and a form-encoded content
            // type, not the user's authorization.
            RestClient.ApiClient.getApiInterface().getStripeData("Bearer " + Constant.getChargeKey(), "application/x-www-form-urlencoded", map)
                    .enqueue(new Callback<GetStripeResponseCallback>() {
                        @Override
                        public void onResponse(Call<GetStripeResponseCallback> call, Response<GetStripeResponseCallback> response) {
                            messageUtil.hideProgressDialog();
                            // The && short-circuit keeps body() from being read on non-200 codes,
                            // where Retrofit leaves it null. An unpaid charge also ends at
                            // Fail_result.
                            if (response.code() == 200 && response.body().getPaid()) {
                                placeOrder();
                            } else {
                                startActivity(new Intent(PaymentMethodActivity.this, Fail_result.class));
                            }
                        }

                        @Override
                        public void onFailure(Call<GetStripeResponseCallback> call, Throwable t) {
                            messageUtil.hideProgressDialog();
                            messageUtil.showMessageDialog(t.getLocalizedMessage());
                        }
                    });
        } else {
            // Retry code 2 runs chargeCard again.
            new NoInternetDialog(this, this, 2).show(getSupportFragmentManager(), "");
        }
    }

    public void placeOrder() {
        if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(this);
            Map<String, String> map = new HashMap<>();
            // The cart's extras carry the placeOrder key names.
            for (String key : new String[]{"pickup_date", "pickup_time", "delivery_date", "delivery_time",
                    "pickup_address_id", "delivery_address_id", "pickup_notes", "delivery_notes", "promocode_id"}) {
                // An extra that is absent comes back from getStringExtra as null and is stored as
                // a null value.
                map.put(key, getIntent().getStringExtra(key));
            }
            // payThro is sent as picked, for example "cod" or "card".
            map.put("payment_type", payThro);
            map.put("card_id", selectedCard == null ? "" : String.valueOf(selectedCard.getId()));
            RestClient.ApiClient.getApiInterfaceWithAthorization().placeOrder(map).enqueue(new Callback<PlaceOrderResponse>() {
                @Override
                public void onResponse(Call<PlaceOrderResponse> call, Response<PlaceOrderResponse> response) {
                    messageUtil.hideProgressDialog();
                    if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // Only a success status opens the dialog that leads away from this
                            // screen. On error the user stays and can pay again.
                            showFinishedBookingDialog(response.body().getMessage());
                        }
                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showMessageDialog(response.body().getMessage());
                        }
                    }
                    if (response.code() == 201) {
                        Utility.doLogout(PaymentMethodActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<PlaceOrderResponse> call, Throwable t) {
                    messageUtil.hideProgressDialog();
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });
        } else {
            // Retry code 3 runs placeOrder again.
            new NoInternetDialog(this, this, 3).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * On OK the order is over: the home screen opens as Discard leaves it, with a service type to
     * choose again.
     */
    public void showFinishedBookingDialog(String msg) {
        // The dialog is not dismissed by tapping outside it, so txtOk is the way forward.
        final MaterialDialog customDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_finished_booking, true)
                .canceledOnTouchOutside(false)
                .show();

        TextView txtOk = customDialog.getCustomView().findViewById(R.id.txtOk);
        CustomTextView txtThnxDetails = customDialog.getCustomView().findViewById(R.id.txtThnxDetails);
        txtThnxDetails.setText(msg);

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                fastSave.saveBoolean("is_first_time", true);
                fastSave.saveBoolean("is_service_set", false);
                Intent intent = new Intent(PaymentMethodActivity.this, DashboardActivity_.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so back from the
                // dashboard cannot return to this payment screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 1 reloads the cards, 2 retries the charge, 3 retries placing the order (after a paid charge
     * it must not charge again).
     */
    @Override
    public void tryAgain(int retryCode) {
        // Any code other than 1, 2 or 3 is ignored.
        switch (retryCode) {
            case 1:
                getCardList();
                break;
            case 2:
                chargeCard();
                break;
            case 3:
                placeOrder();
                break;
        }
    }
}
