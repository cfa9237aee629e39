/*
 * Read-only settings of one ad placement; AdParamImpl supplies them.
 */
package com.ly.child.ads;

public interface AdParam {
    String getAppId();
    String getAppKey();
    String getAdPlacementId();
    String getAdType();
}
