/*
 * Shows subcategories as rows with a name, an optional starting price and an image loaded with
 * Glide, and opens a product screen for the tapped row. onBindViewHolder reads the current
 * subCategoriesList by position. The Filter from getFilter searches the static
 * tempsubCategoriesList, makes the matches the new subCategoriesList, hands them to the
 * refreshItemList callback and redraws. Because the search source is static, every instance of
 * this adapter searches the same list, and that list has to be filled before any filtering runs.
 */
package com.zaltefen.wongalaundryuser.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.activity.SubCategoryProductsActivity_;
import com.zaltefen.wongalaundryuser.interfaces.refreshItemList;
import com.zaltefen.wongalaundryuser.model.SubCategoryModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SubCategoryAdapterNew extends RecyclerView.Adapter<SubCategoryAdapterNew.ViewHolder> implements Filterable {
    private Activity context;
    /**
     * Rows currently shown. Each filter result replaces this list, so positions in bind and click
     * always refer to the filtered list.
     */
    ArrayList<SubCategoryModel.Datum.SubCategory> subCategoriesList;
    /**
     * Parent category name, passed unchanged to the product screen as an extra.
     */
    String cat_name;
    /**
     * Full, unfiltered list that the filter searches. It is static, so all instances share it, and
     * neither constructor sets it.
     */
    public static ArrayList<SubCategoryModel.Datum.SubCategory> tempsubCategoriesList;
    /**
     * Receives each filtered list from publishResults.
     */
    refreshItemList refreshItemList;
    int width, height;

    /**
     * The list is kept by reference, not copied.
     */
    public SubCategoryAdapterNew(Activity context, ArrayList<SubCategoryModel.Datum.SubCategory> list, String cat_name) {
        this.context = context;
        this.subCategoriesList = list;
        this.cat_name = cat_name;
    }
    /**
     * Same as the other constructor, plus the callback that publishResults notifies with each
     * filtered list.
     */
    public SubCategoryAdapterNew(Activity context,ArrayList<SubCategoryModel.Datum.SubCategory> list, String cat_name, refreshItemList refreshItemList) {
        this.context = context;
        this.subCategoriesList = list;
        this.cat_name = cat_name;
        this.refreshItemList = refreshItemList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.raw_subcategory, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        // Copied to a final local so the image target and click listener below can capture it.
        // They keep the position from bind time.
        final int position = i;
        holder.txtBrand.setText(subCategoriesList.get(i).getName());
        // The price line is written only when both the minimum item and its price exist, and is
        // cleared otherwise so a recycled row does not keep the previous price.
        if (subCategoriesList.get(i).getMinItem() != null && subCategoriesList.get(i).getMinItem().getPrice() != null) {
            holder.txtPrice.setText("Price : Starting from $" + subCategoriesList.get(i).getMinItem().getPrice());
        } else {
            holder.txtPrice.setText("");
        }
        final ViewHolder finalHolder = holder;
        // The placeholder is set first so a recycled row does not show the previous subcategory's
        // image while the new one loads.
        holder .imgBrand.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_placeholder));
        // The image URL is the fixed base plus the subcategory's image name. The drawable is set
        // only when the load completes. The target is bound to the row's image view, so a load
        // still pending for the row's previous subcategory is cancelled.
        Glide.with(context).load("http://laundry-images.example/storage/subcategory/" + subCategoriesList.get(position).getImage()).into(new ViewTarget<ImageView, Drawable>(finalHolder.imgBrand) {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // setting image in the imageView :)
                finalHolder.imgBrand.setImageDrawable(resource);
            }
            // Nothing happens on clear, so the view keeps whatever drawable it last had.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
        // Extras are built with "" + so the id, name and image go as strings. A null value becomes
        // the text "null".
        finalHolder.lnrBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubCategoryProductsActivity_.class);
                intent.putExtra("sub_cat_id", "" + subCategoriesList.get(position).getId());
                intent.putExtra("sub_cat_name", "" + subCategoriesList.get(position).getName());
                intent.putExtra("cat_name", cat_name);
                intent.putExtra("sub_cat_image", "" + subCategoriesList.get(position).getImage());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the current list, which may be a filtered one.
        return subCategoriesList.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call. As with android.widget.Filter, performFiltering runs
        // on a worker thread and publishResults on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Case-insensitive: the lower-cased query is matched against lower-cased names, so
                // "Shirt" matches "shirts".
                String charString = constraint.toString();
                FilterResults filterResults = new FilterResults();
                // An empty query restores the full list; for example, clearing the search box
                // shows every subcategory again.
                if (charString.isEmpty()) {
                    filterResults.values = tempsubCategoriesList;
                    filterResults.count = tempsubCategoriesList.size();
                } else {
                    ArrayList<SubCategoryModel.Datum.SubCategory> listSearchResults = new ArrayList<>();
                    for (SubCategoryModel.Datum.SubCategory subCategory : tempsubCategoriesList) {
                        if (subCategory.getName().toLowerCase().contains(charString.toLowerCase())) {
                            listSearchResults.add(subCategory);
                        }
                    }
                    filterResults.values = listSearchResults;
                    filterResults.count = listSearchResults.size();
                }
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {


                Log.d("TAG", "publishResults: "+new Gson().toJson(results));
                // The adapter's rows become the result list itself. For an empty query this is the
                // shared static list, so a later change to one is seen through the other.
                subCategoriesList = (ArrayList<SubCategoryModel.Datum.SubCategory>) results.values;
                // The callback gets the same list object the adapter now shows.
                refreshItemList.refreshItemList(subCategoriesList);

                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up the row's views once per inflated row, and binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtBrand, txtPrice;
        ImageView imgBrand;
        LinearLayout lnrBrand;

        public ViewHolder(View view) {
            super(view);
            txtBrand = (TextView) view.findViewById(R.id.txtBrand);
            imgBrand = (ImageView) view.findViewById(R.id.imgBanner);
            lnrBrand = (LinearLayout) view.findViewById(R.id.lnrBrand);
            txtPrice = (TextView) view.findViewById(R.id.txtPrice);
        }
    }
}
