/*
 * Binds the user's scheduled orders into rows that show the stored user name, order id, amount,
 * pickup and delivery slots, and a status label worked out from three status strings on each
 * order. Tapping a row opens OrderStatusActivity_ for that order id. Tapping the row's cancel link
 * opens a confirmation dialog, and confirming posts the order id to the cancel endpoint through
 * RestClient. On a success reply the adapter calls the refreshOrderList callback and then shows a
 * thank-you dialog; error replies and network failures go to the MessageUtil dialog. Rows are read
 * by position from the caller's list on every bind.
 */
package com.zaltefen.wongalaundryuser.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.activity.OrderStatusActivity_;
import com.zaltefen.wongalaundryuser.custom.CustomBoldTextView;
import com.zaltefen.wongalaundryuser.custom.CustomTextView;
import com.zaltefen.wongalaundryuser.custom.FastSave;
import com.zaltefen.wongalaundryuser.interfaces.refreshOrderList;
import com.zaltefen.wongalaundryuser.model.ScheduleOrderModel.Datum;
import com.zaltefen.wongalaundryuser.model.SuccessResponse;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.utills.MessageUtil;
import com.zaltefen.wongalaundryuser.utills.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduledAdapter extends RecyclerView.Adapter<ScheduledAdapter.ViewHolder> {

    private final Context mContext;
    private ArrayList<Datum> datumArrayList=new ArrayList<>();
    /**
     * Owner's callback, called only after a cancel reply whose status is "success".
     */
    refreshOrderList refreshOrderList;

    MessageUtil messageUtil;
    /**
     * The context must be an Activity, since it is cast for MessageUtil; any other Context throws
     * ClassCastException here. The given list is stored by reference, so later changes to it show
     * after a notify call.
     */
    public ScheduledAdapter(Context context, ArrayList<Datum> dataArrayList, refreshOrderList refreshOrderList) {
        this.mContext = context;
        this.datumArrayList=dataArrayList;
        this.refreshOrderList=refreshOrderList;
        messageUtil=new MessageUtil((Activity)context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.raw_layout_booked_orders, parent, false);
        return new ViewHolder(v);
    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {


        // Every row shows the same user name, read from FastSave under a fixed key rather than
        // from the order.
        holder.txtUsername.setText(FastSave.getInstance().getString("com.zaltefen.wongalaundryuseruser_name"));
        holder.txtOrderID.setText(datumArrayList.get(position).getOrderId());
        // txtDate carries the amount with a dollar prefix, so an amount of 25 shows "$25".
        holder.txtDate.setText("$"+datumArrayList.get(position).getAmount());
        // The empty-string prefix forces string concatenation, joining date D and time T into "D
        // T".
        holder.txtPick.setText(""+datumArrayList.get(position).getPickupDate()+" "+datumArrayList.get(position).getPickupTime());
        holder.txtDelivery.setText(""+datumArrayList.get(position).getDeliveryDates()+" "+datumArrayList.get(position).getDeliveryTime());

        // The label is chosen by orderStatus first, compared ignoring case. Only an accepted order
        // looks at the driver status and getBeingKlen. Example: accepted, driver status
        // out_delivery and getBeingKlen "being_klen" gives the out_of_delivery text; accepted,
        // driver status pickedup and any other getBeingKlen value gives the pickedup text.
        if(datumArrayList.get(position).getOrderStatus().equalsIgnoreCase("pending"))
        {
            holder.txtStatus.setText(mContext.getResources().getString(R.string.pending));
        }
        else if(datumArrayList.get(position).getOrderStatus().equalsIgnoreCase("rejected"))
        {
            holder.txtStatus.setText(mContext.getResources().getString(R.string.rejected));
        }
        else if(datumArrayList.get(position).getOrderStatus().equalsIgnoreCase("accepted"))
        {
            // Both pickedup and out_delivery land here; getBeingKlen then picks between the
            // cleaning-stage labels and the plain pickedup label.
            if (datumArrayList.get(position).getDriverOrderStatus().equalsIgnoreCase("pickedup") || datumArrayList.get(position).getDriverOrderStatus().equalsIgnoreCase("out_delivery"))
            {
                if (datumArrayList.get(position).getBeingKlen().equalsIgnoreCase("being_klen"))
                {
                    if(datumArrayList.get(position).getDriverOrderStatus().equalsIgnoreCase("out_delivery")){
                        holder.txtStatus.setText(mContext.getResources().getString(R.string.
                                out_of_delivery));
                    }
                    else {
                        holder.txtStatus.setText(mContext.getResources().getString(R.string.being_clean));
                    }
                }else {
                    holder.txtStatus.setText(mContext.getResources().getString(R.string.pickedup));
                }
            } else if (datumArrayList.get(position).getDriverOrderStatus().equalsIgnoreCase("delivered"))
            {
                holder.txtStatus.setText(mContext.getResources().getString(R.string.delivered));
            }
            else
            {
                // Any other driver status on an accepted order shows the accepted label.
                holder.txtStatus.setText(mContext.getResources().getString(R.string.accepted));
            }
        }else if(datumArrayList.get(position).getOrderStatus().equalsIgnoreCase("cancel")){
            // A cancelled order shows the raw status string from the order rather than a string
            // resource.
            holder.txtStatus.setText(datumArrayList.get(position).getOrderStatus());
        }

        // Re-enabled on every bind because the click below disables the row, and a recycled view
        // would otherwise stay unclickable.
        holder.llProvider.setEnabled(true);
        holder.llProvider.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Disabling before starting the activity makes further taps on this row do nothing
                // until it is bound again, so one tap opens one status screen.
                holder.llProvider.setEnabled(false);
                Intent intent=new Intent(mContext, OrderStatusActivity_.class);
                intent.putExtra("order_id",datumArrayList.get(position).getOrderId());
                mContext.startActivity(intent);
            }
        });

        // Only opens the confirmation dialog; the request is sent only if the user confirms there.
        holder.txtCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelOrder(position);
            }
        });

        // Visibility is set in every branch so a recycled row never keeps the previous order's
        // state. The link is hidden while getBeingKlen is "being_klen" in any case, or when
        // orderStatus is exactly "cancel"; this second check is case-sensitive, unlike the status
        // checks above.
        if (datumArrayList.get(position).getBeingKlen().equalsIgnoreCase("being_klen")) {
            holder.txtCancelOrder.setVisibility(View.GONE);
        }
        else if(datumArrayList.get(position).getOrderStatus().equals("cancel")){
            holder.txtCancelOrder.setVisibility(View.GONE);
        }
        else {
            holder.txtCancelOrder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return datumArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CustomBoldTextView txtCategoryName;
        private CustomBoldTextView txtStatus;
        private CustomTextView txtDate;
        private CustomTextView txtPick,txtDelivery,txtUsername;
        RelativeLayout llProvider;
        private CustomTextView txtCancelOrder;
        private CustomBoldTextView txtOrderID;

        private ViewHolder(View itemView) {
            super(itemView);
            txtCategoryName = itemView.findViewById(R.id.txtCategoryName);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            txtDate = itemView.findViewById(R.id.txtDate);
            llProvider  = itemView.findViewById(R.id.llProvider);
            txtCancelOrder = itemView.findViewById(R.id.txtCancelOrder);
            txtCancelOrder.setVisibility(View.VISIBLE);

            txtPick = itemView.findViewById(R.id.txtPickup);
            txtDelivery=itemView.findViewById(R.id.txtDelivery);
            txtOrderID = itemView.findViewById(R.id.txtOrderID);
            txtUsername = itemView.findViewById(R.id.txtUsername);
        }
    }

    /**
     * Builds a plain Dialog for the order at position that shows its id and, when a charge
     * applies, the cancellation charge. Yes dismisses the dialog and then calls cancelOrder; No
     * only dismisses it.
     */
    public void showCancelOrder(final int position){
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.dialog_cancel_order);

        final CustomBoldTextView txtYes = dialog.findViewById(R.id.txtYes);
        CustomBoldTextView txtNo = dialog.findViewById(R.id.txtNo);
        final CustomTextView txtCancelCharge = dialog.findViewById(R.id.txtCancelCharge);

        CustomTextView txtOrderID = dialog.findViewById(R.id.txtOrderID);
        txtOrderID.setText(mContext.getResources().getString(R.string.order_id_disp)+ datumArrayList.get(position).getOrderId());

        // The price is compared as text, so only exactly "0" hides the charge line; a value such
        // as "0.00" is shown.
        if(datumArrayList.get(position).getService_price().equalsIgnoreCase("0")){
            txtCancelCharge.setVisibility(View.GONE);
        }else {
            txtCancelCharge.setText(mContext.getResources().getString(R.string.order_cancellation_charge_disp)+ datumArrayList.get(position).getService_price());
        }

        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.dismiss();
               cancelOrder(position);
            }
        });
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the server's message in a MaterialDialog; a tap outside does not close it, and Ok
     * dismisses it.
     */
    public void showSuccessfullCancelDialog(String  msg){
        final MaterialDialog customDialog = new MaterialDialog.Builder(mContext)
                .customView(R.layout.dialog_finished_booking, true)
                .canceledOnTouchOutside(false)
                .show();

        TextView txtOk = customDialog.getCustomView().findViewById(R.id.txtOk);
        CustomTextView txtThnxDetails = customDialog.getCustomView().findViewById(R.id.txtThnxDetails);
        txtThnxDetails.setText(msg);

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });

    }

    /**
     * Posts the order id to the cancel endpoint only when Utility reports a connection; otherwise
     * an error toast is shown and no request is made. The reply arrives asynchronously through
     * enqueue.
     */
    public void cancelOrder(int position){
        if (Utility.checkInternetConnection(mContext)) {
            Map<String, String> params = new HashMap<>();
            params.put("order_id", datumArrayList.get(position).getOrderId());

            Call<SuccessResponse> cancelOrder = RestClient.ApiClient.getApiInterfaceWithAthorization().cancelOrder(params);
            cancelOrder.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    // An HTTP 200 reply carries a status field. "success" runs the refresh
                    // callback and then the thank-you dialog with the server message, and "error"
                    // shows the message in MessageUtil's dialog. Any other status text is ignored.
                    if (response.code() == 200) {
                        if(response.body().getStatus().equalsIgnoreCase("success")){
                            refreshOrderList.refreshOrderList();
                            showSuccessfullCancelDialog(response.body().getMessage());
                        }

                        if(response.body().getStatus().equalsIgnoreCase("error")){
                            messageUtil.showMessageDialog(response.body().getMessage());
                        }
                    }

                    // Code 201 logs the user out through Utility.doLogout. Other codes fall
                    // through with no feedback.
                    if(response.code() == 201) {
                        Utility.doLogout(mContext);
                    }

                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    // Network or conversion failures are logged, and their localized message is
                    // shown in a dialog.
                    Log.e("TimeDatePickActivity   ", "TIMESLOT Failure  :  " + t.getLocalizedMessage());
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });
        }else{
            messageUtil.showErrorToast(mContext.getResources().getString(R.string.net_not_available));
        }
    }

}
