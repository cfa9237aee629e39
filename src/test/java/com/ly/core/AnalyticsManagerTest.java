package com.ly.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.ly.core.analytics.AnalyticsManager;
import com.ly.core.utils.LocalStorageUtil;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

public class AnalyticsManagerTest extends SdkTestBase {

    @Test
    public void startKeepsActivationTimeSamplingAndLimits() {
        // TrackingPercent 0 leaves this launch unsampled. The eCPM limit is given as the text "50"
        // but reads back as the int 50. The revenue threshold 7 goes in as a manifest number.
        properties("TrackingPercent", 0, "TrackingIO_videoEcpmReport", "50", "TrackingIO_revenueThreshold", 7);
        AnalyticsManager first = start();
        assertFalse(first.isTracking());
        assertEquals(50, first.getTrackingIOVideoEcpmReport());
        assertEquals(7, first.getTrackingIORevenueThreshold());

        // Raising TrackingPercent to 100 on the next launch does not resample. The activation time
        // and the unsampled state from the first start are both kept.
        properties("TrackingPercent", 100);
        AnalyticsManager second = start();
        assertEquals(first.getActivateTime(), second.getActivateTime());
        assertFalse(second.isTracking());
    }

    @Test
    public void propertyLimitOverStoredLimit() {
        properties("TrackingIO_videoEcpmReport", 50);
        start();
        // These values are written to storage between launches. Only the eCPM limit also has a
        // manifest property, so after the restart the property 50 beats the stored 80, while the
        // stored invalid count 3 is used as is.
        LocalStorageUtil.setInt("TrackingIO_videoEcpmReport", 80);
        LocalStorageUtil.setInt("TrackingIO_videoInvalidNum", 3);
        AnalyticsManager manager = start();
        assertEquals(50, manager.getTrackingIOVideoEcpmReport());
        assertEquals(3, manager.getTrackingIOVideoInvalidNum());
    }

    @Test
    public void serverControlValuesAreStored() throws Exception {
        // The server data keys map to getters as follows: ecpmNum to VideoEcpmReport, ipuNum to
        // VideoInvalidNum, chaIpuNum to InterstitialInvalidNum, arpuNum to RevenueThreshold, and
        // the ...2 keys to the second group. For example, arpuNum 0.0123 is asserted to become the
        // threshold 1230, which is 0.0123 × 100000.
        serverValues.put("ecpmNum", 100).put("ipuNum", 2).put("chaIpuNum", 1).put("arpuNum", 0.0123).put("ecpmNum2", 200).put("ipuNum2", 3);
        AnalyticsManager manager = start();
        // The server answer is not applied yet when start() returns, so the test idles the main
        // looper until the server's eCPM limit appears.
        await(() -> manager.getTrackingIOVideoEcpmReport() == 100);
        // Exactly one ipu_ecpm request is made, carrying the ProjectId "p1" from the base
        // properties.
        assertEquals(Arrays.asList("p1"), server.projectRequests);
        assertEquals(2, manager.getTrackingIOVideoInvalidNum());
        assertEquals(1, manager.getTrackingIOInterstitialInvalidNum());
        assertEquals(1230, manager.getTrackingIORevenueThreshold());
        assertEquals(200, manager.getTrackingIOVideoEcpmReport2());
        assertEquals(3, manager.getTrackingIOVideoInvalidNum2());
        // When the answer carries a second group of limits, TrackingIO stays disabled.
        assertFalse(manager.isEnableTrackingIO());

        // The restart reads the server values back at once, with no await, so they were kept in
        // local storage.
        AnalyticsManager restarted = start();
        assertEquals(1230, restarted.getTrackingIORevenueThreshold());
        assertEquals(3, restarted.getTrackingIOVideoInvalidNum2());
    }

