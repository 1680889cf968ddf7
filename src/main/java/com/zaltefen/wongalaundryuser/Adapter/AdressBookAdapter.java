/*
 * Shows saved addresses in a RecyclerView and lets the user make one the default or delete one
 * through authorized REST calls. Each row shows its address beside a name and mobile number read
 * from FastSave, so every row shows the same contact values. Toggling a row's checkbox calls
 * setDefaultAddress, and confirming the delete dialog calls deleteAddress. Each call checks
 * connectivity first. On a "success" status it ends the hosting Activity with result code 1, so
 * mContext must be an Activity. A 201 response logs the user out instead.
 */
package com.zaltefen.wongalaundryuser.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.CustomBoldTextView;
import com.zaltefen.wongalaundryuser.custom.CustomTextView;
import com.zaltefen.wongalaundryuser.custom.FastSave;
import com.zaltefen.wongalaundryuser.model.AddressListModel.AddressList;
import com.zaltefen.wongalaundryuser.model.SuccessResponse;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.utills.MessageUtil;
import com.zaltefen.wongalaundryuser.utills.Utility;
import com.zaltefen.wongalaundryuser.utills.VLogger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdressBookAdapter extends RecyclerView.Adapter<AdressBookAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Kept as the caller's list object, not a copy, so the removal in deleteAddress also changes
     * the caller's list.
     */
    private ArrayList<AddressList>addressLists;
    private MessageUtil messageUtil;
    /**
     * Replaced by FastSave.getInstance() in onCreateViewHolder, so the constructor argument is
     * used only until the first row view is created.
     */
    public  FastSave fastSave;


    public AdressBookAdapter(Context context, ArrayList<AddressList> addressLists, FastSave fastSave, MessageUtil messageUtil) {
        this.mContext     = context;
        this.addressLists = addressLists;
        this.messageUtil = messageUtil;
        this.fastSave = fastSave;
    }

    @Override
    public AdressBookAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.raw_layout_address_book, parent, false);
        fastSave=FastSave.getInstance();
        return new AdressBookAdapter.ViewHolder(view);

    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Logs each row's whole model as JSON every time it is bound.
        Log.d("TAG", "onBindViewHolder: "+new Gson().toJson(addressLists.get(position)));
        holder.txtAddress.setText(addressLists.get(position).getAddress());
        // The same fixed keys are read for every row, so name and mobile never differ between
        // rows.
        String username=fastSave.getString("com.zaltefen.wongalaundryuseruser_name");
        holder.txtUsername.setText(username);
        holder.txtMobNo.setText(fastSave.getString("com.zaltefen.wongalaundryuseruser_mobile"));
        // The listener is cleared before setChecked so that setting a recycled checkbox's state
        // during binding cannot fire a listener from an earlier bind and send a default-address
        // request.
        holder.chDefault.setOnCheckedChangeListener(null);
        // The flag is a string; only "1" (any case) checks the box and every other value leaves it
        // unchecked. getDefaultAddress must not be null here.
        if (addressLists.get(position).getDefaultAddress().equalsIgnoreCase("1")) {
            holder.chDefault.setChecked(true);
        } else {
            holder.chDefault.setChecked(false);
        }
        // Fires on both checking and unchecking, and either direction sends the default request
        // for this row's id.
        holder.chDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Uses the position captured at bind time to pick the id, passed on as a string,
                // and the index used later for the result extras.
                setDefaultAddress(String.valueOf(addressLists.get(position).getId()),position);
            }
        });

        holder.txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside touches don't close the dialog, so only Cancel or Ok ends it.
                final MaterialDialog dialog = new MaterialDialog.Builder(mContext).customView(R.layout.dialog_confirm, true).canceledOnTouchOutside(false).show();
                CustomTextView txtMessage = (CustomTextView) dialog.getCustomView().findViewById(R.id.txtMessage);
                CustomBoldTextView txtCancel = (CustomBoldTextView) dialog.getCustomView().findViewById(R.id.txtCancel);
                CustomBoldTextView txtOk = (CustomBoldTextView) dialog.getCustomView().findViewById(R.id.txtOk1);
                txtMessage.setText("Are you sure you want to delete this pick_address?");
                txtCancel.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                txtOk.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v) {
                        // The dialog is dismissed before the request starts, so it is gone while
                        // deleteAddress shows its progress dialog.
                        dialog.dismiss();
                        deleteAddress(String.valueOf(addressLists.get(position).getId()));
                    }
                });

            }
        });




    }

    /**
     * Tracks the live list size, which drops after a successful delete.
     */
    @Override
    public int getItemCount() {
        return addressLists.size();
    }


    /**
     * Caches the row's views once per inflated layout so binding only sets text and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox chDefault;
        private CustomBoldTextView txtUsername = null;
        private CustomBoldTextView txtMobNo = null;
        private TextView txtDelete = null;
        private TextView txtAddress = null;

        private ViewHolder(View itemView) {
            super(itemView);
            chDefault = itemView.findViewById(R.id.chDefault);
            txtDelete = itemView.findViewById(R.id.txtDelete);
            txtAddress = itemView.findViewById(R.id.txtAddress);
            txtUsername = itemView.findViewById(R.id.txtUsername);
            txtMobNo = itemView.findViewById(R.id.txtMobNo);
        }

    }


    /**
     * Sends the stored user id and the address id. Unlike deleteAddress, it shows no progress
     * dialog. index is read only on success, to take the address text and id for the result.
     */
    public void setDefaultAddress(String id,int index) {
        VLogger.infoLog("-->GET ADDRESS BOOK<--");
        if (Utility.checkInternetConnection(mContext)) {
            Map<String,String> map=new HashMap<>();

            map.put("user_id",fastSave.getString("com.zaltefen.wongalaundryuseruser_id"));
            map.put("address_id",id);

            // The callback runs later, after the server replies, so the list may have changed
            // since the request was sent.
            RestClient.ApiClient.getApiInterfaceWithAthorization().setDefaultAddress(map).enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    // The body is read only on 200. A "fail" status shows the server message,
                    // "success" returns to the caller, and any other status does nothing.
                    if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("fail")){
                            messageUtil.showErrorToast(response.body().getMessage());
                        }
                        else if (response.body().getStatus().equalsIgnoreCase("success")){
                            messageUtil.showSuccessToast(response.body().getMessage());
                            Intent intent = new Intent();
                            // The caller receives the address text and its id as a string, built
                            // by concatenating with an empty string, so an id of 7 becomes "7".
                            intent.putExtra("address",addressLists.get(index).getAddress());
                            intent.putExtra("address_id",""+addressLists.get(index).getId());
                            ((Activity) mContext).setResult(1, intent);
                            ((Activity) mContext).finish();
                        }
                    }
                    // Checked separately from 200 and treated as an ended session.
                    if (response.code()==201){
                        Utility.doLogout(mContext);
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    // A transport failure shows a generic toast. Nothing is retried and the
                    // checkbox stays as toggled.
                    messageUtil.showErrorToast("Something went wrong");
                }
            });

        } else {
            // With no connection, no request is sent and only a toast appears.
            Toast.makeText(mContext, "No Internet!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends only the address id and keeps a progress dialog up until either callback runs.
     */
    public void deleteAddress(String id) {
        VLogger.infoLog("-->GET ADDRESS BOOK<--");
        if (Utility.checkInternetConnection(mContext)) {
            messageUtil.showProgressDialog(mContext);
            Map<String,String> map = new HashMap<>();
            map.put("address_id",id);
            RestClient.ApiClient.getApiInterfaceWithAthorization().removeAddress(map).enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    // Hidden first in both callbacks, so the dialog never stays open after a reply
                    // or failure.
                    messageUtil.hideProgressDialog();
                    if (response.code() == 200) {
                        // This endpoint's failure status is "error", not "fail" as in
                        // setDefaultAddress.
                        if (response.body().getStatus().equalsIgnoreCase("error")){
                            messageUtil.showErrorToast(response.body().getMessage());
                        }
                        else if (response.body().getStatus().equalsIgnoreCase("success")){
                            // Removes only the first entry whose id string equals id. The break
                            // right after remove stops the for-each before it advances over the
                            // changed list, which would otherwise throw
                            // ConcurrentModificationException.
                            for (AddressList address : addressLists) {
                                if (String.valueOf(address.getId()).equals(id)) {
                                    addressLists.remove(address);
                                    break;
                                }
                            }
                            // Refreshes the rows and then finishes with result 1 and no extras, so
                            // the caller must reload on its own.
                            notifyDataSetChanged();
                            messageUtil.showSuccessToast(response.body().getMessage());
                            ((Activity) mContext).setResult(1);
                            ((Activity) mContext).finish();
                        }
                    }
                    if (response.code()==201){
                        Utility.doLogout(mContext);
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    messageUtil.hideProgressDialog();
                    messageUtil.showErrorToast("Something went wrong");
                }
            });

        } else {
            Toast.makeText(mContext, "No Internet!!", Toast.LENGTH_SHORT).show();
        }
    }


}
