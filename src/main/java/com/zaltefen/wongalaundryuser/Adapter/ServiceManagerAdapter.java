/*
 * Lists delivery service options as single-choice radio rows that show name, delivery days, price
 * and cancellation window. Tapping a row stores the choice in ServiceManagerActivity's static
 * serviceChecked and selectedServiceData fields, clears every item's state, marks the tapped one
 * with state 1 and rebinds the whole list, so after a tap exactly one radio shows as checked.
 */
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
import com.zaltefen.wongalaundryuser.activity.ServiceManagerActivity;
import com.zaltefen.wongalaundryuser.model.ServiceManagerModel;

import java.util.ArrayList;

public class ServiceManagerAdapter extends RecyclerView.Adapter<ServiceManagerAdapter.ViewHolder> {
    private Activity context;
    ArrayList<ServiceManagerModel.Datum> categoriesArrayList;
    int width,height;

    public ServiceManagerAdapter(Activity context, ArrayList<ServiceManagerModel.Datum> categoriesArrayList) {
        this.context = context;
        this.categoriesArrayList = categoriesArrayList;
    }

    @NonNull
    @Override
    public ServiceManagerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.raw_service_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ServiceManagerAdapter.ViewHolder holder, final int position) {

        holder.txtServiceName.setText(categoriesArrayList.get(position).getService());
        // getDeliveryDays is compared with equals(1), so only a value equal to 1 gets the
        // singular: 1 gives "1 day" and 3 gives "3 days".
        if(categoriesArrayList.get(position).getDeliveryDays().equals(1)){
            holder.txtServiceDays.setText(categoriesArrayList.get(position).getDeliveryDays()+" day");
        }else {
            holder.txtServiceDays.setText(categoriesArrayList.get(position).getDeliveryDays()+" days");
        }
        holder.txtServicePrice.setText("$"+categoriesArrayList.get(position).getPrice());
        holder.txtCancelTime.setText("Order cancellation time within "+categoriesArrayList.get(position).getCancellationTime()+" hours");

        // The icon comes from each item's state and is set on every bind, so recycled rows match
        // their item.
        if (categoriesArrayList.get(position).getState() == 1){
            holder.imgService.setImageResource(R.drawable.ic_radio_checked);
        }else {
            holder.imgService.setImageResource(R.drawable.ic_radio_unchecked);
        }

        holder.lnrService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These static fields carry the selection out of the adapter; the adapter itself
                // never reads them.
                ServiceManagerActivity.serviceChecked=true;
                ServiceManagerActivity.selectedServiceData=categoriesArrayList.get(position);
                for (int i = 0; i < categoriesArrayList.size(); i++) {
                    categoriesArrayList.get(i).setState(0);
                }
                categoriesArrayList.get(position).setState(1);
                // Rebinding every row is needed because the previously checked row, which may be
                // anywhere in the list, must switch its icon too.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoriesArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtServiceName, txtServiceDays, txtServicePrice,txtCancelTime;
        ImageView imgService;
        LinearLayout lnrService;

        public ViewHolder(View itemView) {
            super(itemView);
            txtServiceName  = itemView.findViewById(R.id.txtServiceName);
            txtServiceDays  = itemView.findViewById(R.id.txtServiceDays);
            imgService  = itemView.findViewById(R.id.imgService);
            lnrService  = itemView.findViewById(R.id.lnrService);
            txtServicePrice  = itemView.findViewById(R.id.txtServicePrice);
            txtCancelTime  = itemView.findViewById(R.id.txtCancelTime);
        }
    }
}
