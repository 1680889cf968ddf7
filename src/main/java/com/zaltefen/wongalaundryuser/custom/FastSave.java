package com.zaltefen.wongalaundryuser.custom;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

/**
 * The app's persistent key/value store, kept in one SharedPreferences file. Objects and lists are
 * stored as JSON. init is called from the VPreferences constructor, which every BaseActivity runs
 * before its first getInstance().
 */
public class FastSave {

    private static FastSave instance;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private FastSave(Context context) {
        preferences = context.getSharedPreferences("fast_save", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new FastSave(context);
    }

    public static FastSave getInstance() {
        return instance;
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    // An absent key reads as "", so the value can go straight into a request map or header.
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void saveObject(String key, Object value) {
        saveString(key, gson.toJson(value));
    }

    // Null when nothing is stored under the key.
    public <T> T getObject(String key, Class<T> type) {
        return gson.fromJson(preferences.getString(key, null), type);
    }

    public <T> void saveObjectsList(String key, List<T> list) {
        saveString(key, gson.toJson(list));
    }

    // Removes everything stored for the logged-in user.
    public void clearSession() {
        preferences.edit().clear().apply();
    }
}
