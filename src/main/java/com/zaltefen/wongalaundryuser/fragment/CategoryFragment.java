/*
 * Shows one category's subcategories as a list page and lets the user search them by name.
 * newInstance stores the category id, name, a string tag and an integer page number in the
 * arguments. onCreateView reads them, takes over the dashboard's shared search button and calls
 * getSubCategories, whose callback fills rcvSubCategory and passes the list to
 * DashboardActivityNew.jsonObject under the tag. A search copies the cached list of the page that
 * selectedPos names into the static tempsubCategoriesList. The adapter's filter matches against
 * that list and hands the result to refreshItemList, which shows it in the second view,
 * rcvSubCategoryFilter. selectedPos and tempsubCategoriesList are static, so every instance of
 * this class shares them.
 */
package com.zaltefen.wongalaundryuser.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.activity.DashboardActivityNew;
import com.zaltefen.wongalaundryuser.activity.SubCategoryProductsActivity_;
import com.zaltefen.wongalaundryuser.custom.CustomTextView;
import com.zaltefen.wongalaundryuser.interfaces.refreshItemList;
import com.zaltefen.wongalaundryuser.model.SubCategoryModel;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.utills.MessageUtil;
import com.zaltefen.wongalaundryuser.utills.Utility;
import com.zaltefen.wongalaundryuser.utills.VLogger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EFragment;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EFragment(R.layout.fragment_category)
public class CategoryFragment extends Fragment implements refreshItemList {

    /**
     * Main list of the page; refreshItemList hides it, and a non-empty successful load makes it
     * visible again.
     */
    RecyclerView rcvSubCategory;
    /**
     * Second list, which shows filter results; only refreshItemList gives it an adapter and makes
     * it visible.
     */
    RecyclerView rcvSubCategoryFilter;
    /**
     * Empty-state message, shown when the reply has null or empty data or the status "error".
     */
    CustomTextView txtNoSubCategory;
    /**
     * Shared search source for every page and every adapter. It is set from the cache in the
     * search click and in afterTextChanged. Each filter reads it instead of its own adapter's
     * list, so results always come from the page that selectedPos names.
     */
    public static ArrayList<SubCategoryModel.Datum.SubCategory> tempsubCategoriesList;
    /**
     * Replaced by a new list on each 200 response. The same list object then goes to jsonObject
     * and to the new adapter.
     */
    public ArrayList<SubCategoryModel.Datum.SubCategory> subCategoriesList = new ArrayList<>();
    /**
     * Gets the loaded items appended on each non-empty successful response, alongside
     * subCategoriesList.
     */
    public ArrayList<SubCategoryModel.Datum.SubCategory> filterList = new ArrayList<>();

    MessageUtil messageUtil;
    /**
     * Static, and read by DashboardActivityNew. It holds the page and its activity, so the page
     * that made it clears it in onDestroy.
     */
    public static SubCategoryAdapter subCategoryAdapter;
    /**
     * Adapter of rcvSubCategoryFilter, built anew by refreshItemList for each filter result shown
     * on the selected page.
     */
    public SubCategoryAdapter subCategoryAdapterNew;

    public String cat_id = "";
    /**
     * Category name from the arguments, passed as cat_name to the filter list's adapter so that
     * tapped rows carry it too.
     */
    public String name;
    /**
     * Page number of the selected page, compared with each page's "tagint" argument. This class
     * only reads it; as a static int it starts at 0.
     */
    public static int selectedPos;
    public String frag_Tag = "";
    /**
     * Root view of the page, tagged with the integer page number from the arguments.
     */
    View v;

    public View currentView;

    /**
     * Fragments need a public no-argument constructor because the system recreates them that way;
     * values come only through the arguments that newInstance sets.
     */
    public CategoryFragment() {

    }

