/*
 * Static bridge from Java ad events to native code: each public method unpacks the placement's
 * type and placement id, plus the error's code and message on failure, and calls the matching
 * native method. Nothing is kept between calls.
 */
package com.ly.core.nativ;

import com.ly.child.ads.AdError;
import com.ly.core.ads.AdParamImpl;

/**
 * Hands each ad placement's state change to the game's native code, with the ad's type and
 * placement id.
 */
public class JniAdManager {

    public static void onLoadSuccess(AdParamImpl adParam) {
        nativeOnLoadSuccess(adParam.getAdType(), adParam.getAdPlacementId());
    }

    public static void onLoadFail(AdParamImpl adParam, AdError adError) {
        // The error is split into an int code and a String message so the native side needs no
        // Java object; for example AdError(7, "no fill") on interstitial placement i1 arrives as
        // ("interstitial", "i1", 7, "no fill").
        nativeOnLoadFail(adParam.getAdType(), adParam.getAdPlacementId(), adError.getCode(), adError.getMsg());
    }

    public static void onShowSuccess(AdParamImpl adParam) {
        nativeOnShowSuccess(adParam.getAdType(), adParam.getAdPlacementId());
    }

    public static void onShowFailed(AdParamImpl adParam, AdError adError) {
        nativeOnShowFailed(adParam.getAdType(), adParam.getAdPlacementId(), adError.getCode(), adError.getMsg());
    }

    public static void onReward(AdParamImpl adParam) {
        nativeOnReward(adParam.getAdType(), adParam.getAdPlacementId());
    }

    public static void onClose(AdParamImpl adParam) {
        nativeOnClose(adParam.getAdType(), adParam.getAdPlacementId());
    }

    public static void onClicked(AdParamImpl adParam) {
        nativeOnClicked(adParam.getAdType(), adParam.getAdPlacementId());
    }

    /**
     * JNI binds these declarations by class and method name, so renaming or moving them breaks the
     * link and a call then throws UnsatisfiedLinkError.
     */
    private static native void nativeOnLoadSuccess(String adType, String adPlacementId);

    private static native void nativeOnLoadFail(String adType, String adPlacementId, int code, String msg);

    private static native void nativeOnShowSuccess(String adType, String adPlacementId);

    private static native void nativeOnShowFailed(String adType, String adPlacementId, int code, String msg);

    private static native void nativeOnReward(String adType, String adPlacementId);

    private static native void nativeOnClose(String adType, String adPlacementId);

    private static native void nativeOnClicked(String adType, String adPlacementId);
}
