package com.zaltefen.wongalaundryuser.interfaces;

public interface tryAgain {

    /**
     * Retries the action that retryCode names, the code the NoInternetDialog was made with.
     */
    public void tryAgain(int retryCode);


}
