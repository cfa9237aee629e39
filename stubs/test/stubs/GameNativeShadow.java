/*
 * Stand-in for the game's native library: a Robolectric shadow that implements JniAdManager's
 * native methods and logs each callback, with its arguments, under the tag "Game".
 */
package stubs;

import android.util.Log;

import com.ly.core.nativ.JniAdManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Calling a native method without its library loaded throws UnsatisfiedLinkError. With this
 * shadow, each call only writes one log line and reaches no game code.
 */
@Implements(JniAdManager.class)
public class GameNativeShadow {

    private static void log(String callback, String adType, String adPlacementId) {
        Log.i("Game", callback + " " + adType + " " + adPlacementId);
    }

    @Implementation
    protected static void nativeOnLoadSuccess(String adType, String adPlacementId) {
        log("onLoadSuccess", adType, adPlacementId);
    }

    @Implementation
    protected static void nativeOnLoadFail(String adType, String adPlacementId, int code, String msg) {
        log("onLoadFail", adType, adPlacementId + " " + code + " " + msg);
    }

    @Implementation
    protected static void nativeOnShowSuccess(String adType, String adPlacementId) {
        log("onShowSuccess", adType, adPlacementId);
    }

    @Implementation
    protected static void nativeOnShowFailed(String adType, String adPlacementId, int code, String msg) {
        log("onShowFailed", adType, adPlacementId + " " + code + " " + msg);
    }

    @Implementation
    protected static void nativeOnReward(String adType, String adPlacementId) {
        log("onReward", adType, adPlacementId);
    }

    @Implementation
    protected static void nativeOnClose(String adType, String adPlacementId) {
        log("onClose", adType, adPlacementId);
    }

    @Implementation
    protected static void nativeOnClicked(String adType, String adPlacementId) {
        log("onClicked", adType, adPlacementId);
    }
}
