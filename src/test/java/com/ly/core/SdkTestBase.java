package com.ly.core;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.ly.core.analytics.AnalyticsManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.ServerStub;

/**
 * A game's main activity, its app properties and the server stand-in, for project "p1"; each test
 * starts the SDK anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected Activity activity;
    /**
     * This is the object handed to ServerStub, which keeps a reference to it, so later puts are
     * seen by later requests.
     */
    protected final JSONObject serverValues = new JSONObject();
    protected ServerStub server;

    @Before
    public void setUpGame() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each test gets its own server on a free loopback port, stopped in stopServer.
        server = new ServerStub("p1", serverValues);
        // Later properties calls write into the same bundle, adding keys or overwriting these.
        properties("ProjectId", "p1", "AppId", "app1", "ChannelId", "ch1", "TrackingIO_APPKEY", "tio-key", "UMeng_APPKEY", "um-key");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Sets app properties: Integer values as a manifest number, the others as text. */
    protected void properties(Object... keyValues) {
        // The entries go into the meta-data of the package's ApplicationInfo held by Robolectric's
        // package manager. Changes made between two start() calls are seen by the second.
        ApplicationInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        // Arguments are read as key/value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException, and a value that is neither Integer nor String, such as
        // 0.5, throws ClassCastException. For example, ("TrackingPercent", 0) stores an int, while
        // ("TrackingIO_videoEcpmReport", "50") stores text.
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] instanceof Integer) {
                info.metaData.putInt((String) keyValues[i], (Integer) keyValues[i + 1]);
            } else {
                info.metaData.putString((String) keyValues[i], (String) keyValues[i + 1]);
            }
        }
    }

    /** The game's start, as after a new launch of the app. */
    protected AnalyticsManager start() {
        // Only the manager singleton is cleared. Local storage and the SdkManager instance remain,
        // so values stored by an earlier start stay visible, as after a real relaunch.
        ReflectionHelpers.setStaticField(AnalyticsManager.class, "mInstance", null);
        SdkManager.getInstance().init(activity);
        return AnalyticsManager.getInstance();
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Runs the main thread's tasks until the condition holds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 10 ms sleep give about five seconds before the test fails.
        for (int i = 0; i < 500; i++) {
            // Idling runs every task posted to the main looper, so results posted from elsewhere
            // are applied before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached");
    }
}
