/*
 * Renders saved payment cards in a RecyclerView, masking all but the last four digits and showing
 * the CVV as asterisks, and lets the user mark a default card or delete one. Both actions post the
 * card id to the authorized API through Retrofit and, when the server replies with a "success"
 * status, call back through the refreshCardList interface so the owner reloads the list and the
 * adapter is rebound. An HTTP 201 reply logs the user out in both calls. The context passed in
 * must be an Activity, because the constructor casts it for MessageUtil.
 */
package com.zaltefen.wongalaundryuser.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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
import com.zaltefen.wongalaundryuser.interfaces.refreshCardList;
import com.zaltefen.wongalaundryuser.model.CardListModel.Datum;
import com.zaltefen.wongalaundryuser.model.SuccessResponse;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.utills.MessageUtil;
import com.zaltefen.wongalaundryuser.utills.Utility;
import com.zaltefen.wongalaundryuser.utills.VLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardDetailsAdapterNew extends RecyclerView.Adapter<CardDetailsAdapterNew.ViewHolder> {
    private Context mContext;
    List<Datum> cardDetailList;
    int selectedPos = -1;
    Boolean autoCheck= false;
    FastSave fastSave;
    String from ="";
    MessageUtil messageUtil;
    /**
     * Callback owned by the screen that holds the list, invoked after a successful set-default or
     * delete so the card list is fetched again.
     */
    refreshCardList refreshCardList;

    public CardDetailsAdapterNew(Context context, List<Datum> cardDetailList, String from,refreshCardList refreshCardList) {
        this.mContext = context;
        this.cardDetailList = cardDetailList;
        this.fastSave = FastSave.getInstance();
        this.from = from;
        this.refreshCardList = refreshCardList;
        // The cast throws ClassCastException if the adapter is built with a Context that is not an
        // Activity.
        this.messageUtil=new MessageUtil((Activity)mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.raw_cards, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Keeps only the last four characters for display, e.g. "4111111111111111" becomes "1111"
        // and is shown as XXXX-XXXX-XXXX-1111, while a number of four or fewer characters is shown
        // whole.
        String card_no = cardDetailList.get(position).getCardNumber();
        if (card_no.length() > 4) {
            card_no = card_no.substring(card_no.length() - 4);
        }

        holder.txtCardNo.setText("XXXX-XXXX-XXXX-" + card_no);
        holder.txtName.setText(cardDetailList.get(position).getCardHolderName());
        holder.txtCVV.setText("***");
        holder.txtExpireDate.setText(cardDetailList.get(position).getCardExpiryMonth()+"/"+cardDetailList.get(position).getCardExpiryYear());

        // Detach the listener of a recycled holder so setChecked does not fire it
        holder.chDefault.setOnCheckedChangeListener(null);
        // Only a default status of "1" (compared ignoring case) checks the box; every other value
        // unchecks it, and both branches are needed so a recycled holder does not keep the
        // previous card's state.
        if(cardDetailList.get(position).getDefaultStatus().equalsIgnoreCase("1"))
        {
            holder.chDefault.setChecked(true);
        }
        else
        {
            holder.chDefault.setChecked(false);
        }

        // Any change, whether checking or unchecking, sends this row's card id to setDefaultCard;
        // the new checked state itself is not sent, so the boxes are redrawn from the server's
        // data when the refresh callback reloads the list.
        holder.chDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setDefaultCard(String.valueOf(cardDetailList.get(position).getId()));
            }
        });

        holder.txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation dialog that cannot be closed by touching outside it, so only the
                // Cancel or OK buttons dismiss it.
                final MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                        .customView(R.layout.dialog_confirm, true)
                        .canceledOnTouchOutside(false)
                        .show();
                CustomTextView txtMessage = (CustomTextView) dialog.getCustomView().findViewById(R.id.txtMessage);
                CustomBoldTextView txtCancel = (CustomBoldTextView) dialog.getCustomView().findViewById(R.id.txtCancel);
                CustomBoldTextView txtOk = (CustomBoldTextView) dialog.getCustomView().findViewById(R.id.txtOk1);
                txtMessage.setText("Are you sure you want to delete this card?");
                txtCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                txtOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The dialog is dismissed before the request starts, and deleteCard then
                        // shows its own progress dialog.
                        deleteCard(String.valueOf(cardDetailList.get(position).getId()),position);
                    }
                });

            }
        });
    }

    /**
     * Posts card_id without a progress dialog; with no connection it shows a toast and makes no
     * request.
     */
    public void setDefaultCard(String card_id) {
        VLogger.infoLog("-->GET ADDRESS BOOK<--");
        if (Utility.checkInternetConnection(mContext)) {
            Map<String, String> map = new HashMap<>();
            map.put("card_id", card_id);
            Call<SuccessResponse> call = RestClient.ApiClient.getApiInterfaceWithAthorization().setDefaultCard(map);
            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    // On HTTP 200, a "fail" status shows the server message as an error, a
                    // "success" status shows it as a success and triggers the list refresh; any
                    // other status gives no feedback.
                    if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("fail")) {
                            messageUtil.showErrorToast(response.body().getMessage());
                        } else if (response.body().getStatus().equalsIgnoreCase("success")) {
                            messageUtil.showSuccessToast(response.body().getMessage());

                            refreshCardList.refreshCardList();
                        }

                    }
                    // Checked separately from 200; an HTTP 201 reply logs the user out instead of
                    // reading the body.
                    if (response.code() == 201) {
                        Utility.doLogout(mContext);
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    messageUtil.showErrorToast("Something went wrong");
                }
            });
        } else {
            Toast.makeText(mContext, "No Internet!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Differs from setDefaultCard in three ways: it shows a progress dialog while the request
     * runs, it treats "error" rather than "fail" as the failure status, and it refreshes on
     * success without a toast.
     */
    public void deleteCard(String card_id,int position) {
        VLogger.infoLog("-->GET ADDRESS BOOK<--");
        if (Utility.checkInternetConnection(mContext)) {
            // The dialog opened here is hidden at the start of both onResponse and onFailure; a
            // path that skipped hideProgressDialog would leave it on screen.
            messageUtil.showProgressDialog(mContext);
            Map<String, String> map = new HashMap<>();
            map.put("card_id", card_id);
            Call<SuccessResponse> call = RestClient.ApiClient.getApiInterfaceWithAthorization().deleteCard(map);
            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    messageUtil.hideProgressDialog();
                    if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showErrorToast(response.body().getMessage());
                        } else if (response.body().getStatus().equalsIgnoreCase("success")) {

                            refreshCardList.refreshCardList();
                        }

                    }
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

    @Override
    public int getItemCount() {
        return cardDetailList.size();
    }

    /**
     * Holds the views of one raw_cards row, looked up once when the holder is created so binding
     * does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox chDefault;
        TextView txtName;
        TextView txtCVV;
        TextView txtDelete;
        TextView txtCardNo;
        TextView txtExpireDate;
        public ViewHolder(View itemView) {
            super(itemView);
            txtCardNo=itemView.findViewById(R.id.txtCardNo);
            txtName=itemView.findViewById(R.id.txtName);
            txtExpireDate=itemView.findViewById(R.id.txtExpireDate);
            txtCVV=itemView.findViewById(R.id.txtCVV);
            txtDelete=itemView.findViewById(R.id.txtDelete);
            chDefault=itemView.findViewById(R.id.chDefault);
        }
    }
}
