/*
 * Runs the main screen after sign-in. On view binding it asks for runtime permissions, refreshes
 * the auth token and handles a notification type carried by the launching intent by showing a
 * matching dialog. A successful token refresh loads the categories, and that load fetches the
 * subcategories of the selected category into a second list. onResume reloads the categories and
 * the cart count, and it re-enables the drawer entries that each click disabled to stop a second
 * launch. A saved "is_first_time" flag, set by the cart load and by the discard flow, chooses
 * between a home layout (drawer locked open) and a dashboard layout showing the user's avatar. The
 * subcategory views, adapter, list and activity reference are static so the static
 * getSubCategories can reach them without an instance, and offline failures come back through
 * tryAgain by retry code.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zaltefen.wongalaundryuser.Adapter.CategoriesAdapter;
import com.zaltefen.wongalaundryuser.Adapter.SubCategoryAdapter;
import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.CircleImageView;
import com.zaltefen.wongalaundryuser.custom.CustomBoldTextView;
import com.zaltefen.wongalaundryuser.custom.CustomTextView;
import com.zaltefen.wongalaundryuser.custom.FastSave;
import com.zaltefen.wongalaundryuser.custom.NoInternetDialog;
import com.zaltefen.wongalaundryuser.interfaces.tryAgain;
import com.zaltefen.wongalaundryuser.model.CartModel.CartModel;
import com.zaltefen.wongalaundryuser.model.CartModel.Datum;
import com.zaltefen.wongalaundryuser.model.Categories;
import com.zaltefen.wongalaundryuser.model.SubCategoryModel;
import com.zaltefen.wongalaundryuser.model.SuccessResponse;
import com.zaltefen.wongalaundryuser.model.UpdateTokenResponse;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.permission.ActivityManagePermission;
import com.zaltefen.wongalaundryuser.permission.PermissionResult;
import com.zaltefen.wongalaundryuser.utills.Utility;
import com.zaltefen.wongalaundryuser.utills.VLogger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;

import java.lang.reflect.Field;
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

@EActivity(R.layout.activity_dashboard)
public class DashboardActivity extends ActivityManagePermission implements tryAgain {

    /**
     * Set in init and read by the static getSubCategories as its Context for the network check,
     * the layout manager, the adapter and string lookup. It is null until init has run once.
     */
    static AppCompatActivity activity;
    /**
     * Request code passed by getLocationPermission and matched in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    /**
     * Holds the menu entries. showHomeScreen locks it open at full width, showDashBoardScreen
     * unlocks it, and imgBack toggles it.
     */
    @ViewById(R.id.drawerLayout)
    static DrawerLayout drawerLayout;
    /**
     * Set to true when the location permission is already granted or a result for request code 1
     * grants it, and reset to false at the start of every permission result.
     */
    private boolean mLocationPermissionGranted;
    /**
     * Toolbar's left icon. init swaps it for the logo image, and clicking it opens or closes the
     * drawer.
     */
    @ViewById(R.id.imgBack)
    public static ImageView imgBack;
    @SuppressLint("StaticFieldLeak")
    @ViewById(R.id.txtTitle)
    public static TextView txtTitle;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.lnrCategory)
    LinearLayout lnrCategory;
    @ViewById(R.id.lnrNewOrders)
    LinearLayout lnrNewOrders;
    @ViewById(R.id.lnrBookedOrder)
    LinearLayout lnrBookedOrder;
    @ViewById(R.id.lnrHistory)
    LinearLayout lnrHistory;
    @ViewById(R.id.lnrAbout)
    LinearLayout lnrAbout;
    @ViewById(R.id.lnrUpdateProfile)
    LinearLayout lnrUpdateProfile;
    @ViewById(R.id.lnrCardDetail)
    LinearLayout lnrCardDetail;
    @ViewById(R.id.lnrAddressManager)
    LinearLayout lnrAddressManager;
    @ViewById(R.id.lnrLogout)
    LinearLayout lnrLogout;
    @ViewById(R.id.lnrUserName)
    LinearLayout lnrUserName;
    /**
     * Replaced by a new list on every 200 response in getCategories. An adapter built earlier
     * keeps a reference to the old list, which is why a fresh adapter is built for each non-empty
     * result.
     */
    ArrayList<Categories.Datum> categoriesList = new ArrayList<>();
    @ViewById(R.id.rcvCategories)
    RecyclerView rcvCategories;
    /**
     * Static because the static getSubCategories fills and hides it.
     */
    @ViewById(R.id.rcvSubCategory)
    static RecyclerView rcvSubCategory;

    @ViewById(R.id.imgUser)
    public static CircleImageView imgUser;

    @ViewById(R.id.txtBookedOrder)
    CustomTextView txtBookedOrder;

    /**
     * Created in init over the empty list so the empty and error branches of getCategories can
     * call notifyDataSetChanged before any data has arrived. It is replaced on each non-empty
     * response.
     */
    CategoriesAdapter categoriesAdapter;
    /**
     * Stays null until the first non-empty subcategory response. The empty branches and the search
     * popup check for null before using it.
     */
    static SubCategoryAdapter subCategoryAdapter;
    static ArrayList<SubCategoryModel.Datum.SubCategory> subCategoriesList = new ArrayList<>();
    /**
     * Index into categoriesList of the category highlighted and whose subcategories are loaded.
     * getCategories reads it on every load, so it must be below the size of the returned list.
     */
    public static int selectedCategory = 0;

    @ViewById(R.id.txtUserNameDrawer)
    public static CustomBoldTextView txtUserNameDrawer;
    @ViewById(R.id.txtWelcome)
    CustomTextView txtWelcome;
    @ViewById(R.id.imgLogo)
    ImageView imgLogo;
    @ViewById(R.id.txtNoSubCategory)
    static TextView txtNoSubCategory;

    /**
     * Shared by the logout and exit confirmation dialogs, and overwritten each time one of them is
     * built.
     */
    private TextView txtMessage,txtCancel,txtOk1,txtOk;
    private EditText edtFeedback;
    private RatingBar rateBarService;

    /**
     * feedback starts null and rating starts empty. feedbackDialog's OK handler fills both before
     * it calls feedback(), which reads them from here.
     */
    private String feedback,rating="";
    @ViewById(R.id.txtCartItem)
    TextView txtCartItem;
    @ViewById(R.id.imgSearch)
    ImageView imgSearch;

    /**
     * Replaced by the server's list on each successful cart load. A title click checks its size to
     * pick between the discard prompt and the home layout.
     */
    private List<Datum> cartList = new ArrayList<>();
    @ViewById(R.id.imgToolbarProfile)
    public static ImageView imgToolbarProfile;



    @AfterViews
    public void init() {
       // Runs first so the permission prompt appears while the rest of the screen is set up.
       sampleAskMultiplePermission();
        // Must be assigned before any subcategory load. The first one is reached through
        // updateToken's callback, then getCategories, then getSubCategories.
        activity = this;

        String userName = fastSave.getString("com.zaltefen.wongalaundryuseruser_name");
        txtUserNameDrawer.setText(userName);

        categoriesAdapter = new CategoriesAdapter(this, categoriesList);

        imgBack.setImageResource(R.drawable.ic_logo);
        txtTitle.setText(getResources().getString(R.string.home_title));
        imgToolbarProfile.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);

        txtBookedOrder.setText(getResources().getString(R.string.booked_orders_by)+" "+fastSave.getString("com.zaltefen.wongalaundryuseruser_name"));

        // Starts the startup chain. A successful token refresh stores the new token and then calls
        // getCategories.
        synchronized(this){
            updateToken();
        }

        // The intent extras carry a notification payload. Only a non-null type matching one of the
        // cases below shows a dialog; any other type, or none, does nothing.
        if (getIntent() != null) {
            String message = getIntent().getStringExtra("message");
            String type = getIntent().getStringExtra("type");
            String order_id = getIntent().getStringExtra("order_id");
            String driver_id = getIntent().getStringExtra("driver_id");
            if (type != null) {
                switch (type) {
                    case "order_rejected":
                        showRequestConfirmDialog(message);
                        // When the booking screen is active, its scheduled list is refreshed so it
                        // shows the new order state.
                        if(BookAppointmentActivity.isActive){
                            BookAppointmentActivity.refreshScheduleOrderList();
                        }
                        break;
                    case "order_delivered":
                        feedbackDialog(order_id);
                        break;
                    case "change_order_status":
                        showChangeOrderStatus(message, order_id);
                        if(BookAppointmentActivity.isActive){
                            BookAppointmentActivity.refreshScheduleOrderList();
                        }

                        break;
                    case "assigned":
                        showAssignDriverDialog(message, driver_id, order_id);
                        break;
                    case "order_accepted":
                        showRequestConfirmDialog(message);
                        if(BookAppointmentActivity.isActive){
                            BookAppointmentActivity.refreshScheduleOrderList();
                        }

                        break;
                    case "terms_status":
                        showTermsDialog();
                        break;
                }
            }
        }
        // true after a cart load that found an empty cart (or after the discard flow), false after
        // one that found items.
        if(fastSave.getBoolean("is_first_time")){
            showHomeScreen();
        }else {
            showDashBoardScreen();
        }

    }

    /**
     * Home layout: welcome text and logo in place of the avatar, plus the new-order entry. The
     * drawer is widened to full screen, opened and locked open, so it cannot be swiped shut. It is
     * called from init, from a title click with an empty cart, and after the cart is cleared.
     */
    public void showHomeScreen(){
            txtWelcome.setVisibility(View.VISIBLE);
            imgLogo.setVisibility(View.VISIBLE);
            imgUser.setVisibility(View.GONE);
        lnrNewOrders.setVisibility(View.VISIBLE);
            // Must run before openDrawer so the drawer lays out without its minimum side margin.
            fixMinDrawerMargin(drawerLayout);
            drawerLayout.openDrawer(GravityCompat.START);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
    }

    /**
     * Dashboard layout: avatar shown, welcome text, logo and new-order entry hidden, and the
     * drawer unlocked so it can be swiped. It neither closes the drawer nor restores the margin
     * that showHomeScreen removed.
     */
    public void showDashBoardScreen(){
            txtWelcome.setVisibility(View.GONE);
            imgLogo.setVisibility(View.GONE);
            imgUser.setVisibility(View.VISIBLE);

        // The avatar URL is a fixed base path followed by the saved image name. A SimpleTarget is
        // used so the loaded Drawable is placed on imgUser directly.
        Glide.with(this)
                .load("http://avatars.example/storage/avatar/"+fastSave.getString("com.zaltefen.wongalaundryuseruser_image"))
                .into(new SimpleTarget<Drawable>() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        imgUser.setImageDrawable(resource);
                    }
                    // Left empty, so imgUser keeps its last drawable when Glide clears the
                    // request.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

        lnrNewOrders.setVisibility(View.GONE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);



    }

    /**
     * Fetches categories, marks the one at selectedCategory and loads its subcategories. Only a
     * 200 response updates the list; a 201 response logs out, and other codes are ignored.
     */
    @SuppressLint("MissingPermission")
    public void getCategories() {
        VLogger.infoLog("-->CATEGORIES<--");
        if (Utility.checkInternetConnection(this)) {
            RestClient.ApiClient.getApiInterface().CategoryList().enqueue(new Callback<Categories>() {
                @Override
                public void onResponse(final Call<Categories> call, final Response<Categories> response) {
                    // The status field is checked separately for "success" and "error". A body
                    // with any other status changes nothing except leaving categoriesList as a new
                    // empty list.
                    if (response.code() == 200) {
                        Log.e("DashboardActivity   ", "CATEGORIES Response  :  " + response.body().toString());
                        categoriesList = new ArrayList<>();
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            if (response.body().getData() != null) {

                                if (response.body().getData().size() > 0) {
                                    categoriesList.addAll(response.body().getData());

                                    // A new horizontal layout manager and adapter are attached on
                                    // each load because categoriesList is a new object each time.
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(DashboardActivity.this, LinearLayoutManager.HORIZONTAL, false);
                                    rcvCategories.setLayoutManager(layoutManager);
                                    categoriesAdapter = new CategoriesAdapter(DashboardActivity.this, categoriesList);
                                    rcvCategories.setAdapter(categoriesAdapter);
                                    // Resets every item to state 0 and then sets the selected item
                                    // to 1, so exactly one item carries state 1. For example, with
                                    // three categories and selectedCategory 1 the states are 0, 1,
                                    // 0, and the subcategories of the second item load.
                                    for (int i=0;i<categoriesList.size();i++){
                                        categoriesList.get(i).setState(0);
                                    }
                                    categoriesList.get(selectedCategory).setState(1);
                                    categoriesAdapter.notifyDataSetChanged();

                                    // Concatenating with an empty string turns the numeric id into
                                    // the String the request map needs.
                                    getSubCategories("" + categoriesList.get(selectedCategory).getId(),categoriesList.get(selectedCategory).getName());

                                } else {
                                    // Detaching the adapter empties the row, and
                                    // notifyDataSetChanged then acts on the adapter object this
                                    // field still holds.
                                    rcvCategories.setAdapter(null);
                                    categoriesAdapter.notifyDataSetChanged();

                                }
                            } else {
                                rcvCategories.setAdapter(null);
                                categoriesAdapter.notifyDataSetChanged();

                            }
                        }
                        // An error status shows the server's message and clears the row.
                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showMessageDialog(response.body().getMessage());
                            rcvCategories.setAdapter(null);
                            categoriesAdapter.notifyDataSetChanged();

                        }
                    }
                    // The server marks the session as ended with 201, and this path logs out
                    // locally.
                    if (response.code() == 201) {
                        Utility.doLogout(DashboardActivity.this);
                    }
                }

                @Override
                public void onFailure(final Call<Categories> call, final Throwable t) {
                    Log.e("DashboardActivity   "  , "CATEGORIES Failure  :  " + t.getLocalizedMessage());
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });
        }else {
        // Retry code 1 brings the user back to getCategories through tryAgain.
        new NoInternetDialog(this, DashboardActivity.this,1).show(getSupportFragmentManager(), "" );

        }
    }

    /**
     * Static so it can run without an instance; it relies on the static activity and views set up
     * by init. It sends the category id as cat_id and shows only the subcategories of the first
     * element of the returned data. The name is passed to the adapter unchanged.
     */
    @SuppressLint("MissingPermission")
    public static void getSubCategories(String cat_id , String categoryName) {
        VLogger.infoLog("-->SUBCATEGORIES<--");
        if (Utility.checkInternetConnection(activity)) {
            Map<String,String > map = new HashMap<>();
            map.put("cat_id",cat_id);
            RestClient.ApiClient.getApiInterfaceWithAthorization().SubCategory(map).enqueue(new Callback<SubCategoryModel>() {
                @Override
                public void onResponse(final Call<SubCategoryModel> call, final Response<SubCategoryModel> response) {
                    Log.e("DashboardActivity   ", "SUBCATEGORIES Response  :  " + new Gson().toJson(response.body()));
                    // Only a 200 response is handled; any other code leaves the list as it was.
                    if (response.code() == 200) {
                        subCategoriesList = new ArrayList<>();
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            if (response.body().getData() != null) {

                                if (response.body().getData().size() > 0) {
                                    // Only index 0 of the data is read, so one category's
                                    // subcategories are expected per response.
                                    subCategoriesList.addAll(response.body().getData().get(0).getSubCategory());
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                                    rcvSubCategory.setLayoutManager(layoutManager);
                                    // A new adapter is built per load and kept in the static
                                    // field, so the search popup filters the latest list.
                                    subCategoryAdapter = new SubCategoryAdapter(activity, subCategoriesList,categoryName);
                                    rcvSubCategory.setAdapter(subCategoryAdapter);
                                    // The empty-state text and the list are toggled together, so
                                    // only one of them is visible.
                                    txtNoSubCategory.setVisibility(View.GONE);
                                    rcvSubCategory.setVisibility(View.VISIBLE);
                                } else {
                                    // An empty data array, a missing data array and an error
                                    // status all reach the same state: no adapter, empty text
                                    // shown, list hidden.
                                    rcvSubCategory.setAdapter(null);
                                    if (subCategoryAdapter != null) {
                                        subCategoryAdapter.notifyDataSetChanged();
                                    }
                                    txtNoSubCategory.setVisibility(View.VISIBLE);
                                    rcvSubCategory.setVisibility(View.GONE);
                                }
                            } else {
                                rcvSubCategory.setAdapter(null);
                                if (subCategoryAdapter != null) {
                                    subCategoryAdapter.notifyDataSetChanged();
                                }
                                txtNoSubCategory.setVisibility(View.VISIBLE);
                                rcvSubCategory.setVisibility(View.GONE);

                            }
                        }
                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            rcvSubCategory.setAdapter(null);
                            if (subCategoryAdapter != null) {
                                subCategoryAdapter.notifyDataSetChanged();
                            }
                            txtNoSubCategory.setVisibility(View.VISIBLE);
                            rcvSubCategory.setVisibility(View.GONE);
                        }
                    }


                }

                @Override
                public void onFailure(final Call<SubCategoryModel> call, final Throwable t) {
                    Log.e("DashboardActivity   "  , "SUBCATEGORIES Failure  :  " + t.getLocalizedMessage());
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });
        }else {
            // Without internet only a toast is shown. There is no retry dialog on this path
            // because the method is static and has no tryAgain instance.
            messageUtil.showErrorToast(activity.getResources().getString(R.string.net_not_available));

        }
    }

    /**
     * Runs on first show and on each return from another screen. It reloads categories and cart,
     * and it re-enables every entry that its click handler disabled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getCategories();
        // Each drawer entry disables itself on click to block a second launch, and this re-enables
        // it once the user is back.
        lnrCategory.setEnabled(true);
        lnrBookedOrder.setEnabled(true);
        lnrHistory.setEnabled(true);
        lnrAbout.setEnabled(true);
        lnrUpdateProfile.setEnabled(true);
        lnrCardDetail.setEnabled(true);
        lnrAddressManager.setEnabled(true);
        lnrLogout.setEnabled(true);
        imgUser.setEnabled(true);
        getCartItems();
        // Name and avatar are reloaded from saved values so changes saved while another screen was
        // on top appear here.
        txtUserNameDrawer.setText(fastSave.getString("com.zaltefen.wongalaundryuseruser_name"));
        txtBookedOrder.setText(getResources().getString(R.string.booked_orders_by)+" "+fastSave.getString("com.zaltefen.wongalaundryuseruser_name"));

        Glide.with(this)
                .load("http://avatars.example/storage/avatar/"+fastSave.getString("com.zaltefen.wongalaundryuseruser_image"))
                .into(new SimpleTarget<Drawable>() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        imgUser.setImageDrawable(resource);

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    @Click
    public void imgBack() {
        // Toggles the drawer. While showHomeScreen's lock is in force, closeDrawer has no effect.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    @Click
    public void imgUser() {
        // Disabled until onResume so repeated taps cannot stack several profile screens.
        imgUser.setEnabled(false);
        startActivity(new Intent(this, UserProfileActivity_.class));
    }

    @Click
    public void lnrCategory() {
        // Without a saved service choice the user is forced through the service dialog. With one,
        // the tap only closes the drawer.
        if(!fastSave.getBoolean("is_service_set")) {
            showSelectServiceType();
        }else {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            }
        }
    }

    /**
     * The dialog cannot be cancelled by touching outside or pressing back, so OK is its only exit.
     * OK opens the service screen with from=dash.
     */
    public void showSelectServiceType(){
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_select_service, true)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .show();
        CustomBoldTextView txtOk1 = (CustomBoldTextView) dialog.getCustomView().findViewById(R.id.txtOk1);
        txtOk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(DashboardActivity.this, ServiceManagerActivity_.class);
                intent.putExtra("from", "dash");
                startActivity(intent);
            }
        });
        dialog.show();
    }

    @Click
    public void lnrBookedOrder() {
        // Same guard as the other entries: disabled here and re-enabled in onResume.
        lnrBookedOrder.setEnabled(false);
        startActivity(new Intent(this, BookAppointmentActivity_.class));
    }

    @Click
    public void lnrHistory() {
        lnrHistory.setEnabled(false);
        startActivity(new Intent(this, HistoryActivity_.class));
    }

    @Click
    public void lnrAbout() {
        lnrAbout.setEnabled(false);
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    @Click
    public void lnrUpdateProfile() {
        lnrUpdateProfile.setEnabled(false);
        startActivity(new Intent(this, UserProfileActivity_.class));

    }

    @Click
    public void lnrCardDetail() {
        lnrCardDetail.setEnabled(false);
        startActivity(new Intent(this, CardDetailActivity_.class));
    }

    @Click
    public void lnrAddressManager() {
        lnrAddressManager.setEnabled(false);
        Intent i = new Intent(this, AddressBookActivity_.class);
        // The address screen opens in pickup mode.
        i.putExtra("type", "pickup");
        startActivity(i);

    }

    /**
     * Asks for confirmation first; only OK calls doLogout, and Cancel just closes the dialog.
     */
    @Click
    public void lnrLogout() {

        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_confirm, true)
                .canceledOnTouchOutside(false)
                .show();
        txtMessage = (TextView) dialog.getCustomView().findViewById(R.id.txtMessage);
        txtCancel = (TextView) dialog.getCustomView().findViewById(R.id.txtCancel);
        txtOk1 = (TextView) dialog.getCustomView().findViewById(R.id.txtOk1);
        txtMessage.setText(getResources().getString(R.string.logout_confirm_message));
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        txtOk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                doLogout();
            }
        });
    }

    /**
     * Logs out on the server. Only a success status clears the local session and replaces the
     * whole task with the login screen; an error status shows a toast and keeps the user signed
     * in.
     */
    public void doLogout() {
        if (Utility.checkInternetConnection(this)) {
            // The progress dialog is hidden at the start of both callbacks, so it closes whatever
            // the outcome.
            messageUtil.showProgressDialog(DashboardActivity.this);
            RestClient.ApiClient.getApiInterfaceWithAthorization().doLogout().enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(final Call<SuccessResponse> call, final Response<SuccessResponse> response) {
                    messageUtil.hideProgressDialog();
                    if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showErrorToast(response.body().getMessage());
                        }
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            messageUtil.showSuccessToast(response.body().getMessage());
                            Intent intent = new Intent(DashboardActivity.this, LoginActivity_.class);
                            // The new-task and clear-task flags remove this screen and any others
                            // in the task, so back cannot return to the dashboard after logout.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // The saved session is cleared before the login screen starts, so that
                            // screen sees no signed-in user.
                            fastSave.clearSession();
                            startActivity(intent);
                            finish();
                        }
                    }
                    // A 201 response goes through the same local logout as the other calls.
                    if (response.code() == 201) {
                        Utility.doLogout(DashboardActivity.this);
                    }
                }

                @Override
                public void onFailure(final Call<SuccessResponse> call, final Throwable t) {
                    Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                    messageUtil.hideProgressDialog();
                    messageUtil.showErrorToast(getResources().getString(R.string.somthing_went_wrong));
                }
            });
        }else {
        // Retry code 3 runs doLogout again through tryAgain.
        new NoInternetDialog(this, DashboardActivity.this,3).show(getSupportFragmentManager(), "" );
        }
    }

    /**
     * super is not called, so back does not close the screen by itself. Only the dialog's OK
     * finishes it.
     */
    @Override
    public void onBackPressed() {

        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_confirm, true)
                .canceledOnTouchOutside(false)
                .show();
        txtMessage = (TextView) dialog.getCustomView().findViewById(R.id.txtMessage);
        txtCancel = (TextView) dialog.getCustomView().findViewById(R.id.txtCancel);
        txtOk1 = (TextView) dialog.getCustomView().findViewById(R.id.txtOk1);
        txtMessage.setText(getResources().getString(R.string.exit_confirm_message));
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        txtOk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
    }




    /**
     * Uses the parent's askCompactPermissions helper. Granted and denied results do nothing; only
     * a permanent denial shows the dialog that points to app settings.
     */
    private void sampleAskMultiplePermission() {
        askCompactPermissions(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                new PermissionResult() {
                    @Override
                    public void permissionGranted() {
                    }

                    @Override
                    public void permissionDenied() {
                    }

                    @Override
                    public void permissionForeverDenied() {
                        showDialog();
                    }
                });


    }

    /**
     * Explains that the permissions are needed. The positive button opens this app's system
     * settings page through the parent's openSettingsApp, where a permanently denied permission
     * can still be granted.
     */
    private void showDialog() {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.attention);
        builder.setMessage(R.string.messageperm);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                openSettingsApp(DashboardActivity.this);
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Reset before each result, so a result for another request code leaves the flag false.
        mLocationPermissionGranted = false;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // Only index 0 is read because getLocationPermission asks for a single permission
                // under this code.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                }
            }
        }
    }

    /**
     * If the location permission is already granted it sets the flag at once; otherwise it asks
     * and waits for onRequestPermissionsResult with code 1.
     */
    private void getLocationPermission() {

        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }



    // Retry codes are the ones passed to NoInternetDialog in this class
    @Override
    public void tryAgain(final int retryCode) {
        // Each case re-runs the call whose offline branch passed that code. An unknown code does
        // nothing.
        switch (retryCode){
            case 1:
                getCategories();
                break;
            case 2:
                updateToken();
                break;
            case 3:
                doLogout();
                break;
            case 4:
                getCartItems();
                break;
            case 5:
                clearCartItems();
                break;
        }
        
    }
    
    /**
     * Refreshes the auth token. A success status, an error status carrying a token, and a
     * token_error status carrying a token all store the token and then load categories. Other
     * outcomes store nothing, and categories still load from onResume.
     */
    public void updateToken() {
        if (Utility.checkInternetConnection(this)) {
            RestClient.ApiClient.getApiInterfaceWithAthorization().updateToken().enqueue(new Callback<UpdateTokenResponse>() {
                @Override
                public void onResponse(final Call<UpdateTokenResponse> call, final Response<UpdateTokenResponse> response) {
                    if (response.code() == 200) {
                        Log.e("ForgotActivity   ", "FORGOT PASS Response  :  " + response.body().toString());
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            fastSave.saveString("com.zaltefen.wongalaundryusertoken", response.body().getToken());
                            getCategories();
                        }
                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            if(response.body().getToken()!=null){
                                fastSave.saveString("com.zaltefen.wongalaundryusertoken", response.body().getToken());
                                getCategories();
                            }
                        }
                        // Unlike the two checks above, this comparison is case-sensitive.
                        if (response.body().getStatus().equals("token_error")) {
                            if(response.body().getToken()!=null){
                                fastSave.saveString("com.zaltefen.wongalaundryusertoken", response.body().getToken());
                                getCategories();
                            }

                        }
                    }
                    // A 201 response ends the session as in the other calls.
                    if (response.code() == 201) {
                        Utility.doLogout(DashboardActivity.this);
                    }
                }

                @Override
                public void onFailure(final Call<UpdateTokenResponse> call, final Throwable t) {
                    Log.e("ForgotActivity   "  , "FORGOT PASS Failure  :  " + t.getLocalizedMessage());
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });
        }else {
            // Retry code 2 calls updateToken again through tryAgain.
            new NoInternetDialog(this, DashboardActivity.this,2).show(getSupportFragmentManager(), "" );
        }
    }

    /**
     * Shows the notification text addressed to the saved user name. OK only closes the dialog.
     */
    @Override
    public void showRequestConfirmDialog(String message) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_confirm_request);
        CustomTextView txtMessage = (CustomTextView) dialog.findViewById(R.id.txtMessage);
        CustomTextView txtUserName = (CustomTextView) dialog.findViewById(R.id.txtUserName);
        txtMessage.setText(message);
        txtUserName.setText(FastSave.getInstance().getString("com.zaltefen.wongalaundryuseruser_name"));
        CustomBoldTextView txtOk1 = (CustomBoldTextView) dialog.findViewById(R.id.txtOk1);
        txtOk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Like the confirm dialog, but OK also opens the driver detail screen with the driver and
     * order ids from the notification.
     */
    @Override
    public void showAssignDriverDialog(String message,String driver_id,String order_id) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_assign_driver);
        CustomTextView txtMessage = (CustomTextView) dialog.findViewById(R.id.txtMessage);
        CustomTextView txtUserName = (CustomTextView) dialog.findViewById(R.id.txtUserName);
        txtMessage.setText(message);
        txtUserName.setText(FastSave.getInstance().getString("com.zaltefen.wongalaundryuseruser_name"));
        CustomBoldTextView txtOk1 = (CustomBoldTextView) dialog.findViewById(R.id.txtOk1);
        txtOk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(DashboardActivity.this, DriverDetailActivity_.class);
                intent.putExtra("driver_id",driver_id);
                intent.putExtra("order_id",order_id);
                startActivity(intent);
            }
        });
        dialog.show();
    }


    /**
     * Despite its name, this toolbar icon opens the cart.
     */
    @Click
    public void imgToolbarProfile() {
        startActivity(new Intent(DashboardActivity.this, CartActivity_.class));
    }


    /**
     * Loads the cart, stores it in cartList and sets the badge and the is_first_time flag. For
     * example, three items show "3" and save false, so the next init shows the dashboard; zero
     * items hide the badge and save true.
     */
    public void getCartItems() {
        if (Utility.checkInternetConnection(this)) {

            RestClient.ApiClient.getApiInterfaceWithAthorization().getCartList().enqueue(new Callback<CartModel>() {
                @Override
                public void onResponse(final Call<CartModel> call, final Response<CartModel> response) {
                    if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // cartList is replaced only on a success status, so an error leaves
                            // the previous list in place.
                            cartList = response.body().getData();

                            if (response.body().getData().size() > 0) {
                                fastSave.saveBoolean("is_first_time", false);
                                txtCartItem.setText("" + response.body().getData().size());
                                txtCartItem.setVisibility(View.VISIBLE);
                            }else {
                             fastSave.saveBoolean("is_first_time", true);
                                txtCartItem.setVisibility(View.GONE);

                            }
                        }
                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showMessageDialog(response.body().getMessage());

                        }
                    }
                    if (response.code() == 201) {
                        Utility.doLogout(DashboardActivity.this);
                    }
                }

                @Override
                public void onFailure(final Call<CartModel> call, final Throwable t) {
                    Log.e("TimeDatePickActivity   "  , "TIMESLOT Failure  :  " + t.getLocalizedMessage());
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });
        }else {
            // Retry code 4 reloads the cart through tryAgain.
            new NoInternetDialog(this, DashboardActivity.this,4).show(getSupportFragmentManager(), "" );

        }
    }


    /**
     * Shows a search field as a drop-down under the search icon. Every edit filters the current
     * subcategory adapter, and dismissal filters with an empty string so the full list returns.
     */
    private void showSearchPopup(final Activity context, Point p) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.search_layout, null);
        PopupWindow searchPopup = new PopupWindow(context);
        searchPopup.setContentView(popupView);
        searchPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        searchPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditText can take keyboard input inside the popup.
        searchPopup.setFocusable(true);
        // A background drawable is set so touches outside the popup can dismiss it.
        searchPopup.setBackgroundDrawable(new BitmapDrawable());
        searchPopup.showAsDropDown(imgSearch);
        final EditText edtSearch = (EditText) popupView.findViewById(R.id.edtSearch);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // The check covers the case where no subcategories have loaded yet and the static
                // adapter is still null.
                if(subCategoryAdapter!=null){
                    subCategoryAdapter.getFilter().filter(edtSearch.getText().toString());
                }

            }
        });
        ImageView imgClose = (ImageView) popupView.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchPopup.dismiss();
            }
        });
        searchPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the filter on dismiss prevents a stale search from hiding items after
                // the popup closes.
                if(subCategoryAdapter!=null){
                    subCategoryAdapter.getFilter().filter("");
                }
            }
        });
    }


    @Click
    public void imgSearch() {
        // The point is built from the icon's scroll offsets and passed along; showSearchPopup
        // positions itself against imgSearch instead.
        final Point p = new Point();
        p.set(imgSearch.getScrollX(), imgSearch.getScrollY());
        showSearchPopup(DashboardActivity.this, p);

    }

    /**
     * Shown only in the home layout. It opens the service screen the same way the
     * service-selection dialog does.
     */
    @Click
    public void lnrNewOrders() {
        Intent intent = new Intent(DashboardActivity.this, ServiceManagerActivity_.class);
        intent.putExtra("from", "dash");
        startActivity(intent);
    }

    /**
     * The text and rating are copied into fields because feedback() reads them from there. The
     * rating is the RatingBar value as text, so 4 stars becomes "4.0", and no stars leave it empty.
     */
    @Override
    public void feedbackDialog(String bookingID) {
        // Built with canceledOnTouchOutside(false), so a touch outside does not close it.
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_feedback, true)
                .canceledOnTouchOutside(false)
                .show();
        TextView txtOk = (TextView) dialog.getCustomView().findViewById(R.id.txtOk);
        TextView txtLater = (TextView) dialog.getCustomView().findViewById(R.id.txtLater);
        edtFeedback = (EditText) dialog.getCustomView().findViewById(R.id.edtFeedback);
        rateBarService = (RatingBar) dialog.getCustomView().findViewById(R.id.rateBarService);

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedback= edtFeedback.getText().toString();
                rating = rateBarService.getRating() > 0 ? String.valueOf(rateBarService.getRating()) : "";
                // Text that is empty after trimming, such as "   ", is rejected here, and the
                // dialog stays open; so it does without a rating, which feedback() asks for.
                if (edtFeedback.getText().toString().trim().length() > 0) {
                    feedback(bookingID);
                    // feedback() shows a toast and sends nothing when the rating is empty, so the
                    // dialog stays open for the user to add stars.
                    if (!rating.isEmpty()) {
                        dialog.dismiss();
                    }
                } else {
                    messageUtil.showErrorToast(getResources().getString(R.string.please_give_feedback));
                }
            }
        });

        // Later closes the dialog without sending anything.
        txtLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the status-change notification. OK opens the order status screen for the given order
     * id.
     */
    @Override
    public void showChangeOrderStatus(String message, String order_id) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_change_order_status);
        CustomTextView txtMessage = (CustomTextView) dialog.findViewById(R.id.txtMessage);
        CustomTextView txtUserName = (CustomTextView) dialog.findViewById(R.id.txtUserName);
        txtMessage.setText(message);
        txtUserName.setText(FastSave.getInstance().getString("com.zaltefen.wongalaundryuseruser_name"));
        CustomBoldTextView txtOk1 = (CustomBoldTextView) dialog.findViewById(R.id.txtOk1);
        txtOk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(DashboardActivity.this, OrderStatusActivity_.class);
                intent.putExtra("order_id",order_id);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Validates the text first and then the rating, showing one toast for the first missing value.
     * When both are present it posts order_id, ratings and feedback with a progress dialog.
     */
    @Override
    public void feedback(String orderId) {
        if (feedback.equalsIgnoreCase("")) {
            messageUtil.showErrorToast(getResources().getString(R.string.please_enter_feedback));
        } else if (rating.equalsIgnoreCase("")) {
            messageUtil.showErrorToast(getResources().getString(R.string.please_give_rating));
        } else {
            Map<String, String> param = new HashMap<>();
            param.put("order_id", orderId);
            // rating is already text, such as "4.0", so it goes into the map unchanged.
            param.put("ratings", rating);
            param.put("feedback", feedback);

            messageUtil.showProgressDialog(DashboardActivity.this);
            RestClient.ApiClient.getApiInterfaceWithAthorization().feedback(param).enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(final Call<SuccessResponse> call, final Response<SuccessResponse> response) {
                    // The progress dialog is hidden before the code is checked, so it closes for
                    // every response.
                    messageUtil.hideProgressDialog();
                    if (response.code() == 200) {
                        // On 200 the server's message is shown as a success toast whatever its
                        // status field says.
                        messageUtil.showSuccessToast(response.body().getMessage());
                    }
                    if (response.code() == 201) {
                        Utility.doLogout(DashboardActivity.this);                    }
                }

                // On failure the progress dialog is closed and the failure is shown.
                @Override
                public void onFailure(final Call<SuccessResponse> call, final Throwable t) {
                    messageUtil.hideProgressDialog();
                    messageUtil.showMessageDialog(t.getLocalizedMessage());

                }
            });
        }
    }

    // Removes the drawer's minimum margin so it can span the full screen width
    public static void fixMinDrawerMargin(DrawerLayout drawerLayout){
        try{
            // Reads DrawerLayout's private mMinDrawerMargin field by reflection. Any exception is
            // only printed, so the drawer then keeps its normal margin.
            Field minDrawerMargin  = DrawerLayout.class.getDeclaredField("mMinDrawerMargin");
            minDrawerMargin.setAccessible(true);
            // Setting the margin to 0 and requesting layout lets the drawer reach the full width.
            minDrawerMargin.set(drawerLayout, 0);
            drawerLayout.requestLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Click
    public void txtTitle() {
        // With items in the cart the user must confirm discarding them. With none, the home layout
        // is shown straight away.
        if(cartList.size()>0){
            gobackFromOngoingOrder();
        }else {
            showHomeScreen();
        }
    }

    /**
     * Reuses the confirm layout with its buttons relabelled, discard on OK and continue on Cancel.
     * Continue only closes the dialog.
     */
    public void gobackFromOngoingOrder(){
        final MaterialDialog dialog = new MaterialDialog.Builder(DashboardActivity.this)
                .customView(R.layout.dialog_confirm, true)
                .canceledOnTouchOutside(false)
                .show();
        TextView txtMessage = (TextView) dialog.getCustomView().findViewById(R.id.txtMessage);
        TextView txtCancel = (TextView) dialog.getCustomView().findViewById(R.id.txtCancel);
        TextView txtOk = (TextView) dialog.getCustomView().findViewById(R.id.txtOk1);
        txtOk.setText(getResources().getString(R.string.discard));
        txtCancel.setText(getResources().getString(R.string.continue_));
        txtMessage.setText(getResources().getString(R.string.clear_cart_message));
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Both flags are reset locally before the server call, so the home layout and the
                // service prompt come back even before the cart is cleared.
                fastSave.saveBoolean("is_first_time", true);
                fastSave.saveBoolean("is_service_set", false);
                clearCartItems();
            }
        });
    }


    /**
     * Empties the cart on the server. On success it shows the home layout and reloads the cart,
     * and an error status shows the server message.
     */
    public void clearCartItems() {
        if (Utility.checkInternetConnection(this)) {
            RestClient.ApiClient.getApiInterfaceWithAthorization().removeItemsFromCart().enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(final Call<SuccessResponse> call, final Response<SuccessResponse> response) {
                    if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            showHomeScreen();
                            // The badge and cartList still hold the cleared cart.
                            getCartItems();
                        }
                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showMessageDialog(response.body().getMessage());
                        }
                    }
                    if (response.code() == 201) {
                        Utility.doLogout(DashboardActivity.this);
                    }
                }

                @Override
                public void onFailure(final Call<SuccessResponse> call, final Throwable t) {
                    Log.e("TimeDatePickActivity   "  , "TIMESLOT Failure  :  " + t.getLocalizedMessage());
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });
        }else {
            // Retry code 5 repeats the clear through tryAgain.
            new NoInternetDialog(this, DashboardActivity.this,5).show(getSupportFragmentManager(), "" );
        }
    }
}
