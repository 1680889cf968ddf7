/*
 * Shows saved payment entries as rows with a type icon and a checkbox, and keeps one of them
 * selected. Checking a row records its position, stores that entry in FastSave under selectedCard
 * and redraws the list so every other checkbox clears. Unless from is card, each bind also
 * compares the row's number with the stored entry, so the earlier choice is checked again when the
 * list opens. The autoCheck flag ties bind and listener together so that restoring a check inside
 * a bind does not trigger a redraw.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.FastSave;
import com.zaltefen.wongalaundryuser.model.PaymentCards;

import java.util.List;

public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.ViewHolder> {

    private Context context;
    List<PaymentCards> cardDetailList;
    /**
     * Position of the checked row, -1 while none is; only the listener and the restore step set
     * it.
     */
    int selectedPos = -1;
    /**
     * Set while the selection is being restored during bind. The checkbox listener then skips
     * notifyDataSetChanged, which would otherwise rebind every row from inside a bind.
     */
    Boolean autoCheck = false;
    /**
     * Any value other than card, in any case, turns on restoring the stored selection during bind.
     */
    String from = "";

    FastSave fastSave;

    public PaymentMethodAdapter(Context context, List<PaymentCards> cardDetailList, String from) {
        this.context = context;
        this.cardDetailList = cardDetailList;
        fastSave = FastSave.getInstance();
        this.from = from;

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.raw_payment_method, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.txtCardNo.setText(cardDetailList.get(position).getCardNumber());

        // Picks the icon by matching the type text case-insensitively against the names below.
        if (cardDetailList.get(position).getCardType().equalsIgnoreCase("Visa")) {

            holder.imgCard.setImageResource(R.drawable.ic_visa_card);
        } else if (cardDetailList.get(position).getCardType().equalsIgnoreCase("MasterCard")) {

            holder.imgCard.setImageResource(R.drawable.ic_master_card);
        } else if (cardDetailList.get(position).getCardType().equalsIgnoreCase("American Expresss")) {

            holder.imgCard.setImageResource(R.drawable.ic_american_exp_card);
        } else if (cardDetailList.get(position).getCardType().equalsIgnoreCase("Dine Club")) {

            holder.imgCard.setImageResource(R.drawable.ic_diners_card);
        } else if (cardDetailList.get(position).getCardType().equalsIgnoreCase("Discover")) {

            holder.imgCard.setImageResource(R.drawable.ic_discover_card);
        } else if (cardDetailList.get(position).getCardType().equalsIgnoreCase("JCB")) {
            holder.imgCard.setImageResource(R.drawable.ic_jcb_card);

        } else if (cardDetailList.get(position).getCardType().equalsIgnoreCase("Card On Delivery")) {
            holder.imgCard.setImageResource(R.drawable.ic_crd_on_delivery);
        } else if (cardDetailList.get(position).getCardType().equalsIgnoreCase("Cash On Delivery")) {

            holder.imgCard.setImageResource(R.drawable.ic_cash_on_delievery);
        }

        // Cash on delivery shows its label in the type field and hides the number field. Other
        // rows clear the label a recycled cash holder may still show.
        if (cardDetailList.get(position).getCardType().equalsIgnoreCase("Cash On Delivery")) {

            // For cash the number field's text serves as the label.
            holder.txtExtraPayment.setText(cardDetailList.get(position).getCardNumber());
            holder.txtCardNo.setVisibility(View.GONE);

        } else {

            holder.txtCardNo.setText(cardDetailList.get(position).getCardNumber());
            holder.txtCardNo.setVisibility(View.VISIBLE);
            holder.txtExtraPayment.setText("");

        }

        if (!from.equalsIgnoreCase("card")) {

            if (fastSave.getObject("selectedCard", PaymentCards.class) != null) {

                PaymentCards paymentCards = fastSave.getObject("selectedCard", PaymentCards.class);

                // A match marks this row as selected before the check step below, with autoCheck
                // raised. Example: if the stored number equals row 2's in a list of 3, selectedPos
                // becomes 2 and only that row ends checked.
                if (cardDetailList.get(position).getCardNumber().equalsIgnoreCase(paymentCards.getCardNumber())) {
                    autoCheck = true;
                    selectedPos = position;
                } else {
                    holder.chb.setChecked(false);
                }
            }
        }


        // Set before setChecked below so that a check made during this bind goes to this
        // position's listener rather than the one left from the holder's previous row.
        holder.chb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Only a check acts; an uncheck, as the redraw makes for every other row, just
                // resets autoCheck.
                if (compoundButton.isChecked()) {
                    selectedPos = position;
                    fastSave.saveObject("selectedCard", cardDetailList.get(position));
                    if (!autoCheck) {
                        // A user tap redraws all rows so each is unchecked except the one at
                        // selectedPos.
                        notifyDataSetChanged();
                    }
                }
                autoCheck = false;
            }

        });

        // The flag is raised around setChecked(true): if the holder was unchecked the listener
        // fires, saves the entry again and skips the redraw. It is cleared after, since the
        // listener does not run when the box was already checked.
        if (selectedPos == position) {
            autoCheck = true;
            holder.chb.setChecked(true);
            autoCheck = false;
        } else {
            holder.chb.setChecked(false);
            autoCheck = false;
        }

    }

    @Override
    public int getItemCount() {
        // One row per entry, so an empty list shows no rows.
        return cardDetailList.size();
    }

    /**
     * Looks up the row's views once; txtExtraPayment is the view with id txtCardType.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtCardNo, txtExtraPayment;
        ImageView imgCard;
        CheckBox chb;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtCardNo = itemView.findViewById(R.id.txtCardNo);
            txtExtraPayment = itemView.findViewById(R.id.txtCardType);
            imgCard = itemView.findViewById(R.id.imgCard);
            chb = itemView.findViewById(R.id.chb);
        }
    }
}
