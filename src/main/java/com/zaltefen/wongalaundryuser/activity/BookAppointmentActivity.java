/*
 * Shows the user's scheduled and booked orders as two tabs, each a RecyclerView filled from the
 * server when its tab is chosen. init sets up both lists and loads the scheduled tab first, and
 * txtSchedule and txtBooked swap tab colours and visibility before they fetch. Each fetch checks
 * connectivity and shows a progress dialog. A 200 reply with status "success" replaces the
 * adapter, a 201 reply logs the user out, and no connection opens a NoInternetDialog whose retry
 * code comes back through tryAgain. Static fields (the schedule adapter, its list view, the
 * empty-state text and the last activity) let refreshScheduleOrderList reload the schedule without
 * an instance, so it relies on init having run at least once.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.Adapter.BookedAdapter;
import com.zaltefen.wongalaundryuser.Adapter.ScheduledAdapter;
import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.NoInternetDialog;
import com.zaltefen.wongalaundryuser.interfaces.refreshOrderList;
import com.zaltefen.wongalaundryuser.interfaces.tryAgain;
import com.zaltefen.wongalaundryuser.model.BookedOrderModel.BookedOrderResponse;
import com.zaltefen.wongalaundryuser.model.BookedOrderModel.Datum;
import com.zaltefen.wongalaundryuser.model.ScheduleOrderModel.GetScheduleOrderResponse;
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

@EActivity(R.layout.activity_book_appointment)
public class BookAppointmentActivity extends BaseActivity implements tryAgain, refreshOrderList {


    /**
     * Static so refreshScheduleOrderList can replace it; onResume calls notifyDataSetChanged on
     * it, and it stays null until the first successful schedule fetch.
     */
    private static ScheduledAdapter scheduledAdapter;
    @ViewById(R.id.rvBookedHistory)
    RecyclerView rvBookedHistory;
    @ViewById(R.id.rvScheduleHistory)
    static   RecyclerView rvScheduleHistory;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.txtTitle)
    TextView txtTitle;
    @ViewById(R.id.txtBooked)
    TextView txtBooked;
    @ViewById(R.id.txtSchedule)
    TextView txtSchedule;
    @ViewById(R.id.txtNoItem)
    static  TextView txtNoItem;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<Datum> bookedOrderList = new ArrayList<>();
    private BookedAdapter bookedAdapter;
    /**
     * Set in init to the latest instance; refreshScheduleOrderList uses it as Context and casts it
     * to refreshOrderList.
     */
    public static Activity activity;
    /**
     * Static flag written by whichever instance last started or stopped: true after onStart, false
     * after onStop.
     */
    public static boolean isActive;

    @Override
    protected void onStart() {
        super.onStart();
        isActive=true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive=false;
    }

    @AfterViews
    public void init() {
        setupToolbar(getResources().getString(R.string.booked_orders_title));
        activity=this;
        // The request is asynchronous, so its reply is handled after init finishes and the layout
        // managers below are already attached.
        getScheduleOrderList();
        txtBooked.setBackgroundResource(R.color.app_black);
        txtSchedule.setBackgroundResource(R.color.app_green_logo);
        // Green marks the active tab and black the inactive one; the screen opens on the scheduled
        // tab.
        rvBookedHistory.setVisibility(View.GONE);
        rvBookedHistory.setHasFixedSize(false);
        // Each RecyclerView gets its own LinearLayoutManager because one manager can be attached
        // to only one RecyclerView; the field ends up holding the schedule list's manager.
        layoutManager = new LinearLayoutManager(this);
        rvBookedHistory.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvBookedHistory.setLayoutManager(layoutManager);
        rvScheduleHistory.setVisibility(View.VISIBLE);
        rvScheduleHistory.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(this);
        rvScheduleHistory.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvScheduleHistory.setLayoutManager(layoutManager);
    }

    @Click
    public void txtSchedule() {
        // The empty-state text is hidden first; the fetch shows it again only if the new list
        // comes back empty.
        txtNoItem.setVisibility(View.GONE);
        rvScheduleHistory.setVisibility(View.VISIBLE);
        rvBookedHistory.setVisibility(View.GONE);
        txtBooked.setBackgroundResource(R.color.app_black);
        txtSchedule.setBackgroundResource(R.color.app_green_logo);
        getScheduleOrderList();
    }

    @Click
    public void txtBooked() {
        txtNoItem.setVisibility(View.GONE);
        rvBookedHistory.setVisibility(View.VISIBLE);
        rvScheduleHistory.setVisibility(View.GONE);
        txtBooked.setBackgroundResource(R.color.app_green_logo);
        txtSchedule.setBackgroundResource(R.color.app_black);
        getBookedOrderList();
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

    /**
     * Fetches booked orders and shows them in rvBookedHistory; without connectivity it opens
     * NoInternetDialog with retry code 1 instead.
     */
    public void getBookedOrderList() {
        if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(BookAppointmentActivity.this);
            RestClient.ApiClient.getApiInterfaceWithAthorization().getBookedOrder()
                        .enqueue(new Callback<BookedOrderResponse>() {
                            @Override
                            public void onResponse(Call<BookedOrderResponse> call, Response<BookedOrderResponse> response){
                                messageUtil.hideProgressDialog();
                                // Only a 200 body is parsed, and its status is compared ignoring
                                // case; any other status text leaves the current list as it is.
                                if(response.code() == 200){
                                if (response.body().getStatus().equalsIgnoreCase("error")) {
                                    messageUtil.showErrorToast(response.body().getMessage());
                                }
                                else if (response.body().getStatus().equalsIgnoreCase("success")) {
                                    // Casts the returned List to ArrayList, so getData must return
                                    // an ArrayList instance.
                                    bookedOrderList = (ArrayList<Datum>) response.body().getData();
                                    bookedAdapter = new BookedAdapter(BookAppointmentActivity.this, bookedOrderList);
                                    rvBookedHistory.setAdapter(bookedAdapter);
                                    // An empty result still installs a new adapter, which clears
                                    // old rows; e.g. zero items gives a blank list with txtNoItem
                                    // visible.
                                    if (bookedOrderList.size() == 0) {
                                        txtNoItem.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                               // A 201 reply is treated as the end of the session and logs the
                               // user out.
                               if(response.code() == 201){
                                    Utility.doLogout(BookAppointmentActivity.this);
                                }
                            }

                            @Override
                            public void onFailure(Call<BookedOrderResponse> call, Throwable t) {
                                Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                                messageUtil.hideProgressDialog();
                                // Network or parse failures leave the list unchanged and only log
                                // and show a generic error toast.
                                messageUtil.showErrorToast(getResources().getString(R.string.sonthing_went_wrong));
                            }
                        });
        } else {
            new NoInternetDialog(BookAppointmentActivity.this, BookAppointmentActivity.this, 1).show(getSupportFragmentManager(), "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the scheduled rows when the screen comes back to the front; skipped until the
        // first successful schedule fetch.
        if (scheduledAdapter != null)
            scheduledAdapter.notifyDataSetChanged();
    }

    @Override
    public void tryAgain(int retryCode) {
        // The numbers match the retry code passed to NoInternetDialog: 1 reloads booked, 2 reloads
        // scheduled, and other values are ignored.
        switch (retryCode) {
            case 1: {
                getBookedOrderList();
            }
            break;
            case 2: {
                getScheduleOrderList();
            }
            break;
        }
    }

    public void getScheduleOrderList() {
        if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(BookAppointmentActivity.this);
            RestClient.ApiClient.getApiInterfaceWithAthorization().getScheduleOrder()
                    .enqueue(new Callback<GetScheduleOrderResponse>() {
                        @Override
                        public void onResponse(Call<GetScheduleOrderResponse> call, Response<GetScheduleOrderResponse> response) {
                            messageUtil.hideProgressDialog();
                            if(response.code() == 200){
                            if (response.body().getStatus().equalsIgnoreCase("error")) {
                                messageUtil.showErrorToast(response.body().getMessage());
                            } else if (response.body().getStatus().equalsIgnoreCase("success")) {
                                // The adapter receives this activity as refreshOrderList, so it
                                // can call refreshOrderList to reload the schedule.
                                scheduledAdapter = new ScheduledAdapter(BookAppointmentActivity.this, (ArrayList<com.zaltefen.wongalaundryuser.model.ScheduleOrderModel.Datum>) response.body().getData(), BookAppointmentActivity.this);
                                rvScheduleHistory.setAdapter(scheduledAdapter);
                                if (response.body().getData().size() == 0) {
                                    txtNoItem.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                            if(response.code() == 201){
                                Utility.doLogout(BookAppointmentActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(Call<GetScheduleOrderResponse> call, Throwable t) {
                            Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                            messageUtil.hideProgressDialog();
                            messageUtil.showErrorToast(getResources().getString(R.string.sonthing_went_wrong));
                        }
                    });
        } else {
            // Retry code 2 makes tryAgain call getScheduleOrderList again once the user retries.
            new NoInternetDialog(BookAppointmentActivity.this, BookAppointmentActivity.this, 2).show(getSupportFragmentManager(), "");
        }
    }

    // Reloads the scheduled orders from outside, using the last initialised instance.
    public static void refreshScheduleOrderList() {
        // Unlike getScheduleOrderList, it shows no progress dialog, opens no dialog when offline,
        // and does not act on a 201 reply.
        if (Utility.checkInternetConnection(activity)) {
            RestClient.ApiClient.getApiInterfaceWithAthorization().getScheduleOrder()
                    .enqueue(new Callback<GetScheduleOrderResponse>() {
                        @Override
                        public void onResponse(Call<GetScheduleOrderResponse> call, Response<GetScheduleOrderResponse> response) {
                            messageUtil.hideProgressDialog();
                            if(response.code() == 200){
                            if (response.body().getStatus().equalsIgnoreCase("error")) {
                                messageUtil.showErrorToast(response.body().getMessage());
                            } else if (response.body().getStatus().equalsIgnoreCase("success")) {
                                // The cast holds because activity is only ever assigned a
                                // BookAppointmentActivity in init.
                                scheduledAdapter = new ScheduledAdapter(activity, (ArrayList<com.zaltefen.wongalaundryuser.model.ScheduleOrderModel.Datum>) response.body().getData(), (refreshOrderList) activity);
                                rvScheduleHistory.setAdapter(scheduledAdapter);
                                if (response.body().getData().size() == 0) {
                                    txtNoItem.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        }

                        @Override
                        public void onFailure(Call<GetScheduleOrderResponse> call, Throwable t) {
                            Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                            messageUtil.hideProgressDialog();
                            messageUtil.showErrorToast(activity.getResources().getString(R.string.sonthing_went_wrong));
                        }
                    });
        }

    }

    /**
     * Entry point for ScheduledAdapter; reloads the schedule through the instance path with its
     * progress dialog and retry dialog.
     */
    @Override
    public void refreshOrderList() {
        getScheduleOrderList();
    }

}
