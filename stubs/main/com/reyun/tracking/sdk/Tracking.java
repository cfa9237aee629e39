/*
 * Stand-in for the TrackingIO SDK, which no registry serves: it keeps none of TrackingIO's work and
 * logs each call under the tag "TrackingIO", so that a run shows what reached TrackingIO.
 */
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

public class Tracking {

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.i("TrackingIO", "init " + appKey + " " + channelId);
    }

    public static void setEvent(String eventName) {
        Log.i("TrackingIO", "setEvent " + eventName);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.i("TrackingIO", "setRegisterWithAccountID " + accountId);
    }
}
