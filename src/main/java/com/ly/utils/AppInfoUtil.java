package com.ly.utils;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ly.core.nativ.JniSdkManager;

/**
 * The app properties: the application's meta-data. A number written in the manifest arrives as
 * an Integer, text as a String; both are read.
 */
public class AppInfoUtil {

    public static String getProperty(String key) {
        Application app = JniSdkManager.getApplication();
        try {
            // Fetched from the package manager on every call, with no cache.
            Bundle metaData = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // An Integer 100 becomes "100"; a float 1.5 becomes "1.5", which getPropertyInt
            // rejects, returning defValue.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getPropertyInt(String key, int defValue) {
        String value = getProperty(key);
        try {
            // Trimmed, so " 100 " gives 100.
            return value == null ? defValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