    /**
     * Packs the four values into the arguments that onCreateView and refreshItemList read back.
     * For example, newInstance("5", "Shirts", "TAG2", 2) gives a page that requests cat_id "5" and
     * answers search and filter results when selectedPos is 2. Its list is found by the search
     * lookup "TAG" + selectedPos only because the tag string is "TAG2".
     */
    public static CategoryFragment newInstance(String cat_id, String name, String tag, int tagInt) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString("cat_id", cat_id);
        args.putString("name", name);
        args.putString("tag", tag);
        args.putInt("tagint", tagInt);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here, and the tag set next lets the view be matched to its page
        // number.
        v = inflater.inflate(R.layout.fragment_category, container, false);
        v.setTag(getArguments().getInt("tagint"));
        Log.d("TAG", "onCreateView: " + v.getTag());
        rcvSubCategory = v.findViewById(R.id.rcvSubCategory);
        rcvSubCategoryFilter = v.findViewById(R.id.rcvSubCategoryFilter);
        txtNoSubCategory = v.findViewById(R.id.txtNoSubCategory);
        // Used by getSubCategories for the failure dialog and the no-connection toast.
        messageUtil = new MessageUtil(getActivity());
        name = getArguments().getString("name");

        try {
            // Every page writes its tag under the same key "tag", so the value left there is the
            // tag of the last page to create its view.
            DashboardActivityNew.jsonObject.put("tag", getArguments().getString("tag"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // imgSearch is one shared view, and setOnClickListener replaces any earlier listener, so
        // the last fragment to create its view owns the search button. It opens the search popup
        // of the page that selectedPos points at.
        DashboardActivityNew.imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("TAG", "onClick: TAG" + selectedPos);
                try {
                    Log.d("TAG", "onClick: "+new Gson().toJson(DashboardActivityNew.jsonObject.get("TAG"+selectedPos)));
                    // JSONObject.get throws when the key is absent, as the page has loaded no
                    // list. In that case the catch leaves an empty list to search.
                    tempsubCategoriesList =(ArrayList<SubCategoryModel.Datum.SubCategory>) DashboardActivityNew.jsonObject.get("TAG"+selectedPos);
                } catch (JSONException e) {
                    e.printStackTrace();
                    tempsubCategoriesList = new ArrayList<>();
                }
                Point p = new Point();
                p.set(DashboardActivityNew.imgSearch.getScrollX(), DashboardActivityNew.imgSearch.getScrollY());
                // Scans all fragments the activity holds and opens a popup only on the
                // CategoryFragment whose "tagint" equals selectedPos. The popup's text then drives
                // that page's own lists rather than those of the page that set the listener.
                for (Fragment page : getActivity().getSupportFragmentManager().getFragments()) {
                    if (page instanceof CategoryFragment && page.getArguments().getInt("tagint") == selectedPos) {
                        ((CategoryFragment) page).showSearchPopup(getActivity(), p);
                    }
                }
            }
        });
        // Runs on every view creation, so a page whose view is rebuilt requests its subcategories
        // again.
        getSubCategories(getActivity(), getArguments().getString("cat_id"), getArguments().getString("name"));

