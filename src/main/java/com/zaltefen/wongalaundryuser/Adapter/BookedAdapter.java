/*
 * Shows booked orders in a RecyclerView, one read-only row per Datum with its order id, amount and
 * status. No listeners are attached.
 */
package com.zaltefen.wongalaundryuser.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.CustomBoldTextView;
import com.zaltefen.wongalaundryuser.custom.CustomTextView;
import com.zaltefen.wongalaundryuser.model.BookedOrderModel.Datum;

import java.util.ArrayList;

public class BookedAdapter extends RecyclerView.Adapter<BookedAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * The empty initial list is always replaced by the constructor argument. It is kept by
     * reference, so later changes by the caller need a notify call.
     */
    private ArrayList<Datum> bookedOrderLists=new ArrayList<>();



    public BookedAdapter(Context context, ArrayList<Datum> categoryLists) {
        this.mContext     = context;
        this.bookedOrderLists = categoryLists;
    }

    @Override
    public BookedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.raw_layout_history, parent, false);
        return new BookedAdapter.ViewHolder(view);

    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // The label has no space after the colon, so id 15 shows as "Order ID:15".
        holder.txtCategoryName.setText("Order ID:"+bookedOrderLists.get(position).getOrderId());
        // The amount is shown with a "$" prefix in the view named txtDate, so an amount of 20
        // reads "$20".
        holder.txtDate.setText("$"+bookedOrderLists.get(position).getAmount());
        holder.txtStatus.setText(bookedOrderLists.get(position).getOrderStatus());
    }

    @Override
    public int getItemCount() {
        return bookedOrderLists.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView txtDate;
        private CustomBoldTextView txtCategoryName,txtStatus;

        private ViewHolder(View itemView) {
            super(itemView);
            txtCategoryName = itemView.findViewById(R.id.txtCategoryName);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            txtDate = itemView.findViewById(R.id.txtDate);
        }

    }
}
