/*
 * Holds the app's custom maps-receive permission name as a string constant.
 */
package com.zaltefen.wongalaundryuser;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.zaltefen.wongalaundryuser.permission.MAPS_RECEIVE";
    }
}
