/*
 * Holds one placement's settings, fixed by the constructor with no setters, and adds the ad
 * network's agent name, which AdParam does not expose.
 */
package com.ly.core.ads;

import com.ly.child.ads.AdParam;

public class AdParamImpl implements AdParam {
    private String adAgentName;
    private String adType;
    private String appId;
    private String appKey;
    private String adPlacementId;

    /**
     * The parameter order (agent name, type, app id, key, placement id) differs from the getter
     * order; all five are Strings, so swapped arguments still compile.
     */
    public AdParamImpl(String adAgentName, String adType, String appId, String appKey, String adPlacementId) {
        this.adAgentName = adAgentName;
        this.adType = adType;
        this.appId = appId;
        this.appKey = appKey;
        this.adPlacementId = adPlacementId;
    }

    /**
     * The name of the ad network that serves this placement.
     */
    public String getAdAgentName() {
        return adAgentName;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String getAdPlacementId() {
        return adPlacementId;
    }

    @Override
    public String getAdType() {
        return adType;
    }
}
