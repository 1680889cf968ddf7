/*
 * Shows the user's saved delivery addresses in a RecyclerView and lets them pick one, make one the
 * default, or delete one. Tapping a card, or a successful default change, hands the address back
 * to the hosting Activity through setResult(1, intent) with the extras type, address, address_id
 * and zipcode, then finishes that Activity. A successful delete also finishes it with result 1.
 * The adapter keeps the caller's address list by reference and reads the user's name, mobile and
 * id from FastSave. Its context must be an Activity, because the click handlers and network
 * callbacks cast it to one.
 */
package com.zaltefen.wongalaundryuser.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.CustomBoldTextView;
import com.zaltefen.wongalaundryuser.custom.CustomTextView;
import com.zaltefen.wongalaundryuser.custom.FastSave;
import com.zaltefen.wongalaundryuser.model.AddressListModel.DeliveryAddressList;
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

public class DeliveryAdressBookAdapter extends RecyclerView.Adapter<DeliveryAdressBookAdapter.ViewHolder> {
    private final Context mContext;
    public FastSave fastSave;
    /**
     * Held by reference, not copied, so clearData and deleteAddress also change the list the
     * caller passed in.
     */
    private ArrayList<DeliveryAddressList> addressLists;
    /**
     * Shows the toasts and the progress dialog from inside the Retrofit callbacks.
     */
    private MessageUtil messageUtil;

    public DeliveryAdressBookAdapter(Context mContext, ArrayList<DeliveryAddressList> addressLists,
                                     FastSave fastSave, MessageUtil messageUtil) {
        this.mContext = mContext;
        this.addressLists = addressLists;
        this.messageUtil = messageUtil;
        this.fastSave = fastSave;
    }