        return v;
    }

    @SuppressLint("MissingPermission")
    public void getSubCategories(Context mContext, String cat_id, String categoryName) {
        VLogger.infoLog("-->SUBCATEGORIES<--");

        if (Utility.checkInternetConnection(mContext)) {

            Map<String, String> params = new HashMap<>();
            params.put("cat_id", cat_id);

            Call<SubCategoryModel> call = RestClient.ApiClient.
                    getApiInterfaceWithAthorization().SubCategory(params);

            call.enqueue(new Callback<SubCategoryModel>() {
                @Override
                public void onResponse(Call<SubCategoryModel> call, Response<SubCategoryModel> response) {
                    Log.e("DashboardActivity   ", "SUBCATEGORIES Response  :  " + new Gson().toJson(response.body()));

                    // Only code 200 updates the page and 201 logs the user out; any other code and
                    // a status other than "success" or "error" change nothing.
                    if (response.code() == 200) {

                        subCategoriesList = new ArrayList<>();

                        // On "success" only the first element of data is read: its subcategory
                        // list fills the page. A null or empty data shows the empty message
                        // instead.
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            if(response.body().getData()!=null)
                            {
                                if (response.body().getData().size() > 0) {
                                    subCategoriesList.addAll(response.body().getData().get(0).getSubCategory());

                                    try {
                                        // Stores the list under this page's tag string, where the
                                        // search later finds it as "TAG" + selectedPos.
                                        DashboardActivityNew.jsonObject.put(getArguments().getString("tag"), subCategoriesList);
                                    } catch (JSONException e) {
                                        Log.d("TAG", "onResponse: " + e.getLocalizedMessage());
                                        e.printStackTrace();
                                    }
                                    Log.d("TAG", "onCreateView: "+new Gson().toJson(DashboardActivityNew.jsonObject));
                                    filterList.addAll(response.body().getData().get(0).getSubCategory());
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                                    rcvSubCategory.setLayoutManager(layoutManager);
                                    // The new adapter also goes into the static field, so among
                                    // several pages the last one to load holds that slot. Passing
                                    // CategoryFragment.this makes this page receive the adapter's
                                    // filter results.
                                    subCategoryAdapter = new SubCategoryAdapter((Activity) mContext, subCategoriesList, categoryName, CategoryFragment.this);
                                    rcvSubCategory.setAdapter(subCategoryAdapter);
                                    txtNoSubCategory.setVisibility(View.GONE);
                                    rcvSubCategory.setVisibility(View.VISIBLE);
                                } else {
                                    // The same empty-state steps appear for empty data, null data
                                    // and status "error": detach the adapter, redraw the old
                                    // static adapter if any, then swap which view is visible.
                                    rcvSubCategory.setAdapter(null);
                                    if (subCategoryAdapter != null) {
                                        subCategoryAdapter.notifyDataSetChanged();
                                    }
                                    txtNoSubCategory.setVisibility(View.VISIBLE);
                                    rcvSubCategory.setVisibility(View.GONE);
                                }
                            }else {
                                rcvSubCategory.setAdapter(null);
                                if (subCategoryAdapter != null) {
                                    subCategoryAdapter.notifyDataSetChanged();
                                }
                                txtNoSubCategory.setVisibility(View.VISIBLE);
                                rcvSubCategory.setVisibility(View.GONE);
                            }


                        }
                        // Checked separately from "success", so a status matching neither leaves
                        // the current views unchanged.
                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            rcvSubCategory.setAdapter(null);
                            if (subCategoryAdapter != null) {
                                subCategoryAdapter.notifyDataSetChanged();
                            }
                            txtNoSubCategory.setVisibility(View.VISIBLE);
                            rcvSubCategory.setVisibility(View.GONE);
                        }

                    }
                    // A 201 reply ends the session through Utility.doLogout instead of showing a
                    // list.
                    if (response.code() == 201) {
                        Utility.doLogout(getActivity());
                    }
                }

                @Override
                public void onFailure(Call<SubCategoryModel> call, Throwable t) {
                    Log.e("DashboardActivity   ", "SUBCATEGORIES Failure  :  " + t.getLocalizedMessage());
                    // Network or parsing failures show the error text in a dialog, and the views
                    // stay as they were.
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });
        } else { // No Internet
            messageUtil.showErrorToast(mContext.getResources().getString(R.string.net_not_available));
        }
    }

    /**
     * Shows one row per subcategory with its name, starting price and image, and opens the
     * products screen on tap. Its filter matches names from tempsubCategoriesList, not from the
     * list it displays, and hands the result to refreshItemList instead of redrawing itself.
     */
    public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder> implements Filterable {

        private Activity context;
        /**
         * List shown by this adapter. The constructor stores the caller's list object itself, and
         * publishResults and updateList replace the reference.
         */
        ArrayList<SubCategoryModel.Datum.SubCategory> subCategoriesList = new ArrayList<>();
        String cat_name;
        /**
         * Receiver of filter results. Every adapter built in this class gets the fragment that
         * built it, and onDestroy compares this field to find the page that made the static
         * adapter.
         */
        refreshItemList refreshItemList;

        public SubCategoryAdapter(Activity context, ArrayList<SubCategoryModel.Datum.SubCategory> subCategoriesList, String cat_name, refreshItemList refreshItemList) {
            this.context = context;
            this.subCategoriesList = subCategoriesList;
            Log.d("TAG", "SubCategoryAdapter: " + new Gson().toJson(subCategoriesList));
            this.cat_name = cat_name;
            this.refreshItemList = refreshItemList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.raw_subcategory, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

            holder.txtBrand.setText(subCategoriesList.get(position).getName());
            // The price line is set only when both the minimum item and its price are present, and
            // is cleared first so a recycled row does not keep the previous price.
            holder.txtPrice.setText("");
            if (subCategoriesList.get(position).getMinItem() != null) {
                if (subCategoriesList.get(position).getMinItem().getPrice() != null)
                    holder.txtPrice.setText("Price : Starting from $" + subCategoriesList.get(position).getMinItem().getPrice());
            }


            // The placeholder is set before each load, so a recycled row shows it rather than the
            // previous item's image while the new one arrives.
            holder.imgBrand.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_placeholder));

            // The image name is appended to a fixed base path. If getImage() returns null, the
            // path ends in "null". The target is bound to the row's image view, so a load still
            // pending for the row's previous item is cancelled.
            Glide.with(context).load("http://images.example/storage/subcategory/" + subCategoriesList.get(position).getImage()).into(new ViewTarget<ImageView, Drawable>(holder.imgBrand) {

                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    holder.imgBrand.setImageDrawable(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });

            // The tap reads index position from the list the adapter holds at tap time. The id and
            // image are joined with "", so a null value is sent as the text "null".
            holder.lnrBrand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(context, SubCategoryProductsActivity_.class);
                    i.putExtra("sub_cat_id", "" + subCategoriesList.get(position).getId());
                    i.putExtra("sub_cat_name", "" + subCategoriesList.get(position).getName());
                    i.putExtra("cat_name", cat_name);
                    i.putExtra("sub_cat_image", "" + subCategoriesList.get(position).getImage());
                    context.startActivity(i);

                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows the current list, so replacing the list changes how many rows
            // draw on the next redraw.
            return subCategoriesList.size();
        }

        @NonNull
        @Override
        public Filter getFilter() {
            // Returns a new Filter on each call. Android runs performFiltering off the main thread
            // and publishResults on it.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    FilterResults filterResults = new FilterResults();
                    // Empty text returns the whole shared list; other text keeps the names that
                    // contain it, ignoring case. Example: with "Shirt", "T-Shirt" and "Pants", the
                    // text "SHI" keeps "Shirt" and "T-Shirt" in that order.
                    if (charString.isEmpty()) {
                        filterResults.values = tempsubCategoriesList;
                        filterResults.count = tempsubCategoriesList.size();
                    } else {
                        ArrayList<SubCategoryModel.Datum.SubCategory> filteredList = new ArrayList<>();

                        for (SubCategoryModel.Datum.SubCategory item : tempsubCategoriesList) {

                            if (item.getName().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(item);
                            }
                        }

                        filterResults.values = filteredList;
                        filterResults.count = filteredList.size();
                    }
                    return filterResults;
                }


                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                    // Takes the result as this adapter's list without calling
                    // notifyDataSetChanged. The result is drawn by refreshItemList in a new
                    // adapter on the filter list.
                    subCategoriesList = (ArrayList<SubCategoryModel.Datum.SubCategory>) filterResults.values;
                    Log.d("TAG", "publishResults: " + new Gson().toJson(tempsubCategoriesList));
                    Log.d("TAG", "publishResults: " + new Gson().toJson(subCategoriesList));
                    refreshItemList.refreshItemList(subCategoriesList);

                }
            };
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtBrand;
            TextView txtPrice;
            ImageView imgBrand;
            LinearLayout lnrBrand;

            public ViewHolder(View v) {
                super(v);
                txtBrand = v.findViewById(R.id.txtBrand);
                imgBrand = v.findViewById(R.id.imgBanner);
                lnrBrand = v.findViewById(R.id.lnrBrand);
                txtPrice = v.findViewById(R.id.txtPrice);
            }
        }

        /**
         * Swaps in newlist by reference and redraws every row.
         */
        public void updateList(ArrayList<SubCategoryModel.Datum.SubCategory> newlist) {
            subCategoriesList = newlist;
            notifyDataSetChanged();
        }
    }

    /**
     * Builds a new popup on each call, anchored below imgSearch. It is focusable so its EditText
     * takes keyboard input. It is given a background drawable because PopupWindow needs one to
     * dismiss on an outside touch on older platforms. Its text and its dismissal act on this
     * page's rcvSubCategory.
     */
    private void showSearchPopup(final Activity context, Point p) {
        // Inflate the search layout
        PopupWindow searchPopup;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.search_layout, null);
        // Creating the PopupWindow
        searchPopup = new PopupWindow(context);
        searchPopup.setContentView(layout);
        searchPopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        searchPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        searchPopup.setFocusable(true);
        searchPopup.setBackgroundDrawable(new BitmapDrawable());

        searchPopup.showAsDropDown(DashboardActivityNew.imgSearch);

        EditText edtSearch = layout.findViewById(R.id.edtSearch);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text, empty too, filters through the adapter currently on rcvSubCategory;
                // empty text draws the full list again. Without an adapter both lists are only
                // reloaded from the cache.
                if (rcvSubCategory.getAdapter() != null) {
                    SubCategoryAdapter subCategoryAdapter = (SubCategoryAdapter) rcvSubCategory.getAdapter();
                    subCategoryAdapter.getFilter().filter(edtSearch.getText().toString());
                } else {
                    try {

                        tempsubCategoriesList = (ArrayList<SubCategoryModel.Datum.SubCategory>) DashboardActivityNew.jsonObject.get("TAG" + selectedPos);
                        subCategoriesList = (ArrayList<SubCategoryModel.Datum.SubCategory>) DashboardActivityNew.jsonObject.get("TAG" + selectedPos);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Closing goes through dismiss, which also runs the dismiss listener below and so resets
        // the filter.
        ImageView imgClose = layout.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPopup.dismiss();
            }
        });

        searchPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On close, an empty query republishes the full cached list through this page's
                // adapter, if it has loaded one.
                if (rcvSubCategory.getAdapter() != null) {
                    ((SubCategoryAdapter) rcvSubCategory.getAdapter()).getFilter().filter("");
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subCategoryAdapter != null && subCategoryAdapter.refreshItemList == this) {
            subCategoryAdapter = null;
        }
    }

    @Override
    public void refreshItemList(ArrayList<SubCategoryModel.Datum.SubCategory> subCategories) {

        Log.d("TAG", "refreshItemList: " + new Gson().toJson(subCategories));
        // Acts only when this is the page that selectedPos points at.
        if (getArguments().getInt("tagint") == selectedPos) {

            subCategoryAdapterNew = new SubCategoryAdapter(getActivity(), subCategories, name, CategoryFragment.this);
            rcvSubCategoryFilter.setAdapter(subCategoryAdapterNew);
            rcvSubCategory.setVisibility(View.GONE);
            rcvSubCategoryFilter.setVisibility(View.VISIBLE);
            Log.d("TAG", "refreshItemList: " + v.getTag());
        }
    }
}
