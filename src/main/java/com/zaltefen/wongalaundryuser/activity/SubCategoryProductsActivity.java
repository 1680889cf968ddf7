/*
 * Shows the items of one sub-category passed in through intent extras, and refreshes them and the
 * cart-count badge on every resume. It also sends add-to-cart and remove-from-cart requests
 * through RestClient. Each network method first checks connectivity; when offline it opens a
 * NoInternetDialog with a numeric code that comes back through tryAgain to rerun that method. The
 * selected item ids and prices live in public static lists that AddToCart reads index by index,
 * and that a successful item reload or add clears. In the Retrofit callbacks, HTTP 200 is handled
 * by its status string and HTTP 201 leads to Utility.doLogout.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.Adapter.ProductsAdapter;
import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.NoInternetDialog;
import com.zaltefen.wongalaundryuser.interfaces.addToCart;
import com.zaltefen.wongalaundryuser.interfaces.tryAgain;
import com.zaltefen.wongalaundryuser.model.CartModel.CartModel;
import com.zaltefen.wongalaundryuser.model.ForgotPasswordModel;
import com.zaltefen.wongalaundryuser.model.Products;
import com.zaltefen.wongalaundryuser.model.SubCategoryItemsModel;
import com.zaltefen.wongalaundryuser.model.SuccessResponse;
import com.zaltefen.wongalaundryuser.net.RestClient;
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
import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen listing the items of one sub-category. It acts as the retry target for NoInternetDialog
 * (1 reloads the items, 2 runs add-to-cart, 3 repeats a removal, 4 reloads the cart badge) and as the add-to-cart callback for ProductsAdapter.
 */
@EActivity(R.layout.activity_sub_category_products)
public class SubCategoryProductsActivity extends BaseActivity implements tryAgain, addToCart {

    @ViewById
    RecyclerView rcvProducts;
    /**
     * Replaced by a fresh instance on each non-empty reload. The one built in init means the
     * empty-result branches have a non-null adapter to call notifyDataSetChanged on.
     */
    ProductsAdapter productsAdapter;
    ArrayList<Products> productsArrayList = new ArrayList<>();
    @ViewById
    TextView txtSubCategoryName, txtNoSubCategory;
    @ViewById
    TextView txtAddItem;
    @ViewById
    Toolbar toolbar;
    @ViewById
    public TextView txtTitle;
    @ViewById
    public ImageView imgBack;
    @ViewById(R.id.imgToolbarProfile)
    public ImageView imgUser;
    @ViewById
    ImageView imgCategory;
    @ViewById
    TextView txtCartItem;
    /**
     * sub_cat_id starts as an empty string, but init overwrites it with the extra, which is null
     * when the caller passed none. That value is what onResume, tryAgain and a successful removal
     * send as subCat_id.
     */
    String sub_cat_name, sub_cat_id = "", cat_name, sub_cat_image;
    // The item whose removal waits for a retry.
    private String removeItemId;
    /**
     * Static, so the current item list outlives this instance and is shared by every instance.
     * Each 200 reload points it at a new list object before filling it.
     */
    static ArrayList<SubCategoryItemsModel.Datum.Item> subCategoryItems = new ArrayList<>();
    /**
     * Parallel lists: entry i of selectedStrings is an item id and entry i of priceStrings is its
     * price, paired by index in AddToCart, so priceStrings must be at least as long as
     * selectedStrings. This class only reads and resets them; nothing in it adds to them.
     */
    public static ArrayList<String> selectedStrings = new ArrayList<>(), priceStrings = new ArrayList<>();

