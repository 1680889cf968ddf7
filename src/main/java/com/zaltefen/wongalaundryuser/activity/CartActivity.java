/*
 * Loads the user's cart lines from the server and gets the service type from the service screen's
 * static or from a list fetch, then totals both into the price. Picked times, addresses and a
 * promo come back through onActivityResult under request codes 1 to 4. Because showPrices clears
 * any promo, every cart reload or service lookup resets payable to price. With no connection, a
 * NoInternetDialog routes its retry code back through tryAgain: 1 reloads the cart and 2 refetches
 * the service list.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.Adapter.CartAdapter;
import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.NoInternetDialog;
import com.zaltefen.wongalaundryuser.interfaces.refreshCartList;
import com.zaltefen.wongalaundryuser.interfaces.tryAgain;
import com.zaltefen.wongalaundryuser.model.CartModel.CartModel;
import com.zaltefen.wongalaundryuser.model.CartModel.Datum;
import com.zaltefen.wongalaundryuser.model.ServiceManagerModel;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.utills.Utility;

import java.util.ArrayList;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The cart: its lines, the service type, pickup and delivery times and addresses, a promo code and
 * the prices. Confirm hands the order to PaymentMethodActivity_ as extras named like the placeOrder
 * keys.
 */
@EActivity(R.layout.activity_cart)
public class CartActivity extends BaseActivity implements refreshCartList, tryAgain {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.txtTitle)
    TextView txtTitle;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.rcvCart)
    RecyclerView rcvCart;
    @ViewById(R.id.txtPromoCode)
    TextView txtPromoCode;
    @ViewById(R.id.txtConfirm)
    TextView txtConfirm;
    @ViewById(R.id.txtPickDate)
    TextView txtPickDate;
    @ViewById(R.id.txtDropDate)
    TextView txtDropDate;
    @ViewById(R.id.txtDropTime)
    TextView txtDropTime;
    @ViewById(R.id.txtPickTime)
    TextView txtPickTime;
    @ViewById(R.id.txtServiceCharge)
    TextView txtServiceCharge;
    @ViewById(R.id.txtServiceType)
    TextView txtServiceType;
    @ViewById(R.id.txtAddress)
    TextView txtAddress;
    @ViewById(R.id.txtAddressDelivery)
    TextView txtAddressDelivery;
    @ViewById(R.id.rlMain)
    RelativeLayout rlMain;
    @ViewById(R.id.txtCartEmpty)
    TextView txtCartEmpty;
    @ViewById(R.id.imgClearPromo)
    ImageView imgClearPromo;
    @ViewById(R.id.txtPrice)
    TextView txtPrice;
    @ViewById(R.id.txtDiscountPrice)
    TextView txtDiscountPrice;
    @ViewById(R.id.txtPayablePrice)
    TextView txtPayablePrice;
    @ViewById(R.id.llPickTime)
    LinearLayout llPickTime;
    @ViewById(R.id.llDropTime)
    LinearLayout llDropTime;
    @ViewById(R.id.llPickAddress)
    LinearLayout llPickAddress;
    @ViewById(R.id.llDropAddress)
    LinearLayout llDropAddress;

    /**
     * Replaced by a fresh list on every load, and that same list is handed to the adapter.
     */
    ArrayList<Datum> cartList = new ArrayList<>();
    /**
     * Null until a service is resolved; showPrices then counts the service charge as 0.
     */
    ServiceManagerModel.Datum serviceData;
    // An empty string means "not chosen yet".
    String pickupDate = "", pickupTime = "", deliveryDate = "", deliveryTime = "";
    /**
     * Seeded from stored defaults in init, then overwritten by address-book or time-picker
     * results.
     */
    String pickupAddressId = "", deliveryAddressId = "";
    String pickupNotes = "", deliveryNotes = "";
    /**
     * Empty while no promo is applied; imgClearPromo resets it.
     */
    String promoId = "";
    // Items plus service charge, and what is left to pay after the promo.
    String price = "0.00", payable = "0.00";

    @AfterViews
    public void init() {
        txtTitle.setText(getResources().getString(R.string.cart_title));
        rcvCart.setLayoutManager(new LinearLayoutManager(this));

        // The addresses start as the account's defaults, which login and the address book store.
        txtAddress.setText(fastSave.getString("com.zaltefen.wongalaundryuseruser_default_pick_address"));
        pickupAddressId = fastSave.getString("com.zaltefen.wongalaundryuseruser_default_pick_address_id");
        txtAddressDelivery.setText(fastSave.getString("com.zaltefen.wongalaundryuseruser_default_drop_address"));
        deliveryAddressId = fastSave.getString("com.zaltefen.wongalaundryuseruser_default_drop_address_id");

        // The static holds the last service tapped on the service screen, which is the stored one
        // only if it was confirmed there; otherwise (or after a restart) the stored id is looked up.
        serviceData = ServiceManagerActivity.selectedServiceData;
        // The id is compared as a string, so id 3 matches a stored "3". If nothing is stored,
        // equals(null) is false and the list is fetched.
        if (serviceData == null || !String.valueOf(serviceData.getId()).equals(fastSave.getString("com.zaltefen.wongalaundryusersel_type_id"))) {
            serviceData = null;
            // The service row and the price including the charge are filled in when this lookup
            // answers.
            getServiceList();
        } else {
            showService();
        }
        // This runs alongside any service lookup; whichever answers last sets the price, since
        // both paths call showPrices (the lookup only on a match).
        getCartList();
    }

    private void showService() {
        txtServiceType.setText(serviceData.getService());
        // The price arrives as a string; for example "5" shows as $5.00.
        txtServiceCharge.setText("$" + money(Double.parseDouble(serviceData.getPrice())));
    }

    /**
     * Price = line totals + service charge, as the server computes the order's actual price. Any
     * applied promo was computed on the old price, so it is cleared.
     */
    private void showPrices() {
        // Example: a charge of "5" and lines "12.50" and "3.25" give 20.75, stored as price
        // "20.75".
        double total = serviceData == null ? 0 : Double.parseDouble(serviceData.getPrice());
        for (Datum datum : cartList) {
            total += Double.parseDouble(datum.getTotalItemPrice());
        }
        price = money(total);
        txtPrice.setText("$" + price);
        // Also sets payable equal to price, shows a zero discount and hides the clear icon.
        imgClearPromo();
    }

    private static String money(double value) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale, so the string
        // can be read back and sent as an amount; 3.456 becomes "3.46".
        return String.format(Locale.US, "%.2f", value);
    }

    public void getCartList() {
        if (Utility.checkInternetConnection(this)) {
            // Hidden in both callbacks before anything else is done.
            messageUtil.showProgressDialog(this);
            RestClient.ApiClient.getApiInterfaceWithAthorization().getCartList().enqueue(new Callback<CartModel>() {
                @Override
                public void onResponse(Call<CartModel> call, Response<CartModel> response) {
                    messageUtil.hideProgressDialog();
                    // Only 200 and 201 get handling; any other code just closes the dialog.
                    if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // A copy of the server list, so later edits to this list do not touch
                            // the response body.
                            cartList = new ArrayList<>(response.body().getData());
                            rcvCart.setAdapter(new CartAdapter(CartActivity.this, cartList, CartActivity.this));
                            // An empty cart hides the order panel and shows the empty text, and
                            // tapping that text closes the screen.
                            rlMain.setVisibility(cartList.size() > 0 ? View.VISIBLE : View.GONE);
                            txtCartEmpty.setVisibility(cartList.size() > 0 ? View.GONE : View.VISIBLE);
                            showPrices();
                        }
                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showMessageDialog(response.body().getMessage());
                        }
                    }
                    if (response.code() == 201) {
                        // A 201 ends the session through doLogout.
                        Utility.doLogout(CartActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<CartModel> call, Throwable t) {
                    messageUtil.hideProgressDialog();
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });
        } else {
            // Retry code 1 maps to the cart reload in tryAgain.
            new NoInternetDialog(this, this, 1).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Finds the stored service type in the service list.
     */
    public void getServiceList() {
        if (Utility.checkInternetConnection(this)) {
            // No progress dialog here; the lookup runs quietly next to the cart load.
            RestClient.ApiClient.getApiInterfaceWithAthorization().ServiceList().enqueue(new Callback<ServiceManagerModel>() {
                @Override
                public void onResponse(Call<ServiceManagerModel> call, Response<ServiceManagerModel> response) {
                    if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // There is no break, so if several entries match, the last one wins,
                            // and each match re-runs showService and showPrices.
                            for (ServiceManagerModel.Datum datum : response.body().getData()) {
                                if (String.valueOf(datum.getId()).equals(fastSave.getString("com.zaltefen.wongalaundryusersel_type_id"))) {
                                    serviceData = datum;
                                    showService();
                                    showPrices();
                                }
                            }
                        }
                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showMessageDialog(response.body().getMessage());
                        }
                    }
                    if (response.code() == 201) {
                        Utility.doLogout(CartActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<ServiceManagerModel> call, Throwable t) {
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });
        } else {
            // Retry code 2 maps to this lookup in tryAgain.
            new NoInternetDialog(this, this, 2).show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void refreshCartList() {
        // The adapter gets this activity as its listener. This reloads the whole cart and, through
        // showPrices, drops any applied promo.
        getCartList();
    }

    @Override
    public void tryAgain(int retryCode) {
        // Codes other than 1 and 2 are ignored.
        switch (retryCode) {
            case 1:
                getCartList();
                break;
            case 2:
                getServiceList();
                break;
        }
    }

    @Click
    public void imgBack() {
        finish();
    }

    @Click
    public void txtCartEmpty() {
        finish();
    }

    @Click
    public void txtAddMore() {
        // Going back to the previous screen is the way to add items.
        finish();
    }

    @Click
    public void llService() {
        // The service screen reads "from" without a null check.
        Intent intent = new Intent(this, ServiceManagerActivity_.class);
        intent.putExtra("from", "cart");
        startActivity(intent);
    }

    /**
     * Both rows open the same screen, which picks pickup and delivery together. Its result comes
     * back with the "result_code" given here (3).
     */
    @Click
    public void llPickTime() {
        Intent intent = new Intent(this, TimeDatePickActivity_.class);
        intent.putExtra("result_code", 3);
        // onActivityResult accepts this screen's answer only when both the request code and the
        // result code are 3.
        startActivityForResult(intent, 3);
    }

    @Click
    public void llDropTime() {
        llPickTime();
    }

    // The address book opens on the side asked for; its answer's "type" tells the side the user
    // picked for, as the user may switch tabs there.
    @Click
    public void llPickAddress() {
        Intent intent = new Intent(this, AddressBookActivity_.class);
        intent.putExtra("type", "pickup");
        // Request codes 1 and 2 are handled alike on return; only the "type" extra decides which
        // address is set.
        startActivityForResult(intent, 1);
    }

    @Click
    public void llDropAddress() {
        Intent intent = new Intent(this, AddressBookActivity_.class);
        intent.putExtra("type", "delivery");
        startActivityForResult(intent, 2);
    }

    @Click
    public void txtPromoCode() {
        Intent intent = new Intent(this, PromoCodeActivity_.class);
        // The undiscounted price is sent, so the promo screen works out the discount against it.
        intent.putExtra("amount", price);
        startActivityForResult(intent, 4);
    }

    @Click
    public void imgClearPromo() {
        promoId = "";
        // With no promo, the amount to pay falls back to the full price.
        payable = price;
        txtPromoCode.setText(getResources().getString(R.string.apply_promo_code));
        txtDiscountPrice.setText("$" + money(0));
        txtPayablePrice.setText("$" + payable);
        imgClearPromo.setVisibility(View.GONE);
    }

    @Click
    public void txtConfirm() {
        // Addresses are checked before times; an empty id for either side blocks confirm.
        if (pickupAddressId.equals("") || deliveryAddressId.equals("")) {
            messageUtil.showInformationToast(getResources().getString(R.string.select_address_message));
        } else if (pickupDate.equals("") || pickupTime.equals("") || deliveryDate.equals("") || deliveryTime.equals("")) {
            messageUtil.showInformationToast(getResources().getString(R.string.select_time_slot_message));
        } else {
            Intent intent = new Intent(this, PaymentMethodActivity_.class);
            intent.putExtra("pickup_date", pickupDate);
            intent.putExtra("pickup_time", pickupTime);
            intent.putExtra("delivery_date", deliveryDate);
            intent.putExtra("delivery_time", deliveryTime);
            intent.putExtra("pickup_address_id", pickupAddressId);
            intent.putExtra("delivery_address_id", deliveryAddressId);
            intent.putExtra("pickup_notes", pickupNotes);
            intent.putExtra("delivery_notes", deliveryNotes);
            intent.putExtra("promocode_id", promoId);
            // The amount sent is payable, so it already has any promo applied.
            intent.putExtra("amount", payable);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker also returns both addresses and ids, so its answer replaces any addresses
        // chosen earlier, including the defaults.
        if (requestCode == 3 && resultCode == 3 && data != null) {
            pickupDate = data.getStringExtra("pick_date");
            pickupTime = data.getStringExtra("pick_time");
            deliveryDate = data.getStringExtra("drop_date");
            deliveryTime = data.getStringExtra("drop_time");
            pickupNotes = data.getStringExtra("pickup_notes");
            deliveryNotes = data.getStringExtra("delivery_notes");
            pickupAddressId = data.getStringExtra("address_id");
            deliveryAddressId = data.getStringExtra("delivery_address_id");
            txtPickDate.setText(pickupDate);
            txtPickTime.setText(pickupTime);
            txtDropDate.setText(deliveryDate);
            txtDropTime.setText(deliveryTime);
            txtAddress.setText(data.getStringExtra("pick_address"));
            txtAddressDelivery.setText(data.getStringExtra("delivery_address"));
        }
        // No result code is checked here; a return without data, such as backing out, is skipped.
        if ((requestCode == 1 || requestCode == 2) && data != null) {
            if (data.getStringExtra("type").equalsIgnoreCase("pickup")) {
                pickupAddressId = data.getStringExtra("address_id");
                txtAddress.setText(data.getStringExtra("address"));
            } else {
                deliveryAddressId = data.getStringExtra("address_id");
                txtAddressDelivery.setText(data.getStringExtra("address"));
            }
        }
        // Result 2 means a promo was applied. The promo screen's discounted amount replaces
        // payable, and the discount is read from "discout_amount" under that exact key.
        if (requestCode == 4 && resultCode == 2) {
            promoId = data.getStringExtra("promo_id");
            payable = data.getStringExtra("amount");
            txtPromoCode.setText(data.getStringExtra("promocode"));
            txtDiscountPrice.setText("$" + data.getStringExtra("discout_amount"));
            txtPayablePrice.setText("$" + payable);
            imgClearPromo.setVisibility(View.VISIBLE);
        }
    }
}
