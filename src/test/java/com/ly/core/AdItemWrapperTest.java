/*
 * Drives AdNetworkStub placements through load, show and network callbacks. It then compares the
 * lines logged under the Game tag, named after the JniAdManager calls with type, placement id and,
 * on failure, code and message, against the expected sequence. Later tests also check the
 * TrackingIO log, the AnalyticsManager counters and the reports the server received.
 */
package com.ly.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ly.child.ads.AdError;
import com.ly.core.ads.AdItemWrapper;
import com.ly.core.analytics.AnalyticsManager;
import com.ly.core.utils.SysConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Arrays;

import stubs.AdNetworkStub;

public class AdItemWrapperTest extends SdkTestBase {

    private void show(AdItemWrapper ad) {
        ad.loadAd(activity);
        ad.showAd(activity);
    }

    @Test
    public void placementLifecycleReachesGameOnce() {
        start();
        AdNetworkStub ad = new AdNetworkStub("video", "v1", 100);
        ad.loadAd(activity);
        ad.showAd(activity);
        // Only the load success is logged so far; the show success appears once the main looper is
        // idled on the next line.
        assertEquals(Arrays.asList("onLoadSuccess video v1"), logs("Game"));
        shadowOf(activity.getMainLooper()).idle();
        ad.onClicked();
        ad.onReward();
        ad.destroyAd();
        assertTrue(ad.isClosed());
        // A closed placement can load again, which logs a second load success.
        ad.loadAd(activity);
        assertEquals(Arrays.asList("onLoadSuccess video v1", "onShowSuccess video v1", "onClicked video v1",
                "onReward video v1", "onClose video v1", "onLoadSuccess video v1"), logs("Game"));
    }

    @Test
    public void requestsInTheWrongStateGoThroughOnLoadFail() {
        start();
        // load is overridden to do nothing, so the placement stays waiting until onLoadSuccess is
        // called by hand below.
        AdItemWrapper ad = new AdNetworkStub("banner", "b1", 0) {
            @Override
            protected void load(Context context) {
            }
        };
        // Showing before any load is reported through onLoadFail with code 3002; the repeated load
        // while the first is pending gives code 1001 and leaves the state load failed, and a late
        // network success still moves it to load success.
        ad.showAd(activity);
        ad.loadAd(activity);
        ad.loadAd(activity);
        assertTrue(ad.isLoadFail());
        ad.onLoadSuccess();
        assertTrue(ad.isLoadSuccess());
        assertEquals(Arrays.asList("onLoadFail banner b1 3002 广告未加载成功", "onLoadFail banner b1 1001 加载广告状态错误",
                "onLoadSuccess banner b1"), logs("Game"));
    }

    @Test
    public void errorWhileShowingIsShowFailure() {
        start();
        AdItemWrapper ad = new AdNetworkStub("interstitial", "i1", 0) {
            @Override
            protected void show(Context context) {
                // A failure reported while showing is expected to count as a show failure, logged
                // by onShowFailed with code 7; the placement can then load again.
                onLoadFail(new AdError(7, "no fill"));
            }
        };
        show(ad);
        assertTrue(ad.isShowFail());
        ad.loadAd(activity);
        assertEquals(Arrays.asList("onLoadSuccess interstitial i1", "onShowFailed interstitial i1 7 no fill",
                "onLoadSuccess interstitial i1"), logs("Game"));
    }

    @Test
    public void rewardAndCloseReportedOnce() {
        start();
        AdNetworkStub ad = new AdNetworkStub("video", "v1", 0);
        // Before any load, the second reward and the second close add nothing to the log; after a
        // new load and show, a reward is logged again. No show success appears, since the main
        // looper is never idled.
        ad.onReward();
        ad.onReward();
        ad.onClosed();
        ad.onClosed();
        show(ad);
        ad.onReward();
        assertEquals(Arrays.asList("onReward video v1", "onClose video v1", "onLoadSuccess video v1", "onReward video v1"), logs("Game"));
    }

