/*
 * Keeps one lazily created instance holding the main activity, set by init, and the current
 * activity, updated from application lifecycle callbacks. Both are null until init runs, and
 * JniSdkManager reads the application through the main activity, so properties, storage and device
 * ids all need init first.
 */
package com.ly.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ly.core.analytics.AnalyticsManager;

/**
 * The SDK's start. The game's main activity calls init; the current activity is the last one
 * resumed.
 */
public class SdkManager {

    private static SdkManager mInstance = null;

    private Activity mMainActivity;
    private Activity mCurrentActivity;

    public static SdkManager getInstance() {
        if (mInstance == null) {
            mInstance = new SdkManager();
        }
        return mInstance;
    }

    public void init(Activity activity) {
        mMainActivity = activity;
        mCurrentActivity = activity;
        // Every call to init registers one more callback on the application.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                // Only resumes are tracked; pausing or destroying an activity leaves it current
                // until another one resumes.
                mCurrentActivity = resumed;
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity a) {}

            @Override
            public void onActivityPaused(Activity a) {}

            @Override
            public void onActivityStopped(Activity a) {}

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity a) {}
        });
        // Runs last, because the analytics agents read their properties through JniSdkManager,
        // which needs mMainActivity set above.
        AnalyticsManager.getInstance().init(activity);
    }

    public Activity getMainActivity() {
        return mMainActivity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }
}
