package com.zaltefen.wongalaundryuser.custom.IncDecView;

/**
 * Told about each tap on an IncDecView, with the count it now shows.
 */
public interface CounterListener {

    void onIncClick(String qty);

    void onDecClick(String qty);
}