    @Test
    public void videoShowConvertsThroughTrackingIO() {
        // With TrackingIO_revenueThreshold 0, TrackingIO_videoEcpmReport2 100 and
        // TrackingIO_videoInvalidNum2 0, the expected log has one event_10 per video, with a
        // registration under the tracking device id between them.
        properties("analytics", "TrackingIOAnalytics", "TrackingIO_revenueThreshold", 0, "TrackingIO_videoEcpmReport2", 100, "TrackingIO_videoInvalidNum2", 0);
        AnalyticsManager manager = start();
        show(new AdNetworkStub("video", "v1", 150));
        show(new AdNetworkStub("video", "v2", 150));

        String deviceId = SysConfig.getTrackingDeviceId();
        assertEquals(Arrays.asList("init tio-key ch1", "setEvent event_10", "setRegisterWithAccountID " + deviceId, "setEvent event_10"), logs("TrackingIO"));
        assertTrue(manager.isEnableTrackingIO());
        // Two videos at eCPM 150 each add up to 300, and a second start() still returns an LTV sum
        // of 300.
        assertEquals(300, manager.getTrackingIORevenue());
        assertEquals(300, start().getLTVSum());
    }

    @Test
    public void secondGroupGateEnablesTrackingIO() throws Exception {
        // With TrackingIO_videoInvalidNum2 at 2, the interstitial at eCPM 500 and the video at 50
        // leave isTrackingIOEcpmReport2 off; the first video at 150 turns it on, and only the next
        // video at 150 enables TrackingIO.
        properties("analytics", "TrackingIOAnalytics", "TrackingIO_revenueThreshold", 0, "TrackingIO_videoEcpmReport2", 100, "TrackingIO_videoInvalidNum2", 2);
        AnalyticsManager manager = start();
        show(new AdNetworkStub("interstitial", "i1", 500));
        show(new AdNetworkStub("video", "v1", 50));
        assertFalse(manager.isTrackingIOEcpmReport2());
        show(new AdNetworkStub("video", "v2", 150));
        assertTrue(manager.isTrackingIOEcpmReport2());
        assertFalse(manager.isEnableTrackingIO());
        show(new AdNetworkStub("video", "v3", 150));
        assertTrue(manager.isEnableTrackingIO());
        assertEquals(Arrays.asList("init tio-key ch1", "setEvent event_10", "setRegisterWithAccountID " + SysConfig.getTrackingDeviceId()), logs("TrackingIO"));
        assertEquals(150, manager.getLTVSum());
        // Four placements were shown, and the test waits for four reports.
        await(() -> server.reports.size() == 4);
    }

    @Test
    public void showReportIsUploaded() throws Exception {
        start();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        show(new AdNetworkStub("native", "n1", 90));
        show(new AdNetworkStub("video", "v1", 120));
        await(() -> !server.reports.isEmpty());

        JSONObject report = server.reports.get(0);
        assertEquals(5, report.getInt("ad_type"));
        assertEquals(120, report.getInt("ad_ecpm"));
        assertEquals("AdNetworkStub", report.getString("ad_source"));
        assertEquals("stub-app", report.getString("ad_source_appId"));
        assertEquals("v1", report.getString("ad_source_placementId"));
        assertEquals("android-1", report.getString("device_id"));
        assertEquals("app1 p1 ch1 tio-key android-1", report.getString("app_id") + " " + report.getString("project_id") + " "
                + report.getString("channel_id") + " " + report.getString("trackingIO_appkey") + " " + report.getString("trackingIO_deviceId"));
        // The two shows yield one report, the video one at ad type 5 and eCPM 120, not the native
        // placement.
        assertEquals(1, server.reports.size());
    }

    @Test
    public void deviceIdPrefersImeiWhenPermitted() {
        start();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        ShadowTelephonyManager telephony = shadowOf(activity.getSystemService(TelephonyManager.class));
        telephony.setImei("imei-1");
        // Without the permission getImei throws SecurityException, so SysConfig.getImei returns ""
        // and the strict id falls through to the Android ID.
        telephony.setReadPhoneStatePermission(false);
        assertEquals("android-1", SysConfig.getDeviceIdStrict());
        telephony.setReadPhoneStatePermission(true);
        assertEquals("imei-1", SysConfig.getDeviceIdStrict());
    }
}