    @Override
    public DeliveryAdressBookAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View thisView = LayoutInflater.from(mContext).inflate(R.layout.raw_layout_address_book, parent, false);
        // Replaces the FastSave given to the constructor with FastSave.getInstance(), so every
        // later bind and setDefaultAddress call reads from that instance.
        fastSave = FastSave.getInstance();
        return new DeliveryAdressBookAdapter.ViewHolder(thisView);
    }

    @Override
    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    public void onBindViewHolder(DeliveryAdressBookAdapter.ViewHolder holder,
                                 @SuppressLint("RecyclerView") final int position) {
        Log.d("TAG", "onBindViewHolder: " + new Gson().toJson(addressLists.get(position)));
        holder.txtAddress.setText(addressLists.get(position).getAddress());

        // Name and mobile come from stored preferences, not from the address row, so every row
        // shows the same user details.
        String userName = fastSave.getString("com.zaltefen.wongalaundryuseruser_name");
        holder.txtUsername.setText(userName);

        holder.txtMobNo.setText(fastSave.getString("com.zaltefen.wongalaundryuseruser_mobile"));

        // Detach the old listener before calling setChecked, so that binding a recycled row does
        // not fire the previous row's listener and send a default-address request.
        holder.chDefault.setOnCheckedChangeListener(null);
        // The default flag is a string: "1", in any letter case, checks the box and any other
        // value clears it.
        if (addressLists.get(position).getDefaultAddress().equalsIgnoreCase("1")) {
            holder.chDefault.setChecked(true);
        } else {
            holder.chDefault.setChecked(false);
        }

        holder.rowCard.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("type", "delivery");
            intent.putExtra("address", addressLists.get(position).getAddress());
            // The numeric id is turned into a String by concatenating it with "".
            intent.putExtra("address_id", "" + addressLists.get(position).getId());
            intent.putExtra("zipcode", addressLists.get(position).getZipcode());
            ((Activity) mContext).setResult(1, intent);
            ((Activity) mContext).finish();
        });

        // The lambda ignores the new checked state b, so checking or unchecking the box both call
        // setDefaultAddress for this row's id and position.
        holder.chDefault.setOnCheckedChangeListener((compoundButton, b) ->
                setDefaultAddress(String.valueOf(addressLists.get(position).getId()), position));

        // Deletion needs confirmation. The dialog can't be closed by touching outside it, so only
        // Cancel or OK leaves it, and only OK deletes.
        holder.txtDelete.setOnClickListener(view -> {
            final MaterialDialog dialog = new MaterialDialog.Builder(mContext).
                    customView(R.layout.dialog_confirm, true).
                    canceledOnTouchOutside(false).show();

            CustomTextView txtMessage = dialog.getCustomView().findViewById(R.id.txtMessage);
            CustomBoldTextView txtCancel = dialog.getCustomView().findViewById(R.id.txtCancel);
            CustomBoldTextView txtOk = dialog.getCustomView().findViewById(R.id.txtOk1);

            txtMessage.setText(mContext.getResources().getString(R.string.delete_drop_add_confirm));

            txtCancel.setOnClickListener(view2 -> dialog.dismiss());

            // Close the confirmation before deleteAddress opens its own progress dialog.
            txtOk.setOnClickListener(view1 -> {
                dialog.dismiss();
                deleteAddress(String.valueOf(addressLists.get(position).getId()));
            });
        });
    }

    @Override
    public int getItemCount() {
        return addressLists.size();
    }

    /**
     * Removes index 0 size times, then sends one range notification. Example: with 3 items, three
     * removals are followed by notifyItemRangeRemoved(0, 3). An empty list sends no notification.
     */
    public void clearData() {
        int size = addressLists.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                addressLists.remove(0);
            }
            notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Sends user_id, address_id and address_type "delivery_address" to the server. On "success" it
     * saves this address as the default drop address in FastSave and returns it exactly as a card
     * tap does. index is read from addressLists only when the response arrives.
     */
    public void setDefaultAddress(String id, final int index) {
        VLogger.infoLog("-->GET ADDRESS BOOK<--");

        if (Utility.checkInternetConnection(mContext)) {
            Map<String, String> stringStringMap = new HashMap<>();
            stringStringMap.put("user_id", fastSave.getString("com.zaltefen.wongalaundryuseruser_id"));
            stringStringMap.put("address_id", id);
            stringStringMap.put("address_type", "delivery_address");

            RestClient.ApiClient.getApiInterfaceWithAthorization().setDefaultAddress(stringStringMap)
                    .enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    // Retrofit leaves body() null for non-2xx responses, so those show the generic
                    // error. A status that is neither "fail" nor "success" does nothing.
                    if (response.body() == null) {
                        messageUtil.showErrorToast("Something went wrong");
                    } else if (response.body().getStatus().equalsIgnoreCase("fail")) {
                        messageUtil.showErrorToast(response.body().getMessage());
                    } else if (response.body().getStatus().equalsIgnoreCase("success")) {
                        messageUtil.showSuccessToast(response.body().getMessage());

                        // Stored under the three default-drop keys: id as a String, the address
                        // text, and the zipcode.
                        fastSave.saveString("com.zaltefen.wongalaundryuseruser_default_drop_address_id",
                                "" + addressLists.get(index).getId());
                        fastSave.saveString("com.zaltefen.wongalaundryuseruser_default_drop_address",
                                addressLists.get(index).getAddress());
                        fastSave.saveString("com.zaltefen.wongalaundryuseruser_default_drop_zipcode",
                                addressLists.get(index).getZipcode());

                        Intent intent = new Intent();
                        intent.putExtra("type", "delivery");
                        intent.putExtra("address", addressLists.get(index).getAddress());
                        intent.putExtra("address_id", "" + addressLists.get(index).getId());
                        intent.putExtra("zipcode", addressLists.get(index).getZipcode());
                        ((Activity) mContext).setResult(1, intent);
                        ((Activity) mContext).finish();

                    }
                }

                // Transport-level failure, such as no connection or a parse error: the user sees
                // only the generic message.
                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    messageUtil.showErrorToast("Something went wrong");
                }
            });
        } else {
            // Offline means no request is sent; the user gets only a short toast.
            Toast.makeText(mContext, "No Internet!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a progress dialog and sends only address_id. Both the response and the failure path
     * hide the dialog first.
     */
    public void deleteAddress(String id) {
        VLogger.infoLog("-->GET ADDRESS BOOK<--");
        if (Utility.checkInternetConnection(mContext)) {
            messageUtil.showProgressDialog(mContext);

            Map<String, String> stringStringMap = new HashMap<>();
            stringStringMap.put("address_id", id);

            RestClient.ApiClient.getApiInterfaceWithAthorization().removeAddress(stringStringMap)
                    .enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    messageUtil.hideProgressDialog();
                    // HTTP 200 is split by the body's status string. A 201 logs the user out
                    // through Utility.doLogout instead.
                    if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showErrorToast(response.body().getMessage());
                        } else if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // Removes the first row whose id, as a String, equals the deleted id.
                            // The break is required: continuing a for-each after remove would
                            // throw ConcurrentModificationException.
                            for (DeliveryAddressList address : addressLists) {
                                if (String.valueOf(address.getId()).equals(id)) {
                                    addressLists.remove(address);
                                    break;
                                }
                            }
                            // A whole-list refresh, because the removed row's position is not
                            // tracked.
                            notifyDataSetChanged();
                            messageUtil.showSuccessToast(response.body().getMessage());

                            ((Activity) mContext).setResult(1);
                            ((Activity) mContext).finish();
                        }
                    }
                    // Checked separately from 200, so a 201 response never shows a toast before
                    // the logout.
                    if (response.code() == 201) {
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

    /**
     * Caches one row's views, found once per inflated layout so that binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CustomBoldTextView txtUsername = null;
        private CustomBoldTextView txtMobNo = null;
        private TextView txtDelete = null;
        private TextView txtAddress = null;
        /**
         * The checkbox that shows and toggles the default address; its listener is reset on each
         * bind.
         */
        private CheckBox chDefault;
        CardView rowCard;

        private ViewHolder(View itemView) {
            super(itemView);
            chDefault = itemView.findViewById(R.id.chDefault);
            txtDelete = itemView.findViewById(R.id.txtDelete);
            txtAddress = itemView.findViewById(R.id.txtAddress);
            txtUsername = itemView.findViewById(R.id.txtUsername);
            txtMobNo = itemView.findViewById(R.id.txtMobNo);
            rowCard = itemView.findViewById(R.id.rowCard);

        }
    }
}
