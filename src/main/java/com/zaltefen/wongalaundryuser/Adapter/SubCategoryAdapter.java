/*
 * Shows the subcategories of one category, each with a name, a starting price and an image loaded
 * with Glide, and filters them by name. The constructor stores the same list in both
 * subCategoriesList, which rows are bound from, and tempsubCategoriesList, which the filter reads
 * as the full set; publishResults replaces only the first. Tapping a row opens
 * SubCategoryProductsActivity_ with the subcategory id, name and image, plus the category name
 * passed in.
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
import com.zaltefen.wongalaundryuser.model.SubCategoryModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder> implements Filterable {

    private Activity context;
    ArrayList<SubCategoryModel.Datum.SubCategory> subCategoriesList;
    int width,height;
    /**
     * Full list the filter searches. It is never reassigned, so every query runs against all
     * subcategories.
     */
    ArrayList<SubCategoryModel.Datum.SubCategory> tempsubCategoriesList;
    String cat_name;

    /**
     * Both list fields start as the same list object. cat_name is only passed on to the products
     * screen.
     */
    public SubCategoryAdapter(Activity context, ArrayList<SubCategoryModel.Datum.SubCategory> subCategoriesList, String cat_name) {
        this.context = context;
        this.subCategoriesList = subCategoriesList;
        this.tempsubCategoriesList = subCategoriesList;
        this.cat_name = cat_name;
    }

    @NonNull
    @Override
    public SubCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.raw_subcategory, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final SubCategoryAdapter.ViewHolder holder, final int position) {

        holder.txtBrand.setText(subCategoriesList.get(position).getName());
        // The price line is set only when a minimum item and its price exist. Otherwise it is
        // cleared, so a recycled row does not keep the previous subcategory's price.
        if(subCategoriesList.get(position).getMinItem()!=null&&subCategoriesList.get(position).getMinItem().getPrice()!=null)
            holder.txtPrice.setText("Price : Starting from $"+subCategoriesList.get(position).getMinItem().getPrice());
        else
            holder.txtPrice.setText("");

        // The placeholder goes in first so a recycled row does not show the previous image while
        // the new one loads. The target is bound to the row's image view, so a load still pending
        // for the row's previous subcategory is cancelled.
        holder.imgBrand.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_placeholder));
        // The item's image file name is appended to a fixed base path to form the request.
        Glide.with(context).load("http://app.example/storage/subcategory/"+subCategoriesList.get(position).getImage()).into(new ViewTarget<ImageView, Drawable>(holder.imgBrand) {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                holder.imgBrand.setImageDrawable(resource);
            }

            // Left empty, so when the request is cleared the view keeps whatever drawable it
            // shows; onResourceReady above sets the loaded drawable itself.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
        // Re-enabled on each bind because the click below disables the row.
        holder.lnrBrand.setEnabled(true);
        holder.lnrBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled first so further taps on this row do nothing until it is bound again,
                // keeping one tap to one products screen.
                holder.lnrBrand.setEnabled(false);
                Intent i=new Intent(context, SubCategoryProductsActivity_.class);
                // Id, name and image are turned into strings with an empty-string prefix, so all
                // four extras are String values.
                i.putExtra("sub_cat_id",""+subCategoriesList.get(position).getId());
                i.putExtra("sub_cat_name",""+subCategoriesList.get(position).getName());
                i.putExtra("cat_name",cat_name);
                i.putExtra("sub_cat_image",""+subCategoriesList.get(position).getImage());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list currently shown, which after filtering is the filtered list, not the
        // full one.
        return subCategoriesList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence)
            {
                String charString = charSequence.toString();
                FilterResults oReturn = new FilterResults();
                // Each run starts from the full list, so narrowing and then widening a query
                // works. An empty query returns every subcategory. The shown list is left to
                // publishResults, on the main thread.
                if (charString.isEmpty()) {
                    oReturn.values = tempsubCategoriesList;
                    oReturn.count = tempsubCategoriesList.size();
                } else {
                    ArrayList<SubCategoryModel.Datum.SubCategory> filteredList = new ArrayList<>();
                    for (SubCategoryModel.Datum.SubCategory data : tempsubCategoriesList) {
                        // A row matches when its lowercased name contains the lowercased query.
                        if (data.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(data);
                        }
                    }
                    oReturn.values = filteredList;
                    oReturn.count = filteredList.size();
                }
                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps the shown list for the result; for an empty query that is the full list
                // object again. Every row is rebound because the new list can differ in length and
                // order.
                subCategoriesList = (ArrayList<SubCategoryModel.Datum.SubCategory>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtBrand;
        ImageView imgBrand;
        LinearLayout lnrBrand;
        TextView txtPrice;

        /**
         * The image view is looked up by the id imgBanner and kept as imgBrand.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            txtBrand = itemView.findViewById(R.id.txtBrand);
            imgBrand = itemView.findViewById(R.id.imgBanner);
            lnrBrand = itemView.findViewById(R.id.lnrBrand);
            txtPrice=itemView.findViewById(R.id.txtPrice);

        }
    }
}
