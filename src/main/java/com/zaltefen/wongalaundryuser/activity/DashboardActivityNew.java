/*
 * Runs the home screen of the user app. Once AndroidAnnotations has bound the views, init asks for
 * permissions, fills the toolbar and drawer from stored user data, refreshes the auth token, and
 * opens the dialog that matches a notification type passed in the launch intent. Category tabs
 * appear only through a chain: updateToken saves the returned token and then calls getCategories,
 * which builds one CategoryFragment page and one custom tab per category. Each network call that
 * finds no connection shows a NoInternetDialog with a retry code, and tryAgain maps that code back
 * to the call that failed. The search popup and the tab listener reach CategoryFragment only
 * through its static selectedPos and subCategoryAdapter fields.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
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
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zaltefen.wongalaundryuser.Adapter.CategoryTabAdapter;
import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.CircleImageView;
import com.zaltefen.wongalaundryuser.custom.CustomBoldTextView;
import com.zaltefen.wongalaundryuser.custom.CustomTextView;
import com.zaltefen.wongalaundryuser.custom.FastSave;
import com.zaltefen.wongalaundryuser.custom.NoInternetDialog;
import com.zaltefen.wongalaundryuser.fragment.CategoryFragment;
import com.zaltefen.wongalaundryuser.interfaces.tryAgain;
import com.zaltefen.wongalaundryuser.model.CartModel.CartModel;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

import retrofit2.Call;

@EActivity(R.layout.activity_dashboard_new)
public class DashboardActivityNew extends ActivityManagePermission implements tryAgain {

    /**
     * Assigned to the running instance in init and held statically; this class itself never reads
     * it back.
     */
    static AppCompatActivity activity;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.txtNoSubCategory)
    static TextView txtNoSubCategory;
    /**
     * Public and static, so it can be reached without a reference to this activity; init sets it
     * to "Home".
     */
    @SuppressLint("StaticFieldLeak")
    @ViewById(R.id.txtTitle)
    public static
    TextView txtTitle;

    @ViewById(R.id.imgBack)
    public static
    ImageView imgBack;

    @ViewById(R.id.tabLayout)
    TabLayout tabLayout;
    /**
     * Public and static; getCategories gives it the category page adapter and links it to
     * tabLayout.
     */
    @ViewById(R.id.viewPager)
    public static
    ViewPager viewPager;

    /**
     * Used by imgBack() and lnrCategory() to open and close the drawer on its start edge.
     */
    @ViewById(R.id.drawerLayout)
    static DrawerLayout drawerLayout;

    @ViewById(R.id.lnrCategory)
    LinearLayout lnrCategory;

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

    @ViewById(R.id.imgToolbarProfile)
    public static
    ImageView imgToolbarProfile;

    /**
     * Badge that getCartItems fills with the number of cart entries, or hides when the cart is
     * empty.
     */
    @ViewById(R.id.txtCartItem)
    TextView txtCartItem;

    @ViewById(R.id.imgSearch)
    public static
    ImageView imgSearch;

    @ViewById(R.id.txtBookedOrder)
    CustomTextView txtBookedOrder;

    @ViewById(R.id.imgUser)
    public static
    CircleImageView imgUser;
    @ViewById(R.id.txtUserNameDrawer)
    public static
    CustomBoldTextView txtUserNameDrawer;

    @ViewById(R.id.lnrUserName)
    LinearLayout lnrUserName;


    /**
     * Replaced on every successful category response. Index i here matches tab and page position
     * i, which the tab listener relies on when it sets each category's state to 1 or 0.
     */
    ArrayList<Categories.Datum> categoriesList = new ArrayList<>();

    static ArrayList<SubCategoryModel.Datum.SubCategory> subCategoriesList = new ArrayList<>();

    public static JSONObject jsonObject = new JSONObject();

    /**
     * Shared by the logout and exit confirmations; each dialog reassigns them, so they always
     * point at the views of the most recently opened confirm dialog.
     */
    private TextView txtMessage, txtCancel, txtOk, txtOk1;
    /**
     * Assigned when feedbackDialog opens and read by that dialog's Done handler.
     */
    private EditText edtFeedback;
    private RatingBar rateBarService;

    /**
     * Set by getLocationPermission and onRequestPermissionsResult; nothing in this class reads it.
     */
    private boolean mLocationPermissionGranted;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

    /**
     * Only rating starts as an empty string; feedback stays null until the feedback dialog's Done
     * handler assigns it, and feedback(orderId) reads both.
     */
    private String feedback, rating = "";

    @AfterViews
    public void init() {
        // The permission prompt is asynchronous; the rest of init carries on without waiting for
        // the user's answer.
        sampleAskMultiplePermission();
        activity = this;

        // The stored name must have at least one character, because substring(0, 1) needs it. For
        // example "user" becomes "User".
        String name = fastSave.getString("com.zaltefen.wongalaundryuseruser_name");
        String modifiedName = name.substring(0, 1).toUpperCase() + name.substring(1, name.length());
        txtUserNameDrawer.setText(modifiedName);

        // The toolbar shows the logo where a back arrow would normally sit; tapping it toggles the
        // drawer.
        imgBack.setImageResource(R.drawable.ic_logo);
        txtTitle.setText("Home");
        imgToolbarProfile.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);

        txtBookedOrder.setText("Booked Orders by " + fastSave.getString("com.zaltefen.wongalaundryuseruser_name"));

        // The lock covers only the enqueue inside updateToken. The response is handled later in
        // the callback, which then calls getCategories, so the tabs appear only after the token
        // refresh answers.
        synchronized (this) {
            updateToken();
        }

        // Show the dialog matching the notification type the activity was opened with
        if (getIntent() != null) {
            // All four extras may be absent; only a non-null type leads to a dialog.
            String message = getIntent().getStringExtra("message");
            String type = getIntent().getStringExtra("type");
            String orderId = getIntent().getStringExtra("order_id");
            String driverId = getIntent().getStringExtra("driver_id");
            // A missing type, or any type not listed below, opens no dialog.
            if (type != null) {
                switch (type) {
                    case "assigned":
                        showAssignDriverDialog(message, driverId, orderId);
                        break;
                    // Accepted and rejected orders share the same plain confirmation dialog; only
                    // the server message differs.
                    case "order_accepted":
                        showRequestConfirmDialog(message);
                        break;
                    case "order_delivered":
                        // The order id from the intent becomes the booking id that the feedback
                        // request sends.
                        feedbackDialog(orderId);
                        break;
                    case "change_order_status":
                        showChangeOrderStatus(message, orderId);
                        break;
                    case "order_rejected":
                        showRequestConfirmDialog(message);
                        break;
                }
            }
        }
    }

    /**
     * Asks for the permissions through the superclass helper askCompactPermissions. Only a
     * permanent denial gets a reaction: a dialog that leads to the app settings. A grant or a
     * plain denial changes nothing here.
     */
    private void sampleAskMultiplePermission() {
        String[] PERMISSIONS = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        askCompactPermissions(PERMISSIONS, new PermissionResult() {
            @Override
            public void permissionGranted() {
                //permission granted
            }

            @Override
            public void permissionDenied() {
                //permission denied :(
            }

            @Override
            public void permissionForeverDenied() {
                // Once the user has chosen never to be asked again, the system stops prompting, so
                // the settings screen is the only route left.
                showDialog();
                // user has check 'never ask again'
                // you need to open setting manually if you really need it
            }
        });
    }

    /**
     * OK opens this app's settings page through openSettingsApp. Cancel has a null listener, so it
     * just closes the dialog.
     */
    private void showDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        alertDialog.setTitle(R.string.attention);
        alertDialog.setMessage(R.string.messageperm);
        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openSettingsApp(DashboardActivityNew.this);
            }
        });
        alertDialog.setNegativeButton("Cancel", null);
        alertDialog.show();
    }

    /**
     * Resets the flag first, then sets it only for request code 1 when the first result is a
     * grant. An empty grantResults array, which comes back when the request is cancelled, leaves
     * it false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        mLocationPermissionGranted = false;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                }
            }
        }
    }

    /**
     * Prompts the user for permission to use the device location.
     */
    private void getLocationPermission() {
    /*
     * Request location permission, so that we can get the location of the
     * device. The result of the permission request is handled by a callback,
     * onRequestPermissionsResult.
     */
        if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Already granted: the flag is set at once and no prompt is shown.
            mLocationPermissionGranted = true;
        } else {
            // Not yet granted: the answer arrives later in onRequestPermissionsResult under
            // request code 1.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }


    /**
     * Loads the category list and turns it into tabs. A 200 response with status "success" and a
     * non-empty list rebuilds the pager, the tabs and the selection listener; status "error" shows
     * the server message; response code 201 logs the user out. Any other code only hides the
     * progress dialog.
     */
    @SuppressLint("MissingPermission")
    public void getCategories() {
        VLogger.infoLog("-->CATEGORIES<--");
        // Offline: retry code 1 makes tryAgain call this method again.
        if (Utility.checkInternetConnection(this)) {
            // The progress dialog is hidden in both onResponse and onFailure, so it never stays up
            // after the request ends.
            messageUtil.showProgressDialog(this);
            RestClient apiInterface = RestClient.ApiClient.getApiInterface();
            apiInterface.CategoryList().enqueue(new retrofit2.Callback<Categories>() {
                @Override
                public void onResponse(Call<Categories> call, final retrofit2.Response<Categories> responseObj) {
                    messageUtil.hideProgressDialog();
                    if (responseObj.code() == 200) {
                        Log.e("DashboardActivity   ", "CATEGORIES Response  :  " + responseObj.body().toString());
                        // A fresh list is made even when the status turns out to be an error.
                        categoriesList = new ArrayList<>();
                        if (responseObj.body().getStatus().equalsIgnoreCase("success")) {
                            // A null or empty data list builds no tabs and leaves the pager as it
                            // was.
                            if (responseObj.body().getData() != null && responseObj.body().getData().size() > 0) {
                                categoriesList.addAll(responseObj.body().getData());

                                // The adapter keeps this same list, which is filled by the loop
                                // below before setAdapter, so the adapter sees every page.
                                final ArrayList<Fragment> fragmentsList = new ArrayList<>();
                                CategoryTabAdapter categoryTabAdapter = new CategoryTabAdapter(getSupportFragmentManager(), fragmentsList);
                                for (int i = 0; i < categoriesList.size(); i++) {
                                    categoriesList.get(i).setState(0);
                                    CategoryFragment categoryFragment = new CategoryFragment();
                                    // Each page gets the category id as text, its name, a tag and
                                    // its index. For example the third category gets tag "TAG2"
                                    // and index 2.
                                    fragmentsList.add(CategoryFragment.newInstance("" + categoriesList.get(i).getId(), categoriesList.get(i).getName(), "TAG" + i, i));
                                }
                                viewPager.setAdapter(categoryTabAdapter);
                                // The limit equals the page count, so every category page stays
                                // alive while the user swipes. For example 5 categories give a
                                // limit of 5.
                                viewPager.setOffscreenPageLimit(fragmentsList.size());
                                // setupWithViewPager creates one tab per adapter page, so
                                // getTabAt(i) exists for each index that setTab uses.
                                tabLayout.setupWithViewPager(viewPager);

                                // The first category starts selected (state 1); the loop above has
                                // set every other one to 0.
                                categoriesList.get(0).setState(1);
                                for (int i = 0; i < categoriesList.size(); i++) {
                                    setTab(i);
                                }
                                // The first tab is highlighted by hand, because the selection
                                // listener is only added below and would not fire for this initial
                                // tab.
                                tabLayout.getTabAt(0).getCustomView()
                                        .findViewById(R.id.lnrBrand)
                                        .setBackgroundResource(R.color.app_green_logo);
                                ((TextView) tabLayout.getTabAt(0).getCustomView()
                                        .findViewById(R.id.txtBrand))
                                        .setTextColor(getResources().getColor(R.color.app_white));
                                // Keeps each category's state and its tab's colours in step: a
                                // selected tab gets the green background and white text, an
                                // unselected one loses its background and gets black text. The
                                // selected position is also written to CategoryFragment's static
                                // selectedPos.
                                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                    @Override
                                    public void onTabSelected(TabLayout.Tab tab) {
                                        CategoryFragment.selectedPos = tab.getPosition();
                                        categoriesList.get(tab.getPosition()).setState(1);
                                        tabLayout.getTabAt(tab.getPosition()).getCustomView()
                                                .findViewById(R.id.lnrBrand)
                                                .setBackgroundResource(R.color.app_green_logo);
                                        ((TextView) tabLayout.getTabAt(tab.getPosition()).getCustomView()
                                                .findViewById(R.id.txtBrand))
                                                .setTextColor(getResources().getColor(R.color.app_white));
                                    }

                                    @Override
                                    public void onTabUnselected(TabLayout.Tab tab) {
                                        categoriesList.get(tab.getPosition()).setState(0);
                                        tabLayout.getTabAt(tab.getPosition()).getCustomView()
                                                .findViewById(R.id.lnrBrand)
                                                .setBackground(null);
                                        ((TextView) tabLayout.getTabAt(tab.getPosition()).getCustomView()
                                                .findViewById(R.id.txtBrand))
                                                .setTextColor(getResources().getColor(R.color.app_black));
                                    }

                                    // Tapping the tab that is already selected changes nothing.
                                    @Override
                                    public void onTabReselected(TabLayout.Tab tab) {
                                    }
                                });
                            }
                        } else if (responseObj.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showMessageDialog(responseObj.body().getMessage());
                        }
                    }
                    // Checked separately from 200: a 201 response ends the session through
                    // Utility.doLogout.
                    if (responseObj.code() == 201) {
                        Utility.doLogout(DashboardActivityNew.this);
                    }
                }

                @Override
                public void onFailure(Call<Categories> call, Throwable t) {
                    // A failed request hides the progress dialog and shows the error text in a
                    // message dialog.
                    Log.e("DashboardActivity   ", "CATEGORIES Failure  :  " + t.getLocalizedMessage());
                    messageUtil.hideProgressDialog();
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });
        } else {
            new NoInternetDialog(DashboardActivityNew.this, this, 1).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Builds the custom view for tab i from raw_categories, with the category name and an image
     * loaded in the background. It needs tab i to exist already, which holds only after
     * setupWithViewPager, and categoriesList must have an entry at index i.
     */
    public void setTab(final int i) {
        // Inflated with no parent, so the tab decides the layout size of the view.
        View view = LayoutInflater.from(this).inflate(R.layout.raw_categories, null);
        final RelativeLayout lnrBrand = (RelativeLayout) view.findViewById(R.id.lnrBrand);
        TextView txtBrand = (TextView) view.findViewById(R.id.txtBrand);
        final ImageView imgBrand = (ImageView) view.findViewById(R.id.imgBrand);
        txtBrand.setText(categoriesList.get(i).getName());

        // The image address is a fixed path prefix plus the category's image field. Glide delivers
        // the drawable into the SimpleTarget later, so the tab shows its text before its picture.
        Glide.with(this)
                .load("http://images.laundry.example/storage/category/" + categoriesList.get(i).getImage())
                .into(new SimpleTarget<Drawable>() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        imgBrand.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
        // Replaces the default tab content with the inflated view.
        tabLayout.getTabAt(i).setCustomView(view);
    }


    /**
     * Each drawer row is disabled by its click handler before it starts another screen, which
     * blocks a second tap from starting a second screen. They are all enabled again here when the
     * dashboard returns. The cart badge is also refreshed on every resume, so cart changes made
     * elsewhere show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        lnrCategory.setEnabled(true);
        lnrBookedOrder.setEnabled(true);
        lnrHistory.setEnabled(true);
        lnrAbout.setEnabled(true);
        lnrUpdateProfile.setEnabled(true);
        lnrCardDetail.setEnabled(true);
        lnrAddressManager.setEnabled(true);
        lnrLogout.setEnabled(true);
        getCartItems();
    }

    @Click
    public void imgBack() {
        // The same icon both opens and closes the drawer, depending on its current state.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else
            drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * This screen already shows the categories, so the row only closes the drawer.
     */
    @Click
    public void lnrCategory() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @Click
    public void lnrBookedOrder() {
        // Stays disabled until onResume runs on return, so a quick second tap starts nothing.
        lnrBookedOrder.setEnabled(false);
        Intent i = new Intent(DashboardActivityNew.this, BookAppointmentActivity_.class);
        startActivity(i);
    }

    @Click
    public void lnrHistory() {
        lnrHistory.setEnabled(false);
        Intent i = new Intent(DashboardActivityNew.this, HistoryActivity_.class);
        startActivity(i);
    }

    @Click
    public void lnrAbout() {
        lnrAbout.setEnabled(false);
        // Started as the plain class, not through a generated underscore class.
        Intent i = new Intent(DashboardActivityNew.this, AboutUsActivity.class);
        startActivity(i);
    }

    @Click
    public void lnrUpdateProfile() {
        lnrUpdateProfile.setEnabled(false);
        Intent i = new Intent(DashboardActivityNew.this, UserProfileActivity_.class);
        startActivity(i);
    }

    @Click
    public void lnrCardDetail() {
        lnrCardDetail.setEnabled(false);
        Intent i = new Intent(DashboardActivityNew.this, CardDetailActivity_.class);
        startActivity(i);
    }

    @Click
    public void lnrAddressManager() {
        lnrAddressManager.setEnabled(false);
        Intent i = new Intent(DashboardActivityNew.this, AddressBookActivity_.class);
        // Opens the address book in "pickup" mode.
        i.putExtra("type", "pickup");
        startActivity(i);
    }

    /**
     * Asks for confirmation in a dialog that outside touches cannot cancel. Only OK goes on to
     * doLogout, which asks the server to end the session before anything is cleared on the device.
     */
    @Click
    public void lnrLogout() {
        final MaterialDialog dialog = new MaterialDialog.Builder(this).customView(R.layout.dialog_confirm, true).canceledOnTouchOutside(false).show();
        txtMessage = (TextView) dialog.getCustomView().findViewById(R.id.txtMessage);
        txtCancel = (TextView) dialog.getCustomView().findViewById(R.id.txtCancel);
        txtOk1 = (TextView) dialog.getCustomView().findViewById(R.id.txtOk1);
        txtMessage.setText("Are you sure you want to logout from the app?");
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txtOk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                doLogout();
            }
        });
    }

    /**
     * Ends the session on the server. Only a 200 response with status "success" clears the stored
     * session and goes to login. A 200 response with status "error" shows a toast and keeps the
     * user signed in; any other code only hides the progress dialog. Offline, retry code 3 brings
     * the user back here.
     */
    public void doLogout() {
        if (Utility.checkInternetConnection(DashboardActivityNew.this)) {
            messageUtil.showProgressDialog(DashboardActivityNew.this);
            RestClient apiInterface = RestClient.ApiClient.getApiInterfaceWithAthorization();
            apiInterface.doLogout().enqueue(new retrofit2.Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, final retrofit2.Response<SuccessResponse> responseObj) {
                    messageUtil.hideProgressDialog();
                    if (responseObj.code() == 200) {
                        if (responseObj.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showErrorToast(responseObj.body().getMessage());
                        } else if (responseObj.body().getStatus().equalsIgnoreCase("success")) {
                            messageUtil.showSuccessToast(responseObj.body().getMessage());
                            Intent intent = new Intent(DashboardActivityNew.this, LoginActivity_.class);
                            // NEW_TASK together with CLEAR_TASK removes every screen of the app
                            // from the stack, so back from login cannot return to the dashboard.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // The session is cleared before the login screen starts, and finish()
                            // then closes this activity.
                            fastSave.clearSession();
                            startActivity(intent);
                            finish();
                        }
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                    messageUtil.hideProgressDialog();
                    messageUtil.showErrorToast("Something went wrong");
                }
            });
        } else {
            new NoInternetDialog(DashboardActivityNew.this, this, 3).show(getSupportFragmentManager(), "");
        }
    }


    /**
     * Replaces the default back behaviour with an exit confirmation. super is not called, so
     * pressing back alone never closes the screen; only OK finishes the activity.
     */
    @Override
    public void onBackPressed() {
        final MaterialDialog dialog = new MaterialDialog.Builder(this).customView(R.layout.dialog_confirm, true).canceledOnTouchOutside(false).show();
        txtMessage = (TextView) dialog.getCustomView().findViewById(R.id.txtMessage);
        txtCancel = (TextView) dialog.getCustomView().findViewById(R.id.txtCancel);
        txtOk1 = (TextView) dialog.getCustomView().findViewById(R.id.txtOk1);
        txtMessage.setText("Are you sure you want to exit from the app?");
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txtOk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DashboardActivityNew.this.finish();
            }
        });
    }

    /**
     * Dispatches a NoInternetDialog retry: 1 reloads categories, 2 refreshes the token, 3 repeats
     * logout and 4 reloads the cart. Case 4 runs on into default, which only breaks, so nothing
     * else happens. Unknown codes do nothing.
     */
    @Override
    public void tryAgain(int retryCode) {
        switch (retryCode) {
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
            default:
                break;
        }
    }

    /**
     * Asks the server for a fresh token and stores it. The category list is requested only after a
     * token has been saved, so it uses the refreshed token. No progress dialog is shown for this
     * call. Offline, retry code 2 comes back here.
     */
    public void updateToken() {
        if (Utility.checkInternetConnection(this)) {
            RestClient apiInterface = RestClient.ApiClient.getApiInterfaceWithAthorization();
            apiInterface.updateToken().enqueue(new retrofit2.Callback<UpdateTokenResponse>() {
                @Override
                public void onResponse(Call<UpdateTokenResponse> call, final retrofit2.Response<UpdateTokenResponse> responseObj) {
                    if (responseObj.code() == 200) {
                        Log.e("ForgotActivity   ", "FORGOT PASS Response  :  " + responseObj.body().toString());
                        // On "success" the token is saved and categories are loaded. The "error"
                        // check below then fails, and so does the else-if, so each response starts
                        // at most one category load.
                        if (responseObj.body().getStatus().equalsIgnoreCase("success")) {
                            fastSave.saveString("com.zaltefen.wongalaundryusertoken", responseObj.body().getToken());

                            getCategories();
                        }
                        // An "error" status still counts as usable when it carries a token;
                        // without a token nothing loads and the tabs stay empty.
                        if (responseObj.body().getStatus().equalsIgnoreCase("error")) {
                            if (responseObj.body().getToken() != null) {
                                fastSave.saveString("com.zaltefen.wongalaundryusertoken", responseObj.body().getToken());
                                getCategories();
                            }
                        } else if (responseObj.body().getStatus().equals("token_error")) {
                            if (responseObj.body().getToken() != null) {
                                fastSave.saveString("com.zaltefen.wongalaundryusertoken", responseObj.body().getToken());
                                getCategories();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<UpdateTokenResponse> call, Throwable t) {
                    Log.e("ForgotActivity   ", "FORGOT PASS Failure  :  " + t.getLocalizedMessage());
                    // A failed request shows the error text, and no categories are requested.
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });

        } else {
            new NoInternetDialog(DashboardActivityNew.this, DashboardActivityNew.this, 2).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Plain dialog with the server message and the stored user name. Its OK button only closes it.
     */
    @Override
    public void showRequestConfirmDialog(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_confirm_request);
        CustomTextView txtMessage = dialog.findViewById(R.id.txtMessage);
        CustomTextView txtUserName = dialog.findViewById(R.id.txtUserName);
        txtMessage.setText(message);
        txtUserName.setText(FastSave.getInstance().getString("com.zaltefen.wongalaundryuseruser_name"));
        CustomBoldTextView txtOk = dialog.findViewById(R.id.txtOk1);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the driver assignment message. OK closes the dialog and opens the driver detail screen
     * with the driver and order ids that came with the notification; either id may be null if the
     * intent lacked it.
     */
    @Override
    public void showAssignDriverDialog(final String message, final String driverId, final String orderId) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_assign_driver);
        CustomTextView txtMessage = dialog.findViewById(R.id.txtMessage);
        CustomTextView txtUserName = dialog.findViewById(R.id.txtUserName);
        txtMessage.setText(message);
        txtUserName.setText(FastSave.getInstance().getString("com.zaltefen.wongalaundryuseruser_name"));
        CustomBoldTextView txtOk = dialog.findViewById(R.id.txtOk1);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(DashboardActivityNew.this, DriverDetailActivity_.class);
                intent.putExtra("driver_id", driverId);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Opens the cart screen.
     */
    @Click
    public void imgToolbarProfile() {
        Intent i = new Intent(this, CartActivity_.class);
        startActivity(i);
    }

    /**
     * Updates the cart badge from the server. The badge shows the number of entries in the
     * returned data, so for example 3 entries show "3" and 0 entries hide it. Status "error" shows
     * the server message, and response code 201 logs the user out. Unlike most calls here, it
     * shows no progress dialog. Offline, retry code 4 brings the user back here.
     */
    public void getCartItems() {
        if (Utility.checkInternetConnection(DashboardActivityNew.this)) {
            RestClient apiInterface = RestClient.ApiClient.getApiInterfaceWithAthorization();
            apiInterface.getCartList().enqueue(new retrofit2.Callback<CartModel>() {
                @Override
                public void onResponse(Call<CartModel> call, final retrofit2.Response<CartModel> responseObj) {

                    if (responseObj.code() == 200) {

                        if (responseObj.body().getStatus().equalsIgnoreCase("success")) {
                            if (responseObj.body().getData().size() > 0) {
                                txtCartItem.setText(responseObj.body().getData().size() + "");
                                txtCartItem.setVisibility(View.VISIBLE);
                            } else {
                                txtCartItem.setVisibility(View.GONE);
                            }
                        }
                        if (responseObj.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showMessageDialog(responseObj.body().getMessage());
                        }
                    }
                    if (responseObj.code() == 201) {
                        Utility.doLogout(DashboardActivityNew.this);
                    }
                }

                @Override
                public void onFailure(Call<CartModel> call, Throwable t) {
                    Log.e("TimeDatePickActivity   ", "TIMESLOT Failure  :  " + t.getLocalizedMessage());
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });

        } else {
            new NoInternetDialog(DashboardActivityNew.this, this, 4).show(getSupportFragmentManager(), "");
        }
    }


    /**
     * Shows a search box under the search icon and filters CategoryFragment's shared
     * subCategoryAdapter as the user types. The Point argument is not used for placement;
     * showAsDropDown anchors the popup to imgSearch itself. Closing the popup in any way clears
     * the filter.
     */
    private void showSearchPopup(final Activity activity, Point p) {
        LayoutInflater layoutInflater
                = (LayoutInflater) activity
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.search_layout, null);
        final PopupWindow searchPopup = new PopupWindow(activity);
        searchPopup.setContentView(popupView);
        // Full width across the screen and only as tall as its content.
        searchPopup.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        searchPopup.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        // Focusable so the search field can take keyboard input.
        searchPopup.setFocusable(true);

        // An empty BitmapDrawable gives the popup a non-null background, which PopupWindow on
        // older Android versions needs before outside touches and back can dismiss it.
        Drawable dr = new BitmapDrawable();
        searchPopup.setBackgroundDrawable(dr);
        searchPopup.showAsDropDown(imgSearch);
        final EditText edtSearch = popupView.findViewById(R.id.edtSearch);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filters with the whole current text after every edit; for example, typing "sh"
                // filters by "sh". The null check skips filtering when no adapter has been set.
                if (CategoryFragment.subCategoryAdapter != null) {
                    CategoryFragment.subCategoryAdapter.getFilter().filter(edtSearch.getText().toString());
                }
            }
        });

        ImageView imgClose = popupView.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPopup.dismiss();
            }
        });

        // Runs whether the popup closes through imgClose, an outside touch or back. An empty
        // filter brings back the full list.
        searchPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (CategoryFragment.subCategoryAdapter != null) {
                    CategoryFragment.subCategoryAdapter.getFilter().filter("");
                }
            }
        });
    }

    @Click
    public void imgSearch() {
        Point p = new Point();
        // Builds the point from the icon's scroll offsets and passes it on.
        p.set(imgSearch.getScrollX(), imgSearch.getScrollY());
        showSearchPopup(this, p);
    }

    /**
     * Opens the service screen. Unlike the other drawer rows, it is not disabled first.
     */
    @Click
    public void lnrNewOrders() {
        startActivity(new Intent(DashboardActivityNew.this, ServiceManagerActivity_.class));
    }

    /**
     * Asks for written feedback and a star rating in a dialog that outside touches cannot cancel.
     * Done checks the input and calls feedback(bookingID); Later closes the dialog and sends
     * nothing. The dialog's views are kept in fields so that the Done handler can read them.
     */
    @Override
    public void feedbackDialog(final String bookingID) {

        final MaterialDialog dialog = new MaterialDialog.Builder(DashboardActivityNew.this).customView(R.layout.dialog_feedback, true).canceledOnTouchOutside(false).show();
        TextView tvDone = (TextView) dialog.getCustomView().findViewById(R.id.txtOk);
        TextView tvCancel = (TextView) dialog.getCustomView().findViewById(R.id.txtLater);
        edtFeedback = (EditText) dialog.getCustomView().findViewById(R.id.edtFeedback);
        rateBarService = (RatingBar) dialog.getCustomView().findViewById(R.id.rateBarService);

        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedback = edtFeedback.getText().toString();
                // The rating is the float from the bar turned into text, e.g. 4 stars becomes
                // "4.0". No stars leave it empty, so feedback() asks for a rating.
                rating = rateBarService.getRating() > 0 ? String.valueOf(rateBarService.getRating()) : "";
                // Whitespace-only feedback is rejected, but the stored text keeps its surrounding
                // spaces. Without a rating the dialog stays open.
                if (edtFeedback.getText().toString().trim().length() > 0) {
                    // feedback() checks the stored strings again: with an empty rating it shows
                    // "Please give rating" and sends nothing.
                    feedback(bookingID);
                    if (!rating.isEmpty()) {
                        dialog.dismiss();
                    }
                } else {
                    messageUtil.showErrorToast(getResources().getString(R.string.please_give_feedback));
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through Later sends no request.
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows an order status change. OK closes the dialog and opens the order status screen for the
     * order id from the notification.
     */
    @Override
    public void showChangeOrderStatus(String message, final String orderId) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_change_order_status);
        CustomTextView txtMessage = dialog.findViewById(R.id.txtMessage);
        CustomTextView txtUserName = dialog.findViewById(R.id.txtUserName);
        txtMessage.setText(message);
        txtUserName.setText(FastSave.getInstance().getString("com.zaltefen.wongalaundryuseruser_name"));
        CustomBoldTextView txtOk = dialog.findViewById(R.id.txtOk1);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(DashboardActivityNew.this, OrderStatusActivity_.class);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Sends the rating and feedback for one order. Both strings must be non-empty; otherwise the
     * first missing one is reported in a toast and no request is made.
     */
    @Override
    public void feedback(String orderId) {
        if (feedback.equalsIgnoreCase("")) {
            messageUtil.showErrorToast("Please enter feedback");
        } else if (rating.equalsIgnoreCase("")) {
            messageUtil.showErrorToast("Please give rating");
        } else {
            // Request fields as the server expects them. For example, 4 stars and "Good" give
            // ratings "4.0" and feedback "Good" for the given order id.
            Map<String, String> map = new HashMap<>();
            map.put("order_id", orderId);
            map.put("ratings", rating);
            map.put("feedback", feedback);

            messageUtil.showProgressDialog(this);
            RestClient apiInterface = RestClient.ApiClient.getApiInterfaceWithAthorization();
            apiInterface.feedback(map).enqueue(new retrofit2.Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, final retrofit2.Response<SuccessResponse> responseObj) {
                    messageUtil.hideProgressDialog();
                    // A 200 response shows the server's message as a success toast, whatever its
                    // status.
                    if (responseObj.code() == 200) {
                        messageUtil.showSuccessToast(responseObj.body().getMessage());
                    }
                    // A 201 response ends the session through Utility.doLogout.
                    if (responseObj.code() == 201) {
                        Utility.doLogout(DashboardActivityNew.this);
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    // A failed request hides the progress dialog and tells the user the feedback
                    // was not sent.
                    messageUtil.hideProgressDialog();
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });
        }
    }

}
