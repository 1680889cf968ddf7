/*
 * Lets the user choose a service type and stores that choice on the server and locally. init
 * clears serviceChecked and fetches the service list into a vertical RecyclerView. txtNext refuses
 * to continue until serviceChecked is true; setServiceType then sends the id of
 * selectedServiceData. On success it saves the choice with fastSave and opens DashboardActivity_
 * as a fresh task. Both requests show NoInternetDialog when offline, with retry codes 1 and 2 that
 * tryAgain maps back to the list fetch and the save.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.Adapter.ServiceManagerAdapter;
import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.NoInternetDialog;
import com.zaltefen.wongalaundryuser.interfaces.tryAgain;
import com.zaltefen.wongalaundryuser.model.ServiceManagerModel;
import com.zaltefen.wongalaundryuser.model.SuccessResponse;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.utills.Utility;
import com.zaltefen.wongalaundryuser.utills.VLogger;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_service_manager)
public class ServiceManagerActivity extends BaseActivity implements tryAgain {
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.txtTitle)
    public TextView txtTitle;
    @ViewById(R.id.imgBack)
    public ImageView imgBack;
    @ViewById(R.id.rvServiceManager)
    RecyclerView rvServiceManager;
    @ViewById(R.id.txtNext)
    TextView txtNext;
    /**
     * Public static and never assigned in this class, so code elsewhere must set it before
     * serviceChecked becomes true. setServiceType reads its id and delivery days.
     */
    public static ServiceManagerModel.Datum selectedServiceData;
    ServiceManagerAdapter serviceManagerAdapter;
    /**
     * Only code outside this class can set this to true; this class only reads it and resets it.
     */
    public static boolean serviceChecked = false;

    /**
     * Rebuilt as a new list for each list response, and the adapter is handed that list when it is
     * created.
     */
    ArrayList<ServiceManagerModel.Datum> serviceList;

    @AfterViews
    public void init() {
        txtTitle.setText(getResources().getString(R.string.service_manager_title));
        // Cleared before the list loads, because the static value survives from any previous
        // instance; otherwise an earlier choice would let txtNext pass.
        serviceChecked = false;
        getServiceList();
    }

    /**
     * An empty override without a super call, so the system back key does nothing here. The screen
     * closes only through imgBack or after a successful save.
     */
    @Override
    public void onBackPressed() {

    }

    @Click
    public void imgBack() {
        finish();
    }

    @Click
    public void txtNext() {
        // Example: tapping Next before any row is chosen leaves serviceChecked false and only
        // shows the informational toast.
        if (!serviceChecked) {
            messageUtil.showInformationToast(getResources().getString(R.string.please_select_service_type));
        } else {
            setServiceType();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the button whenever the screen returns to the foreground, in case a request
        // left it disabled.
        txtNext.setEnabled(true);

    }

    @SuppressLint("MissingPermission")
    public void getServiceList() {
        VLogger.infoLog("-->SERVICELIST<--");
        if (Utility.checkInternetConnection(ServiceManagerActivity.this)) {
            messageUtil.showProgressDialog(ServiceManagerActivity.this);
            Call<ServiceManagerModel> call = RestClient.ApiClient.getApiInterfaceWithAthorization().ServiceList();

            call.enqueue(new Callback<ServiceManagerModel>() {
                @Override
                public void onResponse(Call<ServiceManagerModel> call, Response<ServiceManagerModel> response) {
                    messageUtil.hideProgressDialog();
                    if (response.code() == 200) {
                        Log.e("TAG", "SERVICELIST Response  :  " + response.body().toString());
                        // A new list on each 200 response, so results from a repeated fetch never
                        // pile onto the old ones.
                        serviceList = new ArrayList<>();
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            if (response.body().getData() != null) {
                                if (response.body().getData().size() > 0) {
                                    serviceList.addAll(response.body().getData());
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ServiceManagerActivity.this, RecyclerView.VERTICAL, false);
                                    rvServiceManager.setLayoutManager(linearLayoutManager);
                                    serviceManagerAdapter = new ServiceManagerAdapter(ServiceManagerActivity.this, serviceList);
                                    rvServiceManager.setAdapter(serviceManagerAdapter);
                                    // Every item's state is reset to 0 after the adapter is
                                    // attached, and notifyDataSetChanged redraws the rows with
                                    // that state; with three services, all three end at 0.
                                    for (int i = 0; i < serviceList.size(); i++) {
                                        serviceList.get(i).setState(0);
                                    }
                                    serviceManagerAdapter.notifyDataSetChanged();
                                } else {

                                    // Empty or null data, like an "error" status, removes the
                                    // adapter so the list shows nothing.
                                    rvServiceManager.setAdapter(null);
                                    if (serviceManagerAdapter != null) {
                                        serviceManagerAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                rvServiceManager.setAdapter(null);
                                if (serviceManagerAdapter != null) {
                                    serviceManagerAdapter.notifyDataSetChanged();
                                }
                            }


                        }
                        // Checked separately from "success"; a status matching neither leaves the
                        // list as it was.
                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showMessageDialog(response.body().getMessage());
                            rvServiceManager.setAdapter(null);
                            if (serviceManagerAdapter != null) {
                                serviceManagerAdapter.notifyDataSetChanged();
                            }
                        }
                    } else if (response.code() == 201) {
                        // HTTP 201 leads to Utility.doLogout; other HTTP codes only hide the
                        // progress dialog.
                        Utility.doLogout(ServiceManagerActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<ServiceManagerModel> call, Throwable t) {
                    Log.e("TAG", "SERVICELIST Failure  :  " + t.getLocalizedMessage());
                    messageUtil.hideProgressDialog();
                    messageUtil.showMessageDialog(t.getLocalizedMessage());

                }
            });
        } else {
            new NoInternetDialog(ServiceManagerActivity.this, ServiceManagerActivity.this, 1).show(getSupportFragmentManager(), "");

        }
    }

    @Override
    public void tryAgain(int retryCode) {
        // The retry codes match the ones given to NoInternetDialog: 1 from getServiceList and 2
        // from setServiceType.
        switch (retryCode) {
            case 1:
                getServiceList();
                break;
            case 2:
                setServiceType();
                break;

        }

    }

    public void setServiceType() {
        if (Utility.checkInternetConnection(ServiceManagerActivity.this)) {
            // Disabled before the request so repeated taps cannot send the choice twice; each
            // callback and onResume turn it back on.
            txtNext.setEnabled(false);

            messageUtil.showProgressDialog(ServiceManagerActivity.this);
            HashMap<String, String> hashMap = new HashMap<>();
            // The id is sent as a string under the key "service_id".
            hashMap.put("service_id", String.valueOf(selectedServiceData.getId()));
            Call<SuccessResponse> call = RestClient.ApiClient.getApiInterfaceWithAthorization().setSelectService(hashMap);

            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    messageUtil.hideProgressDialog();

                    // Re-enabled for any HTTP code, before the body is examined.
                    txtNext.setEnabled(true);
                    if (response.code() == 200) {
                        Log.e("TAG", "SERVICELIST Response  :  " + response.body().toString());
                        serviceList = new ArrayList<>();
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // Stores the login flag, the selected type id and its delivery days;
                            // is_service_set marks that a choice has been saved.
                            fastSave.saveBoolean("com.zaltefen.wongalaundryuseris_login", true);
                            fastSave.saveString("com.zaltefen.wongalaundryusersel_type_id", String.valueOf(selectedServiceData.getId()));
                            fastSave.saveInt("com.zaltefen.wongalaundryusersel_days", selectedServiceData.getDeliveryDays());

                            fastSave.saveBoolean("is_service_set", true);

                            // The "from" extra must be present here. is_first_time becomes true
                            // only when it equals "login" ignoring case, so "LOGIN" gives true and
                            // "settings" gives false.
                            if (getIntent().getStringExtra("from").equalsIgnoreCase("login")) {
                                fastSave.saveBoolean("is_first_time", true);
                            } else {
                                fastSave.saveBoolean("is_first_time", false);
                            }
                            Intent intent = new Intent(ServiceManagerActivity.this, DashboardActivity_.class);
                            // NEW_TASK with CLEAR_TASK empties the existing task, so back from the
                            // dashboard does not return to this screen or to earlier ones.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                        // An "error" status shows the server's message and clears the list.
                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showMessageDialog(response.body().getMessage());
                            rvServiceManager.setAdapter(null);
                            serviceManagerAdapter.notifyDataSetChanged();
                        }
                    } else if (response.code() == 201) {
                        Utility.doLogout(ServiceManagerActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    // On failure the button is re-enabled and the exception's localized message is
                    // shown in a dialog.
                    txtNext.setEnabled(true);
                    Log.e("TAG", "SERVICELIST Failure  :  " + t.getLocalizedMessage());
                    messageUtil.hideProgressDialog();
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });
        } else {
            // Offline, the save waits for the dialog's retry, which comes back to tryAgain as code
            // 2.
            new NoInternetDialog(ServiceManagerActivity.this, ServiceManagerActivity.this, 2).show(getSupportFragmentManager(), "");

        }
    }
}
