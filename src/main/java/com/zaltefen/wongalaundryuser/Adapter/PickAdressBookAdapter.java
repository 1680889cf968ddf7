/*
 * Lists the signed-in user's pickup addresses and lets the hosting Activity receive one of them as
 * a result. Each row shows one address from the shared list, plus the name and mobile number read
 * from FastSave. Tapping a row hands that address back at once. Toggling a row's checkbox goes
 * through setDefaultAddress, which stores the new default on the server and in FastSave before
 * handing the address back. Deleting asks for confirmation, then deleteAddress removes the address
 * on the server and from the list. Every path that ends the screen uses result code 1 and casts
 * mContext to Activity, so the context must be the hosting Activity.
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
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.CustomBoldTextView;
import com.zaltefen.wongalaundryuser.custom.CustomTextView;
import com.zaltefen.wongalaundryuser.custom.FastSave;
import com.zaltefen.wongalaundryuser.model.AddressListModel.PickupAddressList;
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

public class PickAdressBookAdapter extends RecyclerView.Adapter<PickAdressBookAdapter.ViewHolder> {
    /**
     * Used to inflate rows and build dialogs. It is also cast to Activity for setResult and
     * finish, so passing a non-Activity context would throw a ClassCastException on those paths.
     */
    private final Context mContext;
    /**
     * Only the reference is stored, so deleteAddress removing an item changes the caller's list
     * too.
     */
    private ArrayList<PickupAddressList> addressLists;
    /**
     * Set from the constructor but reassigned to FastSave.getInstance() in onCreateViewHolder, so
     * reads after the first row is created use that instance.
     */
    public FastSave fastSave;
    private MessageUtil messageUtil;


    public PickAdressBookAdapter(Context context, ArrayList<PickupAddressList> pickAddressLists, FastSave savedPrefs, MessageUtil messageUtil) {
        mContext = context;
        addressLists = pickAddressLists;
        this.messageUtil = messageUtil;
        fastSave = savedPrefs;
    }

    @Override
    public PickAdressBookAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.raw_layout_address_book, parent, false);
        // Runs for every newly inflated row, each time replacing the field with the same
        // getInstance() result.
        fastSave = FastSave.getInstance();
        return new ViewHolder(v);
    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Serializes the whole row model to JSON on every bind, including rebinds while scrolling.
        Log.d("TAG", "onBindViewHolder: " + new Gson().toJson(addressLists.get(position)));
        holder.txtAddress.setText(addressLists.get(position).
                getAddress());
        // Name and mobile come from saved preferences, not the address, so every row shows the
        // same user.
        String username = fastSave.getString("com.zaltefen.wongalaundryuseruser_name");
        holder.txtUsername.setText(username);
        holder.txtMobNo.setText(fastSave.getString("com.zaltefen.wongalaundryuseruser_mobile"));

        // Only the string "1", in any case, marks the default. Any other value unchecks the box. A
        // null value would throw here. A recycled row's listener is dropped first, or setChecked
        // would fire it for the row's old address.
        holder.chDefault.setOnCheckedChangeListener(null);
        if (addressLists.get(position).getDefaultAddress().equalsIgnoreCase("1")) {
            holder.chDefault.setChecked(true);
        } else {
            holder.chDefault.setChecked(false);
        }

        // Position is captured when the row is bound. After a delete, notifyDataSetChanged rebinds
        // the rows so the listeners pick up the new positions.
        holder.rowCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("type", "pickup");
                returnIntent.putExtra("address", addressLists.get(position).
                        getAddress());
                // Concatenating with "" makes address_id a String extra whatever type getId
                // returns.
                returnIntent.putExtra("address_id", "" + addressLists.get(position).
                        getId());
                returnIntent.putExtra("zipcode", addressLists.get(position).getZipcode());

                ((Activity) mContext).setResult(1, returnIntent);
                ((Activity) mContext).finish();
            }
        });
        // Fires on both check and uncheck, so unchecking a row also sends it as the new default.
        // It is attached after setChecked above, so binding a row never starts a request.
        holder.chDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setDefaultAddress(String.valueOf(addressLists.get(position).getId()), position);
            }
        });

        holder.txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Touching outside does not close the dialog; only Cancel or OK dismiss it through
                // the listeners below.
                final MaterialDialog dialog = new MaterialDialog.Builder(mContext).customView(R.layout.dialog_confirm, true).canceledOnTouchOutside(false).show();
                CustomTextView txtMessage = (CustomTextView) dialog.getCustomView().findViewById(R.id.txtMessage);
                CustomBoldTextView txtCancel = (CustomBoldTextView) dialog.getCustomView().findViewById(R.id.txtCancel);
                CustomBoldTextView txtOK = (CustomBoldTextView) dialog.getCustomView().findViewById(R.id.txtOk1);

                txtMessage.setText(mContext.getResources().getString(R.string.delete_pick_add_confirm));
                txtCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                txtOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the request starts because deleteAddress shows
                        // its own progress dialog.
                        dialog.dismiss();
                        deleteAddress(String.valueOf(addressLists.get(position)
                                .getId()));
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so a removal in deleteAddress shrinks the count once the
        // data-set change is signalled.
        return addressLists.size();
    }

    /**
     * Views are looked up once per inflated row and reused on each rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CustomBoldTextView txtUsername = null;
        private CustomBoldTextView txtMobNo = null;
        private TextView txtDelete = null;
        private TextView txtAddress = null;
        private CheckBox chDefault;
        CardView rowCard;

        private ViewHolder(View v) {
            super(v);
            chDefault = v.findViewById(R.id.chDefault);
            txtDelete = v.findViewById(R.id.txtDelete);
            txtAddress = v.findViewById(R.id.txtAddress);
            txtUsername = v.findViewById(R.id.txtUsername);
            txtMobNo = v.findViewById(R.id.txtMobNo);
            rowCard = v.findViewById(R.id.rowCard);
        }

    }

    /**
     * Sends user_id, address_id and the fixed type "pickup_address". No progress dialog is shown,
     * and the checkbox is not reverted if the request fails. position is read again inside the
     * callback to fetch the address, id and zipcode.
     */
    public void setDefaultAddress(String id, final int position) {
        VLogger.infoLog("-->GET ADDRESS BOOK<--");

        // When offline, only a toast is shown and no request is made.
        if (Utility.checkInternetConnection(mContext)) {

            Map<String, String> map = new HashMap<>();
            map.put("user_id", fastSave.getString("com.zaltefen.wongalaundryuseruser_id"));
            map.put("address_id", id);
            map.put("address_type", "pickup_address");

            // enqueue runs the call in the background, and Retrofit on Android delivers onResponse
            // and onFailure on the main thread, so the toasts and finish are allowed there.
            Call<SuccessResponse> call = RestClient.ApiClient.getApiInterfaceWithAthorization().setDefaultAddress(map);
            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    // An answer with no body (a status outside 2xx) shows the same error as a failed
                    // call. A "fail" status shows the server's message. A status other than "fail"
                    // or "success" does nothing.
                    if (response.body() == null) {
                        messageUtil.showErrorToast("Something went wrong");
                    } else if (response.body().getStatus().equalsIgnoreCase("fail")) {
                        messageUtil.showErrorToast(response.body().getMessage());
                    } else if (response.body().getStatus().equalsIgnoreCase("success")) {
                        messageUtil.showSuccessToast(response.body().getMessage());
                        // Three separate keys hold the default address, its id as a string, and
                        // its zipcode. Each is overwritten on every successful change.
                        fastSave.saveString("com.zaltefen.wongalaundryuseruser_default_pick_address", addressLists.get(position).
                                getAddress());
                        fastSave.saveString("com.zaltefen.wongalaundryuseruser_default_pick_address_id",
                                String.valueOf(addressLists.get(position).
                                        getId()));
                        fastSave.saveString("com.zaltefen.wongalaundryuseruser_default_pick_zipcode",
                                addressLists.get(position).getZipcode());
                        // Same extras as a row tap, and the same result code 1.
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("type", "pickup");
                        returnIntent.putExtra("address", addressLists.get(position).
                                getAddress());
                        returnIntent.putExtra("address_id", "" + addressLists.get(position).
                                getId());
                        returnIntent.putExtra("zipcode", addressLists.get(position).getZipcode());
                        ((Activity) mContext).setResult(1, returnIntent);
                        ((Activity) mContext).finish();

                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    // Covers transport errors and failures to convert the response. The UI is left
                    // as it was, so the checkbox keeps its toggled state.
                    messageUtil.showErrorToast("Something went wrong");

                }
            });
        } else {
            Toast.makeText(mContext, "No Internet!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends only the address_id. The progress dialog is hidden in both callbacks, so every answer
     * or failure clears it.
     */
    public void deleteAddress(final String id) {
        VLogger.infoLog("-->GET ADDRESS BOOK<--");
        if (Utility.checkInternetConnection(mContext)) {
            messageUtil.showProgressDialog(mContext);
            Map<String, String> map = new HashMap<>();
            map.put("address_id", id);
            Call<SuccessResponse> call = RestClient.ApiClient.getApiInterfaceWithAthorization().removeAddress(map);
            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    messageUtil.hideProgressDialog();
                    // Only HTTP 200 reads the body. The error status checked here is "error", not
                    // the "fail" that setDefaultAddress checks. Codes other than 200 and 201 only
                    // hide the progress dialog.
                    if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showErrorToast(response.body().getMessage());
                        } else if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // Compares the String form of each id with the id sent. For example,
                            // id "12" matches an address whose getId gives 12. The break stops the
                            // for-each loop right after the removal, which would otherwise throw
                            // ConcurrentModificationException on the next step.
                            for (PickupAddressList address : addressLists) {
                                if (String.valueOf(address.getId()).equals(id)) {
                                    addressLists.remove(address);
                                    break;
                                }
                            }
                            // Runs just before finish, so the list is updated even though the
                            // screen is about to close.
                            notifyDataSetChanged();
                            messageUtil.showSuccessToast(response.body().getMessage());

                            ((Activity) mContext).setResult(1);
                            ((Activity) mContext).finish();

                        }
                    } else if (response.code() == 201) {
                        // A 201 answer calls Utility.doLogout instead of reading the body.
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
            // Shown instead of the request; the progress dialog is never opened on this path.
            Toast.makeText(mContext, "No Internet!!", Toast.LENGTH_SHORT).show();
        }
    }


}
