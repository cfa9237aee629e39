/*
 * Checks that one SdkManager.init call on the main activity does four things: it records that
 * activity as main, hands its Application to JniSdkManager, tracks later activities as current,
 * and starts the analytics named in the properties.
 */
package com.ly.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.ly.core.nativ.JniSdkManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class SdkManagerTest extends SdkTestBase {

    @Test
    public void startKeepsActivitiesAndStartsAnalytics() {
        properties("analytics", "UMengAnalytics");
        start();

        assertSame(activity, SdkManager.getInstance().getMainActivity());
        assertSame(activity.getApplication(), JniSdkManager.getApplication());
        // Setting up a second activity moves the current activity to it, while the main activity
        // stays the first one.
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(next, SdkManager.getInstance().getCurrentActivity());
        assertEquals(Arrays.asList("init um-key ch1"), logs("UMeng"));
    }
}
