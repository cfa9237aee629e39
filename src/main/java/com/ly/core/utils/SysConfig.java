/*
 * Reads app properties from the application's meta-data through AppInfoUtil, and device
 * identifiers from system services; both go through JniSdkManager, so SdkManager.init must run
 * first. A missing property comes back as null, not "". getDeviceIdStrict picks the first usable
 * identifier, and getTrackingDeviceId adds a stored random fallback, so a device with no
 * identifier keeps one id across starts.
 */
package com.ly.core.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ly.core.nativ.JniSdkManager;
import com.ly.utils.AppInfoUtil;

import java.util.UUID;

/**
 * The app properties and the device's identifiers.
 */
public class SysConfig {

    public static String getProperty(String key) {
        return AppInfoUtil.getProperty(key);
    }

    /**
     * Returns defValue when the entry is missing or not an integer; surrounding spaces are
     * trimmed, so " 42 " gives 42 and "abc" gives defValue.
     */
    public static int getPropertyInt(String key, int defValue) {
        return AppInfoUtil.getPropertyInt(key, defValue);
    }

    public static String getAppid() {
        return getProperty("AppId");
    }

    public static String getProjectId() {
        return getProperty("ProjectId");
    }

    public static String getChannelId() {
        return getProperty("ChannelId");
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(JniSdkManager.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * "" without the READ_PHONE_STATE permission, as for getMeid.
     */
    public static String getImei() {
        try {
            String imei = getTelephonyManager().getImei();
            // Null is mapped to "" so getDeviceIdStrict can move on to the next source.
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getMeid() {
        try {
            String meid = getTelephonyManager().getMeid();
            return meid == null ? "" : meid;
        } catch (SecurityException e) {
            return "";
        }
    }

    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) JniSdkManager.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getWifiMac() {
        WifiManager wifiManager = (WifiManager) JniSdkManager.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        // Only a null WifiInfo becomes ""; the address itself is returned as the system gives it.
        return info == null ? "" : info.getMacAddress();
    }

    /**
     * No OAID provider is in the project.
     */
    public static String getOAID() {
        return "";
    }

    /**
     * The first of IMEI, MEID, OAID and Android ID that is not empty, else "".
     */
    public static String getDeviceIdStrict() {
        // All four lookups run before the loop, even when the IMEI is found. For example, without
        // READ_PHONE_STATE the IMEI and MEID are "", OAID is always "", and an Android ID of
        // "android-1" is returned.
        for (String id : new String[]{getImei(), getMeid(), getOAID(), getAndroidId()}) {
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        }
        return "";
    }

    /**
     * The strict device id, else a UUID made once and kept in local storage.
     */
    public static String getTrackingDeviceId() {
        String deviceId = getDeviceIdStrict();
        if (TextUtils.isEmpty(deviceId)) {
            // A null default tells an absent key apart from a stored value.
            deviceId = LocalStorageUtil.getString("TrackingIO_deviceId", null);
            // The UUID is made and stored only once, then reused on later starts; a strict id that
            // becomes available later still takes precedence.
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                LocalStorageUtil.setString("TrackingIO_deviceId", deviceId);
            }
        }
        return deviceId;
    }
}