    /**
     * Runs only after onViewChanged has bound every view, so the view fields are non-null here.
     */
    @AfterViews
    public void init() {
        imgUser.setVisibility(View.VISIBLE);
        sub_cat_id = getIntent().getStringExtra("sub_cat_id");
        sub_cat_name = getIntent().getStringExtra("sub_cat_name");
        cat_name = getIntent().getStringExtra("cat_name");
        sub_cat_image = getIntent().getStringExtra("sub_cat_image");
        cat_name = Utility.capitaliseOnlyFirstLetter(cat_name);
        txtTitle.setText(cat_name);
        // The image is loaded into a SimpleTarget rather than straight into imgCategory, so the
        // drawable is set by hand in onResourceReady. The file name from the sub_cat_image extra
        // is appended to a fixed storage path.
        Glide.with(this).load("http://shop-backend.example/storage/subcategory/" + sub_cat_image).into(new SimpleTarget<Drawable>() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                imgCategory.setImageDrawable(resource);
            }

            // Nothing is cleared from imgCategory when Glide releases the load, so the last
            // drawable stays shown.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        sub_cat_name = Utility.capitaliseOnlyFirstLetter(sub_cat_name);
        txtSubCategoryName.setText(sub_cat_name);
        // Only the layout manager is attached here. rcvProducts gets an adapter only when
        // getSubCategoriesItems receives a non-empty item list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcvProducts.setLayoutManager(layoutManager);
        productsAdapter = new ProductsAdapter(this, subCategoryItems, this);
    }

    @Click
    public void imgBack() {
        finish();
    }

    /**
     * Opens the cart screen; the selection is only logged here, not sent. The add itself goes
     * through AddToCart.
     */
    @Click
    public void txtAddItem() {
        Log.e("TAG", "  Selected ID ==  " + selectedStrings.toString());
        startActivity(new Intent(this, CartActivity_.class));
    }

