package com.zaltefen.wongalaundryuser.Adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.activity.SubCategoryProductsActivity;
import com.zaltefen.wongalaundryuser.interfaces.addToCart;
import com.zaltefen.wongalaundryuser.model.SubCategoryItemsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Product grid for a subcategory. Adding a product writes its id and price into static lists on
 * SubCategoryProductsActivity and then calls addToCart.
 */
public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ViewHolder> {


    /**
     * Positions in this adapter's list, so it lives as long as that list. It holds boxed Integer
     * positions.
     */
    public List selectedPositions = new ArrayList<>();
    addToCart addToCart;

    private Activity context;
    ArrayList<SubCategoryItemsModel.Datum.Item> categoriesArrayList;

    int height;
    int width;

    public ProductsAdapter(Activity context, ArrayList<SubCategoryItemsModel.Datum.Item> shopsArrayList, addToCart addToCart) {
        this.context = context;
        this.addToCart = addToCart;
        this.categoriesArrayList = shopsArrayList;
    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.raw_products, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Prefixes "$" to the price as given, with no formatting: 4.5 shows as "$4.5".
        holder.txtPrice.setText("$" + categoriesArrayList.get(position).getPrice());
        holder.txtProduct.setText(categoriesArrayList.get(position).getName());
        // A status of "1", or a tap on this position, marks the item as already added. The row is
        // disabled and shows the added image instead of the add/minus icon. Any other item gets
        // the enabled row with the add icon back, as a recycled row may have shown an added one.
        if (categoriesArrayList.get(position).getItem_status().equalsIgnoreCase("1") || selectedPositions.contains(position)) {
            holder.lnrBrand.setEnabled(false);
            holder.imgAdded.setVisibility(View.VISIBLE);
            holder.imgAddMinus.setVisibility(View.GONE);
        } else {
            holder.lnrBrand.setEnabled(true);
            holder.imgAdded.setVisibility(View.GONE);
            holder.imgAddMinus.setVisibility(View.VISIBLE);
            display(false, holder.lnrBrand, holder.imgAddMinus);
        }
        holder.lnrBrand.
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No rebind here: the marks are set on this row below, and a later bind
                        // finds the position in selectedPositions.
                        // indexOf boxes position to Integer and so searches for the value.
                        // remove(selected) takes an int and so removes by index: position 7 stored
                        // at index 2 gives selected 2.
                        int selected = selectedPositions.indexOf(position);
                        if (selected > -1) {
                            selectedPositions.remove(selected);

                            display(false, holder.lnrBrand, holder.imgAddMinus);
                            SubCategoryProductsActivity.selectedStrings.
                                    remove("" + categoriesArrayList.get(position).getId());
                            SubCategoryProductsActivity.priceStrings.
                                    remove(categoriesArrayList.get(position).getPrice());

                        } else {
                            selectedPositions.add(position);
                            display(true, holder.lnrBrand, holder.imgAddMinus);
                            // Once added, the row is disabled, so a touch cannot toggle it back
                            // off.
                            holder.lnrBrand.setEnabled(false);
                            holder.imgAdded.setVisibility(View.VISIBLE);
                            holder.imgAddMinus.setVisibility(View.GONE);
                            // Ids are stored as strings, so lookups must use the same "" + id
                            // form.
                            SubCategoryProductsActivity.selectedStrings.
                                    add("" + categoriesArrayList.get(position).getId());
                            SubCategoryProductsActivity.priceStrings.
                                    add("" + categoriesArrayList.get(position).getPrice());
                            addToCart.addtoCart();
                        }
                    }
                });

    }

    /**
     * The color argument is ignored. This overload only delegates.
     */
    public void display(String color, boolean show, LinearLayout lnrBrand, ImageView img) {
        display(show, lnrBrand, img);
    }

    /**
     * Only the icon changes: true shows the checkmark, false the add icon.
     */
    public void display(boolean show, LinearLayout lnrBrand, ImageView img) {
        if (show) {
            img.setImageResource(R.drawable.ic_green_checkmark);
        } else {
            img.setImageResource(R.drawable.add_item);
        }
    }

    @Override
    public int getItemCount() {
        return categoriesArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtProduct, txtPrice;
        LinearLayout lnrBrand;
        ImageView imgAddMinus, imgAdded;


        public ViewHolder(View v) {
            super(v);

            txtProduct = (TextView) v.findViewById(R.id.txtProduct);
            txtPrice = (TextView) v.findViewById(R.id.txtPrice);
            lnrBrand = (LinearLayout) v.findViewById(R.id.lnrBrand);
            imgAddMinus=(ImageView)v.findViewById(R.id.imgAddMinus);
            imgAdded=(ImageView)v.findViewById(R.id.imgAdded);
        }
    }

}
