// Stand-in for com.google.android.gms.common.api.PendingResult (Play services). The result is known
// at once, so the callback gets it at once.
package com.google.android.gms.common.api;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
