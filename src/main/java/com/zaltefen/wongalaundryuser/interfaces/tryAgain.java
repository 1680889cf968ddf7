package com.zaltefen.wongalaundryuser.interfaces;

public interface tryAgain {

    /**
     * Retries an action, handing back the selectedAddress value to reuse.
     */
    public void tryAgain(int selectedAddress);


}
