/*
 * Shows the laundry categories as a selectable list, each row with a name and a Glide-loaded
 * image, highlighting the entry whose state is 1. Tapping a row makes it the only selected entry,
 * redraws every row, stores the position in DashboardActivity.selectedCategory and asks
 * DashboardActivity.getSubCategories to load that category by id and name. Selection is kept in
 * the Datum objects themselves, so it survives rebinding and scrolling.
 */
package com.zaltefen.wongalaundryuser.Adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.activity.DashboardActivity;
import com.zaltefen.wongalaundryuser.model.Categories;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {
    int width, height;
    private Activity context;
    ArrayList<Categories.Datum> categoriesArrayList;

    public CategoriesAdapter(Activity context, ArrayList<Categories.Datum> categoriesArrayList) {
        this.context = context;
        this.categoriesArrayList = categoriesArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.raw_categories, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txtBrand.setText(categoriesArrayList.get(position).getName());
        // The placeholder is set first so a recycled row does not show the previous category's
        // image while the new load is pending.
        holder.imgBrand.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_placeholder));


        // The image is loaded into a ViewTarget on the row's image view that sets the drawable by
        // hand. Being bound to the view, a load still pending for the category the row showed
        // before is cancelled here. onLoadCleared is left empty, so the current image stays when
        // the request is cleared.
        Glide.with(context)
                .load("http://laundry-api.example/storage/category/" + categoriesArrayList.get(position).getImage())
                .into(new ViewTarget<ImageView, Drawable>(holder.imgBrand) {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        holder.imgBrand.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });


        // State 1 gives the green background with white text; otherwise the background is removed
        // and the text is black, and both branches are needed because holders are recycled.
        if (categoriesArrayList.get(position).getState() == 1) {
            holder.lnrBrand.setBackgroundResource(R.color.app_green_logo);

            holder.txtBrand.setTextColor(context.getResources().getColor(R.color.app_white));
        } else {
            holder.lnrBrand.setBackground(null);
            holder.txtBrand.setTextColor(context.getResources().getColor(R.color.app_black));
        }

        holder.lnrBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every state is cleared before this one is set, so at most one category is
                // selected; e.g. tapping position 2 while 0 was selected leaves states 0, 0, 1,
                // and notifyDataSetChanged rebinds all rows so both the old and new highlight are
                // redrawn.
                for (int i = 0; i < categoriesArrayList.size(); i++) {
                    categoriesArrayList.get(i).setState(0);
                }

                categoriesArrayList.get(position).setState(1);
                notifyDataSetChanged();

                // Static fields and methods on DashboardActivity carry the selection; the position
                // is stored before the sub-category request starts.
                DashboardActivity.selectedCategory = position;

                DashboardActivity.getSubCategories("" + categoriesArrayList.get(position).getId(), categoriesArrayList.get(position).getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoriesArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtBrand;
        ImageView imgBrand;
        RelativeLayout lnrBrand;

        public ViewHolder(View itemView) {
            super(itemView);

            txtBrand = itemView.findViewById(R.id.txtBrand);
            imgBrand = itemView.findViewById(R.id.imgBrand);
            lnrBrand = itemView.findViewById(R.id.lnrBrand);
        }
    }
}
