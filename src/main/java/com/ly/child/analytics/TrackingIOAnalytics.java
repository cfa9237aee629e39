/*
 * Only init and the one-string event are overridden, so every other analytics call sent to this
 * agent falls through to the empty base methods.
 */
package com.ly.child.analytics;

import android.app.Activity;
import android.content.Context;

import com.ly.child.BaseAnalyticsAgent;
import com.ly.core.utils.SysConfig;
import com.reyun.tracking.sdk.Tracking;

/**
 * Hands events to TrackingIO, started with the TrackingIO_APPKEY property and the channel.
 */
public class TrackingIOAnalytics extends BaseAnalyticsAgent {

    @Override
    protected void init(Activity activity) {
        // A missing property or channel arrives here as null.
        Tracking.initWithKeyAndChannelId(activity.getApplication(), SysConfig.getProperty("TrackingIO_APPKEY"), SysConfig.getChannelId());
    }

    @Override
    public void event(Context context, String event) {
        Tracking.setEvent(event);
    }
}
