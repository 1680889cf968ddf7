/*
 * Collects an address, a zipcode and, when the caller did not fix it, a pickup or delivery type,
 * then posts them to addAddress and hands the saved values back. init wires a watcher that calls
 * getPlacesList for each edit long enough to filter, and each reply replaces the dropdown adapter
 * with the newest predictions. Picking a prediction stores its text in pickedAddress so that the
 * setText it triggers does not start another lookup. The submit tap runs validateInput and then
 * addAddress, whose no-connection path offers a retry that comes back in through tryAgain and
 * txtSubmit.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.Adapter.AutoCompleteAdapterNew;
import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.NoInternetDialog;
import com.zaltefen.wongalaundryuser.interfaces.tryAgain;
import com.zaltefen.wongalaundryuser.model.PlacesLocationResponseNew.PlacesLocation;
import com.zaltefen.wongalaundryuser.model.PlacesLocationResponseNew.Prediction;
import com.zaltefen.wongalaundryuser.model.SuccessResponse;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.utills.Constant;
import com.zaltefen.wongalaundryuser.utills.Utility;
import com.zaltefen.wongalaundryuser.utills.Validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a pickup or delivery address through addAddress, with Places suggestions for the address
 * text. The type comes from the "type" extra ("pickup"/"delivery"); without it the user picks it.
 * On success it returns result code 1 with type, address, address_id and zipcode.
 */