    @Test
    public void oneServerValueOverwritesAllLimitsAndNoSecondGroupEnablesTrackingIO() throws Exception {
        // The answer holds ipuNum only.
        serverValues.put("ipuNum", 5);
        AnalyticsManager manager = start();
        await(manager::isEnableTrackingIO);
        assertEquals(5, manager.getTrackingIOVideoInvalidNum());
        // Every limit the answer omits is overwritten with -1 rather than kept.
        assertEquals(-1, manager.getTrackingIOVideoEcpmReport());
        assertEquals(-1, manager.getTrackingIOInterstitialInvalidNum());
        assertEquals(-1, manager.getTrackingIORevenueThreshold());
        // Enabling TrackingIO is followed by a READ_PHONE_STATE permission request on the
        // activity.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void agentsLoadedFromPropertiesAndStartedByRules() {
        // The agent list has a space after the comma and mixed-case class names.
        properties("analytics", "TrackingIOAnalytics, UMengAnalytics", "TrackingIO_videoEcpmReport", 0);
        AnalyticsManager manager = start();
        // A lower-case lookup still finds UMengAnalytics. Status 2 goes with an agent that has
        // logged its init, and 0 with one that has not.
        assertEquals(2, manager.getAgentByName("umenganalytics").getInitStatus());
        assertEquals(0, manager.getAgentByName("TrackingIOAnalytics").getInitStatus());
        // TrackingIO is not initialised until enableTrackingIO is called, even though it is
        // listed.
        assertTrue(logs("TrackingIO").isEmpty());

        // Enabling TrackingIO and then calling init again starts TrackingIO. UMeng logs its init
        // only once, so the second init does not restart it.
        manager.enableTrackingIO();
        manager.init(activity);
        assertEquals(2, manager.getAgentByName("TrackingIOAnalytics").getInitStatus());
        assertEquals(Arrays.asList("init tio-key ch1"), logs("TrackingIO"));
        assertEquals(Arrays.asList("init um-key ch1"), logs("UMeng"));
    }

    @Test
    public void unsampledDeviceKeepsUMengOnly() {
        // With TrackingPercent 0 the TrackingIO agent is absent altogether, not just unstarted.
        properties("analytics", "TrackingIOAnalytics,UMengAnalytics", "TrackingPercent", 0, "TrackingIO_videoEcpmReport", 0);
        AnalyticsManager manager = start();
        assertNull(manager.getAgentByName("TrackingIOAnalytics"));
        assertNotNull(manager.getAgentByName("UMengAnalytics"));
    }

    @Test
    public void gameCallsReachStartedAgents() {
        properties("analytics", "TrackingIOAnalytics,UMengAnalytics", "TrackingIO_videoEcpmReport", 0);
        AnalyticsManager manager = start();
        manager.enableTrackingIO();
        manager.init(activity);
        Map<String, String> params = Collections.singletonMap("k", "v");
        manager.setDebugMode(true);
        // A null GL context is passed through and logged as the text "null".
        manager.setOpenGLContext(null);
        manager.profileSignIn(activity, "u1");
        manager.profileSignIn(activity, "qq", "u1");
        manager.profileSignOff(activity);
        manager.setPlayerLevel(activity, 3);
        manager.pay(activity, 6, 60.0, "shop");
        manager.pay(activity, 6, "gem", 2, 60.0, "o1");
        manager.buy(activity, "gem", 2, 3.0);
        manager.use(activity, "gem", 1, 3.0);
        manager.bonus(activity, 10.0, 1);
        manager.bonus(activity, "gem", 1, 3.0, 2);
        manager.startLevel(activity, "L1");
        manager.finishLevel(activity, "L1", "win");
        manager.failLevel(activity, "L2", "time");
        manager.event(activity, "e1");
        manager.event(activity, "e2", "label");
        manager.event(activity, "e3", params);
        manager.event(activity, "e4", params, 9);

        assertEquals(Arrays.asList("init um-key ch1", "setDebugMode true", "setOpenGLContext null", "onProfileSignIn u1",
                "onProfileSignIn qq u1", "onProfileSignOff", "setPlayerLevel 3", "pay 6 60.0 shop", "pay 6 gem 2 60.0 o1",
                "buy gem 2 3.0", "use gem 1 3.0", "bonus 10.0 1", "bonus gem 1 3.0 2", "startLevel L1", "finishLevel L1 win",
                "failLevel L2 time", "onEvent e1", "onEvent e2 label", "onEvent e3 {k=v}", "onEventValue e4 {k=v} 9"), logs("UMeng"));
        // Of all the calls, only the name-only event e1 reaches TrackingIO, as setEvent. The
        // labelled and map events do not.
        assertEquals(Arrays.asList("init tio-key ch1", "setEvent e1"), logs("TrackingIO"));
    }
}
