/*
 * Lists saved payment entries, each with a checkbox to choose it and a delete action. The chosen
 * entry is saved in FastSave under "selectedCard", and after a delete the remaining list is saved
 * under "cardList". selectedPos marks the checked row. autoCheck is set while binding checks a box
 * by code, so the listener skips notifyDataSetChanged during binding. When from is "card", the
 * stored selection is not used to pre-check a row.
 */
package com.zaltefen.wongalaundryuser.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.FastSave;
import com.zaltefen.wongalaundryuser.model.PaymentCards;

import java.util.List;

public class CardDetailsAdapter extends RecyclerView.Adapter<CardDetailsAdapter.ViewHolder> {

    List<PaymentCards> cardDetailList;
    private Context context;
    /**
     * -1 means no row is selected.
     */
    int selectedPos = -1;
    FastSave fastSave;
    /**
     * While true, the checkbox listener saves the selection but does not refresh the list.
     */
    Boolean autoCheck=false;
    String from="";

    public CardDetailsAdapter(Context context, List<PaymentCards> cardDetailsList,String from) {
        this.context = context;
        this.cardDetailList = cardDetailsList;
        fastSave = FastSave.getInstance();
        this.from = from;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.raw_cards, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Cash-on-delivery entries show their card number field as the name and leave the card
        // fields blank.
        if (cardDetailList.get(position).getCardType().equalsIgnoreCase("Cash On Delivery")){
            holder.txtName.setText(cardDetailList.get(position).getCardNumber());
            holder.txtCardNo.setText("");
            holder.txtCVV.setText("");
            holder.txtExpireDate.setText("");
        }
        else {
            String cardNumber=cardDetailList.get(position).getCardNumber();
            String lastFourDigits="";     //substring containing last 4 characters

            // Only the last four characters are shown, so "1234567890123456" becomes
            // "XXXX-XXXX-XXXX-3456". A value of four or fewer characters is shown whole.
            if (cardNumber.length() > 4)
            {
                lastFourDigits = cardNumber.substring(cardNumber.length() - 4);
            }
            else
            {
                lastFourDigits = cardNumber;
            }
            holder.txtCardNo.setText("XXXX-XXXX-XXXX-"+lastFourDigits);
            holder.txtName.setText(cardDetailList.get(position).getName());
            holder.txtCVV.setText("***");
            holder.txtExpireDate.setText(cardDetailList.get(position).getExpiryDate());
        }


        if(!from.equalsIgnoreCase("card")){
            if (fastSave.getObject("selectedCard",PaymentCards.class)!=null){
                PaymentCards selectedCard=fastSave.getObject("selectedCard",PaymentCards.class);
                // The stored selection is matched by card number string, and a match makes this
                // position the selected one.
                if (cardDetailList.get(position).getCardNumber().equalsIgnoreCase(selectedCard.getCardNumber())){
                    autoCheck=true;
                    selectedPos=position;


                }
                else {
                    holder.chDefault.setChecked(false);
                }
            }
        }


            holder.chDefault.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a change to checked saves anything. Unchecking just resets autoCheck.
                    if (buttonView.isChecked()) {
                        selectedPos = position;
                        fastSave.saveObject("selectedCard",cardDetailList.get(position));
                        // A user tap refreshes every row so the previously checked box is cleared,
                        // keeping a single selection.
                        if(!autoCheck){
                            notifyDataSetChanged();
                        }
                    }
                    autoCheck=false;
                }
            });

        holder.txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing an entry shifts later positions. If the removed row was selected, the
                // selection is cleared. If the selection came after it, it moves down by one, so
                // deleting row 1 while row 3 is selected leaves row 2 selected.
                cardDetailList.remove(position);
                if (selectedPos == position) {
                    selectedPos = -1;
                    fastSave.saveObject("selectedCard", null);
                } else if (selectedPos > position) {
                    selectedPos--;
                }
                // The shortened list is saved so the deletion lasts beyond this screen.
                fastSave.saveObjectsList("cardList",cardDetailList);
                notifyDataSetChanged();
            }
        });
        // The listener is attached before this runs, so checking the box here saves the selection,
        // and autoCheck stops the listener from refreshing the list in the middle of binding.
        if (selectedPos == position) {
            autoCheck=true;
            holder.chDefault.setChecked(true);
            autoCheck=false;
        } else {
            holder.chDefault.setChecked(false);
            autoCheck=false;
        }

    }


    @Override
    public int getItemCount() {
        return cardDetailList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtCardNo, txtName, txtExpireDate, txtCVV, txtDelete;
        CheckBox chDefault;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtCardNo = itemView.findViewById(R.id.txtCardNo);
            txtName = itemView.findViewById(R.id.txtName);
            txtExpireDate = itemView.findViewById(R.id.txtExpireDate);
            txtCVV = itemView.findViewById(R.id.txtCVV);
            txtDelete = itemView.findViewById(R.id.txtDelete);
            chDefault = itemView.findViewById(R.id.chDefault);
        }


    }
}
