package com.zaltefen.wongalaundryuser.utills;

/**
 * Keys and settings. The settings are system properties, read on every call:
 * laundry.server (e.g. "http://127.0.0.1:8080/") is the host of both the backend and the Places API,
 * laundry.places_key and laundry.charge_key are the keys sent to them (empty when not set).
 */
public class Constant {

    public static final String DEVICE_TOKEN = "com.zaltefen.wongalaundryuserdevice_token";

    public static String getBaseUrl() {
        String server = System.getProperty("laundry.server");
        return server == null ? "https://backend.example/api/" : server + "api/";
    }

    public static String getPlacesUrl() {
        String server = System.getProperty("laundry.server");
        return server == null ? "https://maps.googleapis.com/maps/api/" : server + "maps/api/";
    }

    public static String getPlacesKey() {
        return System.getProperty("laundry.places_key", "");
    }

    public static String getChargeKey() {
        return System.getProperty("laundry.charge_key", "");
    }
}
