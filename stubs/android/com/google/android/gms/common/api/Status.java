// Stand-in for com.google.android.gms.common.api.Status (Play services): the outcome of a call; the
// stand-in calls only succeed.
package com.google.android.gms.common.api;

public class Status {
}
