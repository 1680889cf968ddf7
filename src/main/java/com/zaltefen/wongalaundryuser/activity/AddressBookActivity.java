/*
 * Shows the user's saved addresses in one list, switching between a pickup tab and a delivery tab,
 * and opens the add-address screen for whichever tab is selected. The starting tab comes from an
 * optional "type" extra and is kept in address_type, which decides which adapter is attached and
 * which type is passed to AddAddressActivity_. The lists are fetched from the server in
 * getAddressList each time the screen resumes, and kept in fields so that tab taps can rebuild the
 * adapter without another request. When offline, a NoInternetDialog is shown, and its retry comes
 * back through tryAgain.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.Adapter.AdressBookAdapter;
import com.zaltefen.wongalaundryuser.Adapter.DeliveryAdressBookAdapter;
import com.zaltefen.wongalaundryuser.Adapter.PickAdressBookAdapter;
import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.NoInternetDialog;
import com.zaltefen.wongalaundryuser.interfaces.tryAgain;
import com.zaltefen.wongalaundryuser.model.AddressListModel.AddressList;
import com.zaltefen.wongalaundryuser.model.AddressListModel.DeliveryAddressList;
import com.zaltefen.wongalaundryuser.model.AddressListModel.GetAddressResponse;
import com.zaltefen.wongalaundryuser.model.AddressListModel.PickupAddressList;
import com.zaltefen.wongalaundryuser.model.ModelGetAddressData;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.utills.Utility;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_address_book)
public class AddressBookActivity extends BaseActivity implements tryAgain {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.txtTitle)
    TextView txtTitle;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.rvAddressBook)
    RecyclerView rvAddressBook;
    @ViewById(R.id.txtAddAddress)
    TextView txtAddAddress;
    @ViewById(R.id.txtPickup)
    TextView txtPickup;
    @ViewById(R.id.txtDelivery)
    TextView txtDelivery;
    private List<ModelGetAddressData> modelGetAddressDataList = new ArrayList<>();
    /**
     * Both start as empty lists, so tapping a tab before the first response arrives shows an empty
     * list. Each successful load replaces them with the server's lists.
     */
    private List<PickupAddressList> pickupAddressLists = new ArrayList<>();
    private List<DeliveryAddressList> deliveryAddressLists = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    private ModelGetAddressData modelGetAddressData;
    private AdressBookAdapter adressBookAdapter;
    private PickAdressBookAdapter pickAdressBookAdapter;
    private DeliveryAdressBookAdapter deliveryAdressBookAdapter;
    private ArrayList<AddressList> addressLists = new ArrayList<>();
    /**
     * Holds "pickup" or "delivery" for the selected tab. It decides which list getAddressList
     * draws and which type txtAddAddress sends on.
     */
    private String address_type = "pickup";

    @AfterViews
    public void init() {
        setupToolbar(getResources().getString(R.string.address_manager_title));
        // Pickup is highlighted before the extra is read, so a "type" value other than the two
        // handled cases keeps that highlight.
        txtPickup.setBackgroundResource(R.color.app_green_logo);
        txtDelivery.setBackgroundResource(R.color.app_black);

        // The extra is read only when present, so a launch without it keeps the "pickup" default.
        if (getIntent() != null && getIntent().getStringExtra("type") != null) {
            address_type = getIntent().getStringExtra("type");
        }

        switch (address_type) {
            case "pickup":
                txtPickup.setBackgroundResource(R.color.app_green_logo);
                txtDelivery.setBackgroundResource(R.color.app_black);
                break;
            case "delivery":
                txtPickup.setBackgroundResource(R.color.app_black);
                txtDelivery.setBackgroundResource(R.color.app_green_logo);
                break;
        }


        ModelGetAddressData data = new ModelGetAddressData("1", "dcfdscd", "dcdsc", "1");
        modelGetAddressDataList.add(data);
        // Only the layout manager is set here; no adapter is attached until the first successful
        // load or a tab tap.
        rvAddressBook.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(AddressBookActivity.this);
        rvAddressBook.setLayoutManager(layoutManager);
    }

    /**
     * The name is shown in the layout's own title view, and the action bar title is blanked.
     * Home/up is turned off, so only txtTitle and imgBack show in the toolbar.
     */
    private void setupToolbar(String name) {
        setSupportActionBar(toolbar);
        txtTitle.setText(name);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
    }

    @Click
    public void imgBack() {
        // The back icon and the system back key both return result code 1 to the caller.
        setResult(1);
        finish();

    }

    @Override
    public void onBackPressed() {
        setResult(1);
        finish();
    }

    @Click
    public void txtPickup() {


        address_type = "pickup";
        txtPickup.setBackgroundResource(R.color.app_green_logo);
        txtDelivery.setBackgroundResource(R.color.app_black);

        // Reuses the lists from the last successful load rather than fetching again, so the tab
        // shows whatever getAddressList last stored.
        pickAdressBookAdapter = new PickAdressBookAdapter(AddressBookActivity.this, (ArrayList<PickupAddressList>) pickupAddressLists, fastSave, messageUtil);
        rvAddressBook.setAdapter(pickAdressBookAdapter);
    }

    @Click
    public void txtDelivery() {

        address_type = "delivery";
        txtPickup.setBackgroundResource(R.color.app_black);
        txtDelivery.setBackgroundResource(R.color.app_green_logo);

        deliveryAdressBookAdapter = new DeliveryAdressBookAdapter(AddressBookActivity.this, (ArrayList<DeliveryAddressList>) deliveryAddressLists, fastSave, messageUtil);
        rvAddressBook.setAdapter(deliveryAdressBookAdapter);
    }

    @Click
    public void txtAddAddress() {
        // Stays disabled until onResume turns it back on, so further taps before this screen
        // pauses cannot start several add screens.
        txtAddAddress.setEnabled(false);
        Intent intent = new Intent(this, AddAddressActivity_.class);
        intent.putExtra("type", address_type);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs on return from AddAddressActivity_, so the reload picks up an address
        // added there.
        txtAddAddress.setEnabled(true);
        // Reloaded each time the screen comes to the front, so an address added meanwhile shows.
        getAddressList();
    }

    public void getAddressList() {

        // Offline shows a dialog with retry code 1, which tryAgain maps back to this method.
        if (Utility.checkInternetConnection(this)) {

            Call<GetAddressResponse> call = RestClient.ApiClient.getApiInterfaceWithAthorization().getAddressList();
            call.enqueue(new Callback<GetAddressResponse>() {
                @Override
                public void onResponse(Call<GetAddressResponse> call, Response<GetAddressResponse> response) {
                    Log.e("ForgotActivity   ", "FORGOT PASS Response  :  " + String.valueOf(response.body()));
                    if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {

                            // All three lists are replaced together from the same response body.
                            addressLists = (ArrayList<AddressList>) response.body().getAddressList();
                            pickupAddressLists = response.body().getPickupAddressList();
                            deliveryAddressLists = response.body().getDeliveryAddressList();

                            // Only the selected tab's list is drawn; the other one is kept for a
                            // later tab tap. The tab read here is the one selected when the
                            // response arrives, not when the request was sent.
                            switch (address_type) {
                                case "pickup":
                                    pickAdressBookAdapter = new PickAdressBookAdapter(AddressBookActivity.this, (ArrayList<PickupAddressList>) pickupAddressLists, fastSave, messageUtil);
                                    rvAddressBook.setAdapter(pickAdressBookAdapter);
                                    break;
                                case "delivery":
                                    deliveryAdressBookAdapter = new DeliveryAdressBookAdapter(AddressBookActivity.this, (ArrayList<DeliveryAddressList>) deliveryAddressLists, fastSave, messageUtil);
                                    rvAddressBook.setAdapter(deliveryAdressBookAdapter);
                                    break;
                            }
                        }

                        // The status is checked on its own, so a 200 whose status is neither
                        // "success" nor "error" changes nothing on screen.
                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showMessageDialog(response.body().getMessage());
                        }
                    }

                    // A 201 code is handled as a logout rather than as data.
                    if (response.code() == 201) {
                        Utility.doLogout(AddressBookActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<GetAddressResponse> call, Throwable t) {
                    // On a network failure only a message is shown; the stored lists and the
                    // attached adapter stay as they were.
                    Log.e("ForgotActivity   ", "FORGOT PASS Failure  :  " + t.getLocalizedMessage());
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });

        } else {
            NoInternetDialog noInternetDialog = new NoInternetDialog(AddressBookActivity.this, AddressBookActivity.this, 1);
            noInternetDialog.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void tryAgain(int retryCode) {
        // Code 1 is the only retry code this screen passes to NoInternetDialog, so any other code
        // is ignored.
        if (retryCode == 1) {
            getAddressList();
        }
    }
}
