/*
 * Drives the whole SDK once under Robolectric. The app's meta-data goes into the shadow package
 * info, SdkManager.init starts analytics from it, and a few analytics calls and one video
 * placement's load, show, reward and close follow. It then prints the lines logged under three
 * tags and what ServerStub collected. Work posted to the main looper runs only when
 * runMainThreadUntil idles it, so each wait sits between a step and the check that needs its
 * result.
 */
package com.ly.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.ly.core.SdkManager;
import com.ly.core.analytics.AnalyticsManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import stubs.AdNetworkStub;
import stubs.ServerStub;

/**
 * The game's part, under Robolectric: it gives the app its properties, starts the SDK, sends a few
 * analytics calls, loads and shows a video ad, and prints what the stand-ins received.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle properties = new Bundle();
        properties.putString("AppId", "demo-app");
        properties.putString("ProjectId", "demo-project");
        properties.putString("ChannelId", "demo-channel");
        properties.putString("TrackingIO_APPKEY", "demo-tracking-key");
        properties.putString("UMeng_APPKEY", "demo-umeng-key");
        properties.putString("analytics", "TrackingIOAnalytics,UMengAnalytics");
        // The meta-data must be in place before init, because every property is read from the
        // application's meta-data; the analytics value lists agent class names, comma-separated.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = properties;
        ServerStub server = new ServerStub("demo-project", new JSONObject().put("ipuNum", 0));

        SdkManager.getInstance().init(activity);
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        runMainThreadUntil(analytics::isEnableTrackingIO);
        analytics.event(activity, "tutorial_done");
        analytics.pay(activity, 6, 60.0, "shop");
        analytics.startLevel(activity, "1-1");

        AdNetworkStub ad = new AdNetworkStub("video", "demo-video", 120);
        ad.loadAd(activity);
        ad.showAd(activity);
        ad.onReward();
        ad.destroyAd();
        // reports.get(0) below would throw if this wait ended with nothing received.
        runMainThreadUntil(() -> !server.reports.isEmpty());
        server.stop();

        for (String tag : new String[]{"Game", "TrackingIO", "UMeng"}) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                System.out.println(tag + " received: " + item.msg);
            }
        }
        System.out.println("ipu_ecpm received projectId: " + server.projectRequests);
        System.out.println("show_upload received: " + server.reports.get(0).toString(2));
    }

    private static void runMainThreadUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; if the condition never turns true the
        // loop just ends and the method returns without failing.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Idling runs the tasks already posted to the main looper, such as HTTP callbacks; the
            // sleep gives background threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
