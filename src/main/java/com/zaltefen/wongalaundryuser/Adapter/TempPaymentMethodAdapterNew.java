/*
 * Lists payment options. Row 0 is always cash on delivery and rows 1 to n are the saved cards, so
 * the card at index i sits at position i + 1. The cash row is shrunk to zero size unless the
 * static isAllowCash flag, set through setAllowCash, is true. Only one row is selected at a time,
 * held in selectedPos. Checking a row's box stores its position, reports "cod" or "card" (with the
 * card) to the selectPaymentType callback, and redraws so the other rows' boxes are unchecked.
 * Each card's brand icon comes from its number via CreditCard.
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

public class TempPaymentMethodAdapterNew extends RecyclerView.Adapter<TempPaymentMethodAdapterNew.ViewHolder> {
    private Context context;
    /**
     * Selected adapter position: -1 for none, 0 for cash, and above 0 for a card.
     */
    int selectedPos = -1;
    /**
     * True while bind restores a checked box, so the listener skips its redraw.
     */
    Boolean autoCheck=false;
    List<Datum> cardDetailList;
    FastSave fastSave;
    /**
     * Static, so it applies to every instance. It is read when row 0 is bound, so a change shows
     * only after that row is bound again.
     */
    public static boolean isAllowCash;
    String from = "";
    selectPaymentType selectPaymentType;

    public TempPaymentMethodAdapterNew(Context context, List<Datum> cardDetailList, String from, selectPaymentType selectPaymentType) {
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
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // A holder may come back for any row, so each bind starts from the full size.
        holder.rowView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.rowView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Row 0 has no card, and cardDetailList is read only for later rows.
        if (position == 0) {
            if(isAllowCash)
            {
                holder.rowView.setVisibility(View.VISIBLE);
            }else {
                // When cash is not allowed, the row is shrunk to zero by zero instead of being
                // removed. The row count and the position-to-card mapping stay the same.
                holder.rowView.getLayoutParams().height = 0;
                holder.rowView.getLayoutParams().width = 0;
            }
            holder.txtExtraPayment.setText("Cash On Delivery");
            holder.imgCard.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cash_on_delievery));
            holder.txtCardNo.setVisibility(View.GONE);
        } else {
            // Only the last four digits are shown, e.g. "4111111111111111" gives "1111". Numbers
            // of four characters or fewer are shown whole. A holder that showed the cash row gets
            // its number back and loses the cash label.
            holder.txtExtraPayment.setText("");
            holder.txtCardNo.setVisibility(View.VISIBLE);
            // position - 1 maps the row to its card; for example, row 3 shows the card at index 2.
            String maskedString = cardDetailList.get(position - 1).getCardNumber();
            if(maskedString.length() > 4){
                maskedString = maskedString.substring(maskedString.length() - 4);
            }
            holder.txtCardNo.setText("XXXX-XXXX-XXXX-"+maskedString);

            // The brand comes from the full card number. String.valueOf turns a null brand into
            // "null", which matches no name below and gets the unknown icon.
            CreditCard creditCard = new CreditCard(cardDetailList.get(position - 1).getCardNumber());
             String card_type = String.valueOf(creditCard.getBrand());
            Log.d("=======>",card_type);
            if (card_type != null) {
                if (card_type.equalsIgnoreCase("MASTERCARD")) {
                    holder.imgCard.setImageResource(R.drawable.ic_master_card);
                } else  if (card_type.equalsIgnoreCase("VISA")) {
                    holder.imgCard.setImageResource(R.drawable.ic_visa_card);
                }else if (card_type.equalsIgnoreCase("AMEX")){
                    holder.imgCard.setImageResource(R.drawable.ic_american_exp_card);
                }else if (card_type.equalsIgnoreCase("DINERS")){
                    holder.imgCard.setImageResource(R.drawable.ic_diners_card);
                }else if (card_type.equalsIgnoreCase("HIPERCARD")){
                    holder.imgCard.setImageResource(R.drawable.ic_card_hipercard);
                }else if (card_type.equalsIgnoreCase("ELO")){
                    // ELO uses the same generic icon as unrecognized brands.
                    holder.imgCard.setImageResource(R.drawable.ic_card_unknown);
                }else if (card_type.equalsIgnoreCase("HIPER")){
                    holder.imgCard.setImageResource(R.drawable.ic_card_hiper);
                } else{
                    holder.imgCard.setImageResource(R.drawable.ic_card_unknown);
                }
            }
        }

        // The listener is attached before the setChecked calls below, so restoring a checked state
        // during bind also reports the selection. autoCheck keeps that report from redrawing the
        // list from inside this bind.
        holder.chb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking only resets autoCheck, and only a check changes the selection.
                if (buttonView.isChecked()) {

                    selectedPos = position;


                    // Cash reports a null card, and card rows pass the card at position - 1.
                    selectPaymentType.selectPaymentType(position == 0 ? "cod" : "card", position == 0 ? null : cardDetailList.get(position - 1));

                    if (!autoCheck) {
                        // The redraw rebinds every row, which unchecks the previously selected box
                        // because its position no longer equals selectedPos.
                        notifyDataSetChanged();
                    }
                }
                autoCheck = false;
            }
        });
        // Every bind sets the box explicitly, since a recycled holder may still carry another
        // row's check state.
        if (selectedPos == position) {
            autoCheck = true;
            holder.chb.setChecked(true);
            autoCheck = false;
        }
        else {
            // Unchecking fires the listener too, but with isChecked false it changes no selection.
            holder.chb.setChecked(false);
            autoCheck = false;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for cash on delivery, so an empty card list still shows one row.
        return cardDetailList.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtCardNo, txtExtraPayment;
        ImageView imgCard;
        CheckBox chb;
        RelativeLayout rowView;

        public ViewHolder(View view) {
            super(view);
            txtCardNo = (TextView) view.findViewById(R.id.txtCardNo);
            txtExtraPayment = (TextView) view.findViewById(R.id.txtCardType);
            imgCard = (ImageView) view.findViewById(R.id.imgCard);
            chb = (CheckBox) view.findViewById(R.id.chb);
            rowView = (RelativeLayout) view.findViewById(R.id.rowView);
        }
    }

    /**
     * Sets the static flag shared by all instances of this adapter.
     */
    public static void setAllowCash(boolean allowCash) {
        isAllowCash = allowCash;
    }
}
