/*
 * Callback that passes a payThro string together with the selected CardListModel.Datum card.
 */
package com.zaltefen.wongalaundryuser.interfaces;

import com.zaltefen.wongalaundryuser.model.CardListModel.Datum;

public interface selectPaymentType {

    void selectPaymentType(String payThro, Datum selectedCard);
}
