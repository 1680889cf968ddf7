/*
 * Shows the list of promo offers from the server and lets the user filter it by typing. init sets
 * the title, starts the fetch, keeps the "amount" extra in the static total_amount and links the
 * search box to the adapter's filter. getPromocodeList enqueues the request behind a progress
 * dialog, and a successful response builds a vertical list with a new OffersAdapter. With no
 * connection a NoInternetDialog with retry code 1 leads back through tryAgain to the same fetch.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.Adapter.OffersAdapter;
import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.NoInternetDialog;
import com.zaltefen.wongalaundryuser.interfaces.tryAgain;
import com.zaltefen.wongalaundryuser.model.PromocodeModel.Datum;
import com.zaltefen.wongalaundryuser.model.PromocodeModel.PromoCodeResponse;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.utills.Utility;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_promo_code)
public class PromoCodeActivity extends BaseActivity implements tryAgain {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.txtTitle)
    TextView txtTitle;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.rcvOffers)
    RecyclerView rcvOffers;
    @ViewById(R.id.edtSearch)
    EditText edtSearch;
    /**
     * Starts empty and is replaced wholesale by the server's data on each successful fetch.
     */
    ArrayList<Datum> promocodeList = new ArrayList<>();
    OffersAdapter offersAdapter;
    /**
     * Static, so it outlives this screen and is shared by every instance. init overwrites the
     * default "0" with the extra, and getStringExtra yields null if the caller omitted it.
     */
    public static String total_amount = "0";

    @AfterViews
    public void init() {

        txtTitle.setText(getResources().getString(R.string.offers_title));
        // The request runs asynchronously, so the lines after it execute before any response
        // arrives.
        getPromocodeList();

        total_amount = getIntent().getStringExtra("amount");
        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The adapter exists only after the first successful response; until then, typing
                // changes only the text field.
                if (offersAdapter != null) {
                    offersAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Click
    public void imgBack() {
        finish();


    }

    public void getPromocodeList() {
        if (Utility.checkInternetConnection(PromoCodeActivity.this)) {
            messageUtil.showProgressDialog(PromoCodeActivity.this);
            Call<PromoCodeResponse> call = RestClient.ApiClient.getApiInterfaceWithAthorization().getPromocodeList();
            call.enqueue(new Callback<PromoCodeResponse>() {
                @Override
                public void onResponse(Call<PromoCodeResponse> call, Response<PromoCodeResponse> response) {
                    messageUtil.hideProgressDialog();

                    // For HTTP 200 the body's status is checked for "error" or "success"; any
                    // other status string leaves the screen unchanged.
                    if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showErrorToast(response.body().getMessage());
                        } else if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // The cast needs getData() to return an ArrayList instance.
                            promocodeList = (ArrayList<Datum>) response.body().getData();
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PromoCodeActivity.this, RecyclerView.VERTICAL, false);
                            rcvOffers.setLayoutManager(linearLayoutManager);
                            // A fresh adapter on every success means the search box always filters
                            // the latest list.
                            offersAdapter = new OffersAdapter(PromoCodeActivity.this, promocodeList);
                            rcvOffers.setAdapter(offersAdapter);
                        }
                    }
                    // HTTP 201 is handled separately and hands off to Utility.doLogout; other
                    // codes only dismiss the progress dialog.
                    if (response.code() == 201) {
                        Utility.doLogout(PromoCodeActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<PromoCodeResponse> call, Throwable t) {
                    Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                    messageUtil.hideProgressDialog();
                    // The user sees a fixed message, while the actual cause goes only to the debug
                    // log.
                    messageUtil.showErrorToast("Something went wrong");
                }
            });
        } else {
            new NoInternetDialog(PromoCodeActivity.this, PromoCodeActivity.this, 1).show(getSupportFragmentManager(), "");
        }
    }


    @Override
    public void tryAgain(int retryCode) {

        // Only code 1, the one passed to NoInternetDialog above, triggers a retry; other codes are
        // ignored.
        switch (retryCode) {
            case 1:
                getPromocodeList();
                break;
        }
    }
}
