/*
 * Shows a payment choice list whose first row is cash on delivery, followed by one row per saved
 * card with a masked number and a brand icon. The cash row is always counted and only collapsed
 * when the static isAllowCash flag is off, so card i is drawn at position i + 1. Checking a row
 * records it as the single selection, reports it to the selectPaymentType callback as cod or as
 * card with that card's data, and redraws the list so other rows clear. The selection lives only
 * in selectedPos and starts empty each time the adapter is built.
 */
package com.zaltefen.wongalaundryuser.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.moip.validators.CreditCard;

import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.FastSave;
import com.zaltefen.wongalaundryuser.interfaces.selectPaymentType;
import com.zaltefen.wongalaundryuser.model.CardListModel.Datum;

import java.util.List;

public class PaymentMethodAdapterNew extends RecyclerView.Adapter<PaymentMethodAdapterNew.ViewHolder> {

    private Context context;
    List<Datum> cardDetailList;
    /**
     * -1 until a row is checked; 0 means cash, and any other value is a card position shifted by
     * one.
     */
    int selectedPos = -1;
    Boolean autoCheck = false;
    String from = "";

    FastSave fastSave;
    /**
     * Receives every selection, including repeats fired when a bind checks the selected row again
     * in a recycled, unchecked holder.
     */
    selectPaymentType selectPaymentType;

    public PaymentMethodAdapterNew(Context context, List<Datum> cardDetailList, String from, selectPaymentType selectPaymentType) {
        this.context = context;
        this.cardDetailList = cardDetailList;
        fastSave = FastSave.getInstance();
        this.selectPaymentType = selectPaymentType;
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

        // When cash is not allowed, row 0 still exists but is collapsed to zero size, so the card
        // positions keep their offset of one. A holder may come back for any row, so each bind
        // starts from the full size.
        holder.rowView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.rowView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (position == 0) {
            // When cash is off the row keeps its visibility and is taken out of view by the zero
            // size below.
            if (isAllowCash)
                holder.rowView.setVisibility(View.VISIBLE);
            else {
                holder.rowView.getLayoutParams().height = 0;
                holder.rowView.getLayoutParams().width = 0;
            }
            // The cash row's label, icon and hidden number field are set whether or not the row is
            // shown.
            holder.txtExtraPayment.setText("Cash On Delivery");
            holder.imgCard.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cash_on_delievery));
            holder.txtCardNo.setVisibility(View.GONE);
        } else {
            // Shifted by one for the cash row. A holder that showed the cash row gets its number
            // back and loses the cash label.
            holder.txtExtraPayment.setText("");
            holder.txtCardNo.setVisibility(View.VISIBLE);
            String cardNumber = cardDetailList.get(position - 1).getCardNumber();
            // Keeps only the last four characters, and a number of four or fewer is shown whole.
            // Example: a 16-digit number ending 5678 shows as XXXX-XXXX-XXXX-5678, and 123 as
            // XXXX-XXXX-XXXX-123.
            String lastFour = cardNumber.length() > 4 ? cardNumber.substring(cardNumber.length() - 4) : cardNumber;

            holder.txtCardNo.setText("XXXX-XXXX-XXXX-"+ lastFour);

            // The brand is derived from the number itself through the moip CreditCard validator,
            // not from a stored type; its name is matched case-insensitively, and any name not
            // listed gets the generic card icon.
            CreditCard card = new CreditCard(cardDetailList.get(position-1).getCardNumber());
            String brand = String.valueOf(card.getBrand());
            Log.d("=======>", brand);
            if (brand != null) {
                if (brand.equalsIgnoreCase("MASTERCARD")) {

                    holder.imgCard.setImageResource(R.drawable.ic_master_card);
                } else if (brand.equalsIgnoreCase("VISA")) {
                    holder.imgCard.setImageResource(R.drawable.ic_visa_card);
                } else if (brand.equalsIgnoreCase("AMEX")) {
                    holder.imgCard.setImageResource(R.drawable.ic_american_exp_card);
                } else if (brand.equalsIgnoreCase("DINERS")) {
                    holder.imgCard.setImageResource(R.drawable.ic_diners_card);
                } else if (brand.equalsIgnoreCase("HIPERCARD")) {
                    holder.imgCard.setImageResource(R.drawable.ic_card_hipercard);
                } else if (brand.equalsIgnoreCase("ELO")) {
                    holder.imgCard.setImageResource(R.drawable.ic_card_unknown);
                } else if (brand.equalsIgnoreCase("HIPER")) {
                    holder.imgCard.setImageResource(R.drawable.ic_card_hiper);
                } else {
                    holder.imgCard.setImageResource(R.drawable.ic_card_unknown);
                }
            }
        }


        // Attached before setChecked below for the same reason as in PaymentMethodAdapter:
        // recycled holders must fire this position's listener. A recycled holder that was unchecked
        // fires it for the selected row; autoCheck then keeps it from redrawing the list from inside
        // this bind.
        holder.chb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (compoundButton.isChecked()) {
                    selectedPos = position;
                    // Row 0 reports cod with no card, and any other row reports card with the
                    // entry at position - 1. Example: checking position 2 passes
                    // cardDetailList.get(1).
                    selectPaymentType.selectPaymentType(position == 0 ? "cod" : "card", position == 0 ? null : cardDetailList.get(position - 1));
                    if (!autoCheck) {
                        notifyDataSetChanged();
                    }
                }
                autoCheck = false;
            }

        });

        // autoCheck is raised only around the check the bind itself makes, and cleared after since
        // the listener does not run when the box is already checked.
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
        // One extra row for cash, counted even when cash is off, so an empty card list still gives
        // a count of 1.
        return cardDetailList.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtCardNo, txtExtraPayment;
        ImageView imgCard;
        CheckBox chb;
        RelativeLayout rowView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtCardNo = itemView.findViewById(R.id.txtCardNo);
            txtExtraPayment = itemView.findViewById(R.id.txtCardType);
            imgCard = itemView.findViewById(R.id.imgCard);
            chb = itemView.findViewById(R.id.chb);
            // The row container whose layout size the bind changes to collapse the cash row.
            rowView = itemView.findViewById(R.id.rowView);
        }
    }

    /**
     * Static, so one value is shared by every instance; a change affects only rows bound after it,
     * so shown rows need a redraw to reflect it.
     */
    public static boolean isAllowCash = false;

    public static void setAllowCash(boolean allowCash) {
        isAllowCash = allowCash;
    }

}
