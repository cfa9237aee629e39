/*
 * Fetches the preferences file anew on every call through JniSdkManager, so SdkManager.init must
 * have run first. Getters return defValue when the key is absent; reading a key stored under
 * another type throws ClassCastException.
 */
package com.ly.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ly.core.nativ.JniSdkManager;

/**
 * Values kept across starts, in one SharedPreferences file of the application.
 */
public class LocalStorageUtil {

    private static SharedPreferences getPreferences() {
        // MODE_PRIVATE keeps the file readable only by this app.
        return JniSdkManager.getApplication().getSharedPreferences("ly_local_storage", Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return getPreferences().contains(key);
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // it sees the new value.
        getPreferences().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static void setLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
