/*
 * Fetches the signed-in user's order history with an authorized request and shows it as a
 * vertical, divided list, revealing txtNoItem when nothing comes back. init runs once the views
 * are bound: it sets up the toolbar and the RecyclerView and then calls getHistory. getHistory
 * shows a progress dialog, and each callback hides it again. A 200 response is handled by its body
 * status, and a 201 response logs the user out. Without a connection it opens NoInternetDialog
 * with retry code 1, which comes back through tryAgain and runs getHistory again.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.Adapter.HistoryAdapter;
import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.NoInternetDialog;
import com.zaltefen.wongalaundryuser.interfaces.tryAgain;
import com.zaltefen.wongalaundryuser.model.HistoryModel.Datum;
import com.zaltefen.wongalaundryuser.model.HistoryModel.HistoryResponse;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.utills.Utility;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the finished orders (delivered, cancelled, rejected) in HistoryAdapter, which also offers
 * the receipt of a delivered one. Start HistoryActivity_, which binds the views and calls init.
 */
@EActivity(R.layout.activity_history)
public class HistoryActivity extends BaseActivity implements tryAgain {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.txtTitle)
    TextView txtTitle;
    @ViewById(R.id.rvHistory)
    RecyclerView rvHistory;
    @ViewById(R.id.txtNoItem)
    TextView txtNoItem;

    @AfterViews
    public void init() {
        // The title comes from a string resource and is shown in the custom txtTitle, not in the
        // action bar.
        setupToolbar(getResources().getString(R.string.history));
        // Tells RecyclerView that the list's size may change with its content.
        rvHistory.setHasFixedSize(false);
        rvHistory.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        getHistory();
    }

    /**
     * Blanks the action bar's own title and disables its home and up buttons, so only the layout's
     * txtTitle and imgBack show. imgBack behaves like the system back key.
     */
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

    public void getHistory() {
        if (Utility.checkInternetConnection(this)) {
            // The dialog must be hidden in both onResponse and onFailure, or it would stay on
            // screen.
            messageUtil.showProgressDialog(HistoryActivity.this);
            RestClient.ApiClient.getApiInterfaceWithAthorization().getOrderHistory()
                    .enqueue(new Callback<HistoryResponse>() {
                        @Override
                        public void onResponse(Call<HistoryResponse> call, Response<HistoryResponse> response) {
                            messageUtil.hideProgressDialog();
                            // The body is read only on 200. Besides that, only 201 is acted on.
                            if (response.code() == 200) {
                                if (response.body().getStatus().equalsIgnoreCase("error")) {
                                    messageUtil.showErrorToast(response.body().getMessage());
                                } else if (response.body().getStatus().equalsIgnoreCase("success")) {
                                    // The data is copied into a new ArrayList for the adapter.
                                    // Each call installs a fresh adapter, so a retry replaces the
                                    // earlier list.
                                    ArrayList<Datum> historyList = new ArrayList<>(response.body().getData());
                                    rvHistory.setAdapter(new HistoryAdapter(HistoryActivity.this, historyList));
                                    // An empty result still gets an empty adapter. txtNoItem is
                                    // made visible to explain the blank list.
                                    if (historyList.size() == 0) {
                                        txtNoItem.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            if (response.code() == 201) {
                                Utility.doLogout(HistoryActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(Call<HistoryResponse> call, Throwable t) {
                            // The throwable's message is logged, while the user sees only the
                            // generic error string.
                            Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                            messageUtil.hideProgressDialog();
                            messageUtil.showErrorToast(getResources().getString(R.string.sonthing_went_wrong));
                        }
                    });
        } else {
            // The 1 passed here is the retryCode that tryAgain receives when the user retries.
            new NoInternetDialog(HistoryActivity.this, HistoryActivity.this, 1).show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void tryAgain(int retryCode) {
        // Code 1 is the only code this screen hands out, so it is the only one handled.
        if (retryCode == 1) {
            getHistory();
        }
    }
}