    /**
     * Fetches the items of subCatId and rebuilds the list. On 200, whatever the status, it first
     * clears both selection lists and replaces subCategoryItems, and only the items of the first
     * Datum are shown. Three cases detach the adapter and show txtNoSubCategory instead: a success
     * with no data, a success whose first item list is empty, and an error status. Any other
     * status string leaves the views as they were, even though subCategoryItems is now empty.
     */
    @SuppressLint("MissingPermission")
    public void getSubCategoriesItems(String subCatId) {
        VLogger.infoLog("-->SUBCATEGORIES<--");

        if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(this);
            Map<String, String> param = new HashMap<>();
            param.put("subCat_id", subCatId);

            RestClient.ApiClient.getApiInterfaceWithAthorization().SubCatItems(param).enqueue(new Callback<SubCategoryItemsModel>() {
                @Override
                public void onResponse(Call<SubCategoryItemsModel> call, Response<SubCategoryItemsModel> response) {
                    messageUtil.hideProgressDialog();
                    if (response.code() == 200) {
                        // Every 200 reload drops the user's current selection, and onResume
                        // triggers such a reload each time the screen returns.
                        selectedStrings = new ArrayList<>();
                        priceStrings = new ArrayList<>();
                        Log.e("TAG", "SUBCATEGORIESITEMS Response  :  " + response.body().toString());
                        subCategoryItems = new ArrayList<>();
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                                if (response.body().getData().get(0).getItem().size() > 0) {
                                    subCategoryItems.addAll(response.body().getData().get(0).getItem());
                                    // A new adapter over the new list is attached rather than
                                    // notifying the old one, because subCategoryItems now refers
                                    // to a different list object.
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(SubCategoryProductsActivity.this, LinearLayoutManager.VERTICAL, false);
                                    rcvProducts.setLayoutManager(layoutManager);
                                    productsAdapter = new ProductsAdapter(SubCategoryProductsActivity.this, subCategoryItems, SubCategoryProductsActivity.this);
                                    rcvProducts.setAdapter(productsAdapter);
                                    txtNoSubCategory.setVisibility(View.GONE);
                                    rcvProducts.setVisibility(View.VISIBLE);
                                } else {
                                    // Example: data holds one Datum whose item list is empty, so
                                    // the placeholder text replaces the list.
                                    rcvProducts.setAdapter(null);
                                    productsAdapter.notifyDataSetChanged();
                                    txtNoSubCategory.setVisibility(View.VISIBLE);
                                    rcvProducts.setVisibility(View.GONE);
                                }
                            } else {
                                rcvProducts.setAdapter(null);
                                productsAdapter.notifyDataSetChanged();
                                txtNoSubCategory.setVisibility(View.VISIBLE);
                                rcvProducts.setVisibility(View.GONE);
                            }

                        }
                        // Tested separately from the success branch, so only the status strings
                        // "success" and "error" change the views.
                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            rcvProducts.setAdapter(null);
                            productsAdapter.notifyDataSetChanged();
                            txtNoSubCategory.setVisibility(View.VISIBLE);
                            rcvProducts.setVisibility(View.GONE);
                        }
                    }
                    // 201 is handled outside the 200 block and calls Utility.doLogout. Any other
                    // code only hides the progress dialog.
                    if (response.code() == 201) {
                        Utility.doLogout(SubCategoryProductsActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<SubCategoryItemsModel> call, Throwable t) {
                    Log.e("TAG", "SUBCATEGORIES Failure  :  " + t.getLocalizedMessage());
                    messageUtil.hideProgressDialog();
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });

        } else {
            // Retry code 1 comes back through tryAgain, which reloads with the current sub_cat_id.
            NoInternetDialog dialog = new NoInternetDialog(this, this, 1);
            dialog.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Sends every selected item in one request as indexed form keys. On success it clears the
     * selection and refreshes the cart badge. It is reached from the adapter's addtoCart callback
     * and from retry code 2. An empty selection still sends a request, with no item keys.
     */
    @SuppressLint("MissingPermission")
    private void AddToCart() {
        VLogger.infoLog("-->ADDTOCART<--");

        if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(this);
            JSONArray itemIdArray = new JSONArray(), itemQtyArray = new JSONArray();

            Map<String, String> param = new HashMap<>();
            // For selectedStrings 12, 15 and priceStrings 40, 25, the map holds items_id[0]=12,
            // quantity[0]=1, price[0]=40, items_id[1]=15, quantity[1]=1, price[1]=25. Every
            // quantity is fixed at 1, and ids and prices are trimmed.
            for (int i = 0; i < selectedStrings.size(); i++) {
                param.put("items_id[" + i + "]", selectedStrings.get(i).trim());
                param.put("quantity[" + i + "]", "1");
                param.put("price[" + i + "]", priceStrings.get(i).trim());
            }

            Log.e("TAG", "ADDTOCART Param  :  " + param.toString());
            // The token stored under the com.zaltefen.wongalaundryusertoken key is sent as a
            // Bearer header. This call uses getApiInterface, unlike the item and cart-list calls.
            RestClient.ApiClient.getApiInterface().addToCart("Bearer " + fastSave.getString("com.zaltefen.wongalaundryusertoken"), param).enqueue(new Callback<ForgotPasswordModel>() {
                @Override
                public void onResponse(Call<ForgotPasswordModel> call, Response<ForgotPasswordModel> response) {
                    messageUtil.hideProgressDialog();
                    Log.e("TAG", "ADDTOCART Response  :  " + response.body());
                    if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // Clearing only after success keeps the selection intact for a retry
                            // after a failed or error response.
                            selectedStrings = new ArrayList<>();
                            priceStrings = new ArrayList<>();
                            messageUtil.showSuccessToast(response.body().getMessage());
                            // Only the badge is refreshed; the item list is not reloaded after an
                            // add.
                            getCartItems();
                        } else if (response.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showMessageDialog(response.body().getMessage());
                        } else {
                            messageUtil.showMessageDialog(response.body().getMessage());
                        }
                    }
                    if (response.code() == 201) {
                        Utility.doLogout(SubCategoryProductsActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<ForgotPasswordModel> call, Throwable t) {
                    Log.e("TAG", "ADDTOCART Failure  :  " + t.getLocalizedMessage());
                    messageUtil.hideProgressDialog();
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });

        } else {
            NoInternetDialog dialog = new NoInternetDialog(this, this, 2);
            dialog.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Removes one item from the cart. On a success status it reloads the sub-category items, which
     * also clears the selection lists. No progress dialog is shown for this call.
     */
    @Override
    public void removetoCart(String item_id) {
        if (Utility.checkInternetConnection(this)) {
            Map<String, String> param = new HashMap<>();
            param.put("item_id", item_id);

            Log.e("TAG", "ADDTOCART Param  :  " + param.toString());
            RestClient.ApiClient.getApiInterface().removeFromCart("Bearer " + fastSave.getString("com.zaltefen.wongalaundryusertoken"), param).enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    Log.e("TAG", "ADDTOCART Response  :  " + response.body());
                    if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            messageUtil.showSuccessToast(response.body().getMessage());
                            getSubCategoriesItems(sub_cat_id);
                        } else if (response.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showMessageDialog(response.body().getMessage());
                        } else {
                            messageUtil.showMessageDialog(response.body().getMessage());
                        }
                    }
                    if (response.code() == 201) {
                        Utility.doLogout(SubCategoryProductsActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    Log.e("TAG", "ADDTOCART Failure  :  " + t.getLocalizedMessage());
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });
        } else {
            // Retry code 3 repeats this removal through tryAgain.
            removeItemId = item_id;
            NoInternetDialog dialog = new NoInternetDialog(this, this, 3);
            dialog.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Runs after init on first start as well as on each return, so items and the cart count are
     * fetched each time the screen becomes active. The two requests are independent and may finish
     * in either order.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getSubCategoriesItems(sub_cat_id);
        getCartItems();
    }

    /**
     * Codes outside 1 to 4 match no case and do nothing. Code 2 resends whatever the selection
     * lists hold at the moment of the retry.
     */
    @Override
    public void tryAgain(int retryCode) {
        // 4 (from getCartItems) reloads the cart badge.
        switch (retryCode) {
            case 1: {
                getSubCategoriesItems(sub_cat_id);
                break;
            }
            case 2: {
                AddToCart();
                break;
            }
            case 3: {
                removetoCart(removeItemId);
                break;
            }
            case 4: {
                getCartItems();
                break;
            }
        }
    }

    /**
     * The profile icon, bound to imgUser, opens the cart, the same destination as txtAddItem.
     */
    @Click
    public void imgToolbarProfile() {
        startActivity(new Intent(this, CartActivity_.class));
    }

    /**
     * Updates only the cart-count badge, from the number of entries in the cart list. A success
     * with 3 entries shows 3 in txtCartItem; with none the badge is hidden.
     */
    public void getCartItems() {
        if (Utility.checkInternetConnection(this)) {
            RestClient.ApiClient.getApiInterfaceWithAthorization().getCartList().enqueue(new Callback<CartModel>() {
                @Override
                public void onResponse(Call<CartModel> call, Response<CartModel> response) {
                    if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            if (response.body().getData().size() > 0) {
                                // Appending an empty string turns the int count into a String, so
                                // the CharSequence overload of setText is chosen. The int alone
                                // would select setText(int), which treats the number as a string
                                // resource id.
                                txtCartItem.setText(response.body().getData().size() + "");
                                txtCartItem.setVisibility(View.VISIBLE);
                            } else {
                                txtCartItem.setVisibility(View.GONE);
                            }
                        }
                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showMessageDialog(response.body().getMessage());
                        }
                    }

                    if (response.code() == 201) {
                        Utility.doLogout(SubCategoryProductsActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<CartModel> call, Throwable t) {
                    Log.e("TimeDatePickActivity   ", "TIMESLOT Failure  :  " + t.getLocalizedMessage());
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });
        } else {
            NoInternetDialog dialog = new NoInternetDialog(this, this, 4);
            dialog.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Adapter callback from the addToCart interface; it runs AddToCart with the current selection
     * lists.
     */
    @Override
    public void addtoCart() {
        AddToCart();
    }

}
