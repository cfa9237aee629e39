package com.ly.core.nativ;

import android.app.Application;

import com.ly.core.SdkManager;

public class JniSdkManager {

    /**
     * The application of the main activity that started the SDK.
     */
    public static Application getApplication() {
        // NullPointerException before SdkManager.init, while the main activity is still null.
        return SdkManager.getInstance().getMainActivity().getApplication();
    }
}
