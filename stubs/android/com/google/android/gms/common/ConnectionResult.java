// Stand-in for com.google.android.gms.common.ConnectionResult (Play services): the type of a failed
// connection. The stand-in GoogleApiClient never connects, so none is ever made.
package com.google.android.gms.common;

public class ConnectionResult {
}
