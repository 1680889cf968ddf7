// Stand-in for com.google.android.gms.common.api.Api (Play services): names an API, with options of type O.
package com.google.android.gms.common.api;

public final class Api<O> {
}
