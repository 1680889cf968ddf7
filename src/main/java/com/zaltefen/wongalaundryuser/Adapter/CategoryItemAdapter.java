/*
 * Lists the items of a tracked order: each GetAllItem row shows the subcategory name, item name
 * and price of its first GetItem, plus the ordered quantity. Only the row at position 0 shows the
 * header layout, so the list reads as one table under a single heading.
 */
package com.zaltefen.wongalaundryuser.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.CustomBoldTextView;
import com.zaltefen.wongalaundryuser.model.TrackOrderModel.GetAllItem;
import com.zaltefen.wongalaundryuser.model.TrackOrderModel.GetItem;

import java.util.ArrayList;

public class CategoryItemAdapter extends RecyclerView.Adapter{

    private Context context;
    private ArrayList<GetAllItem> histories;

    public CategoryItemAdapter(Context context, ArrayList<GetAllItem> histories) {
        this.context = context;
        this.histories = histories;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.raw_layout_category_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Only element 0 of getGetItem is read; an entry whose item list is empty throws
        // IndexOutOfBoundsException here.
        viewHolder.txtCatName.setText(histories.get(position).getGetItem().get(0).getGetSubCategory().getName());
        viewHolder.txtSubCatName.setText(histories.get(position).getGetItem().get(0).getName());
        // The price is prefixed with a dollar sign as returned, with no formatting or rounding.
        viewHolder.txtPrice.setText("$"+histories.get(position).getGetItem().get(0).getPrice());
        viewHolder.txtQty.setText(histories.get(position).getItemQuantity());

        // Both branches are needed because holders are recycled: a holder that once showed
        // position 0 would otherwise keep its header visible elsewhere.
        if(position==0)
        {
            viewHolder.layHeader.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.layHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        CustomBoldTextView txtCatName;
        TextView txtSubCatName,txtQty,txtPrice;
        LinearLayout layHeader;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtCatName = itemView.findViewById(R.id.txtCatName);
            txtSubCatName = itemView.findViewById(R.id.txtSubCatName);
            txtQty = itemView.findViewById(R.id.txtQty);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            layHeader = itemView.findViewById(R.id.layHeader);

        }
    }
}