@EActivity(R.layout.activity_add_address)
public class AddAddressActivity extends BaseActivity implements tryAgain {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.txtTitle)
    TextView txtTitle;
    @ViewById(R.id.edtAddress)
    AutoCompleteTextView edtAddress;
    @ViewById(R.id.edtZipcode)
    EditText edtZipcode;
    @ViewById(R.id.rgAddressType)
    RadioGroup rgAddressType;
    @ViewById(R.id.txtSubmit)
    TextView txtSubmit;

    /**
     * Taken from the intent extra; null means the radio group decides, as addressType shows.
     */
    private String type;
    /**
     * Replaced, not appended to, on every successful Places reply.
     */
    private List<Prediction> predictionList = new ArrayList<>();
    /**
     * Text of the last picked suggestion, compared in onTextChanged to skip a lookup.
     */
    private String pickedAddress = "";

    @AfterViews
    public void init() {
        setupToolbar(getResources().getString(R.string.add_address));
        type = getIntent().getStringExtra("type");
        // The type choice is offered only when the caller did not name one.
        if (type != null) {
            rgAddressType.setVisibility(View.GONE);
        }
        edtAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No lookup for the text a picked suggestion puts in the field.
                if (edtAddress.enoughToFilter() && !edtAddress.isPerformingCompletion() && !s.toString().equals(pickedAddress)) {
                    // Every qualifying keystroke sends its own request, and whichever reply
                    // arrives last sets the adapter.
                    getPlacesList(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edtAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the adapter's list, which typing may have narrowed.
                pickedAddress = ((Prediction) parent.getItemAtPosition(position)).getDescription();
                // setText with filter set to false fills the field without starting
                // AutoCompleteTextView filtering; onTextChanged still fires and is stopped by the
                // pickedAddress check.
                edtAddress.setText(pickedAddress, false);
                // Puts the cursor after the picked text so typing continues at its end.
                edtAddress.setSelection(pickedAddress.length());
            }
        });
    }

    private void setupToolbar(String title) {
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
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
    }

    private void getPlacesList(String input) {
        // Suggestions use the Places interface and the key from Constant, with no progress dialog
        // and no connectivity check; a failure is only logged.
        RestClient.ApiClient.getPlaceInterface().getplacesLocationList(input, "1000", Constant.getPlacesKey())
                .enqueue(new Callback<PlacesLocation>() {
                    @Override
                    public void onResponse(Call<PlacesLocation> call, Response<PlacesLocation> response) {
                        // Only status 200 rebuilds the list; any other code leaves the previous
                        // suggestions in place.
                        if (response.code() == 200) {
                            predictionList = new ArrayList<>(response.body().getPredictions());
                            // A new adapter is built from each reply so the dropdown holds exactly
                            // the newest predictions; setting it does not open the dropdown, so
                            // showDropDown does that when there is at least one.
                            edtAddress.setAdapter(new AutoCompleteAdapterNew(AddAddressActivity.this, R.layout.layout_spinner_item, R.id.txtItem, predictionList));
                            if (predictionList.size() > 0) {
                                edtAddress.showDropDown();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PlacesLocation> call, Throwable t) {
                        Log.e("AddAddressActivity", "PLACES Failure  :  " + t.getLocalizedMessage());
                    }
                });
    }

    @Click
    public void txtSubmit() {
        addAddress();
    }

    /**
     * The chosen type, "pickup" or "delivery", or null while neither radio button is checked.
     */
    private String addressType() {
        if (type != null) {
            return type;
        }
        // getCheckedRadioButtonId returns -1 when nothing is checked, which matches neither button
        // and falls through to null.
        if (rgAddressType.getCheckedRadioButtonId() == R.id.rbPickup) {
            return "pickup";
        }
        if (rgAddressType.getCheckedRadioButtonId() == R.id.rbDelivery) {
            return "delivery";
        }
        return null;
    }

    private boolean validateInput() {
        // Checks run address, then zipcode, then type, and only the first failure shows a toast.
        if (!Validator.validateString(edtAddress.getText().toString())) {
            messageUtil.showErrorToast(getResources().getString(R.string.address_required));
        } else if (!Validator.validateString(edtZipcode.getText().toString())) {
            messageUtil.showErrorToast(getResources().getString(R.string.zipcode_required));
        } else if (addressType() == null) {
            messageUtil.showErrorToast(getResources().getString(R.string.address_type_required));
        } else {
            return true;
        }
        return false;
    }

    public void addAddress() {
        if (validateInput()) {
            if (Utility.checkInternetConnection(this)) {
                // Submit stays disabled until a callback runs, so a second tap cannot send the
                // address twice.
                txtSubmit.setEnabled(false);
                messageUtil.showProgressDialog(this);
                // Resolved once and kept final so that the callback returns the same type that was
                // sent.
                final String address_type = addressType();

                Map<String, String> params = new HashMap<>();
                params.put("address", edtAddress.getText().toString());
                params.put("zipcode", edtZipcode.getText().toString());
                // The server field is the type plus "_address"; for example, "pickup" becomes
                // "pickup_address".
                params.put("address_type", address_type + "_address");

                // Address calls use the authorized interface, unlike the Places lookup above.
                RestClient.ApiClient.getApiInterfaceWithAthorization().addAddress(params).enqueue(new Callback<SuccessResponse>() {
                    @Override
                    public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                        // Both callbacks enable submit again and hide the dialog before anything
                        // else.
                        txtSubmit.setEnabled(true);
                        messageUtil.hideProgressDialog();
                        if (response.code() == 200) {
                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                messageUtil.showSuccessToast(response.body().getMessage());
                                Intent intent = new Intent();
                                // The extras carry the form text as sent and the id the server
                                // assigned to the new address.
                                intent.putExtra("type", address_type);
                                intent.putExtra("address", edtAddress.getText().toString());
                                intent.putExtra("address_id", response.body().getData().getId());
                                intent.putExtra("zipcode", edtZipcode.getText().toString());
                                // The result is set and the screen closes only on success; an
                                // "error" status keeps the form open and shows the server's
                                // message.
                                setResult(1, intent);
                                finish();
                            }
                            if (response.body().getStatus().equalsIgnoreCase("error")) {
                                messageUtil.showMessageDialog(response.body().getMessage());
                            }
                        }
                        // A 201 reply calls Utility.doLogout instead of showing any message.
                        if (response.code() == 201) {
                            Utility.doLogout(AddAddressActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessResponse> call, Throwable t) {
                        txtSubmit.setEnabled(true);
                        Log.e("AddAddressActivity", "ADD ADDRESS Failure  :  " + t.getLocalizedMessage());
                        messageUtil.hideProgressDialog();
                        messageUtil.showMessageDialog(t.getLocalizedMessage());
                    }
                });
            } else {
                new NoInternetDialog(this, this, 1).show(getSupportFragmentManager(), "");
            }
        }
    }

    @Override
    public void tryAgain(int retryCode) {
        // The retry goes through txtSubmit, so validation runs again before the address is resent.
        if (retryCode == 1) {
            txtSubmit();
        }
    }
}
