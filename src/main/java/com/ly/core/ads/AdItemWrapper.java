/*
 * Tracks one ad slot through a status machine and relays each change to the native game layer
 * through JniAdManager. Subclasses implement load, show and destroy for a concrete ad source and
 * report back through the on* callbacks. Each callback acts only when the current status allows
 * that change, so late or repeated callbacks are dropped. loadAd and showAd are the entry points,
 * and a load must reach LoadSuccess before showAd calls show. On a successful show the wrapper
 * also updates TrackingIO counters kept by AnalyticsManager and posts a signed record of the show
 * to a remote endpoint.
 */
package com.ly.core.ads;

import android.app.Activity;
import android.content.Context;

import com.ly.child.BaseAnalyticsAgent;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.AdStatus;
import com.ly.core.SdkManager;
import com.ly.core.analytics.AnalyticsManager;
import com.ly.core.nativ.JniAdManager;
import com.ly.core.nativ.JniSdkManager;
import com.ly.core.utils.LocalStorageUtil;
import com.ly.core.utils.SysConfig;
import com.ly.core.utils.ThreadUtil;
import com.ly.utils.DataEncode;
import com.ly.utils.HttpClient;
import com.ly.utils.HttpResponse;
import com.ly.utils.Md5Util;
import com.reyun.tracking.sdk.Tracking;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdItemWrapper {
    /**
     * Shared by every entry point and callback below. It starts at Inited so the first loadAd is
     * accepted.
     */
    private AdStatus status = AdStatus.Inited;
    /**
     * Cleared on each showAd so onReward can fire again for the next show.
     */
    private boolean isReward = false;
    protected AdParam adParam;

    public AdItemWrapper(AdParam adParam){
        this.adParam = adParam;
    }

    public AdParam getAdParam(){
        return adParam;
    }
    protected String getAppId() {
        return adParam.getAppId();
    }
    protected String getAppKey() {
        return adParam.getAppKey();
    }
    protected String getAdPlacementId() {
        return adParam.getAdPlacementId();
    }

    protected abstract void load(Context context);
    protected abstract void show(Context context);

    /**
     * Empty hook for subclasses that need the activity; the base class does nothing here.
     */
    public void getRootView(Activity activity){}

    public void loadAd(Context context){
        // Loading again is allowed after a failure or a close. In other states error 1001 goes to
        // onLoadFail: from Loading or LoadSuccess the status drops to LoadFail and the game is
        // told, from Showing it becomes a show failure, and from ShowSuccess or Closing nothing is
        // reported.
        if (status == AdStatus.Inited || status == AdStatus.LoadFail || status == AdStatus.ShowFail || status == AdStatus.Closed) {
            // Set before load so that a callback fired from inside load already finds Loading.
            status = AdStatus.Loading;
            load(context);
        }else{
            onLoadFail(new AdError(1001, "加载广告状态错误"));
        }
    }

    /**
     * Showing is allowed only after a successful load. Otherwise error 3002 goes through
     * onLoadFail while Loading or Showing, as described for loadAd; in any other state the game
     * gets it as a load failure and the state stays.
     */
    public void showAd(Activity activity){
        if (status == AdStatus.LoadSuccess) {
            status = AdStatus.Showing;
            isReward = false;
            show(activity);
        }else if (status == AdStatus.Loading || status == AdStatus.Showing) {
            onLoadFail(new AdError(3002, "广告未加载成功"));
        }else{
            JniAdManager.onLoadFail((AdParamImpl)getAdParam(), new AdError(3002, "广告未加载成功"));
        }
    }

    public void destroyAd(){
        // Only a shown ad moves to Closing, which makes isClosed true until onClosed sets Closed;
        // other states are left unchanged while the subclass frees its resources.
        if (this.isShowSuccess()) {
            status = AdStatus.Closing;
        }
        destroy();
    }

    public void onLoadSuccess(){
        // LoadFail is accepted too, so a success that arrives after a failure was reported, for
        // example after a 1001 from a repeated loadAd, still marks the ad ready.
        if (status == AdStatus.Loading || status == AdStatus.LoadFail) {
            status = AdStatus.LoadSuccess;
            JniAdManager.onLoadSuccess((AdParamImpl)getAdParam());
        }
    }

    public void onLoadFail(AdError adError){
        if (status == AdStatus.Loading || status == AdStatus.LoadSuccess) {
            status = AdStatus.LoadFail;
            JniAdManager.onLoadFail((AdParamImpl)getAdParam(), adError);
        }else if (status == AdStatus.Showing) {
            onShowFailed(adError);
        }
    }
    /**
     * Defaults to 0 for sources that expose no price. This value feeds LTV, the TrackingIO
     * thresholds and ad_ecpm in the upload, so a source that does not override it never passes a
     * positive eCPM threshold.
     */
    public int getPreEcpm(){
        return 0;
    }
    public void onShowSuccess(){
        if (status == AdStatus.Showing) {
            status = AdStatus.ShowSuccess;
            final AdParamImpl adParam = (AdParamImpl)getAdParam();
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    JniAdManager.onShowSuccess(adParam);
                }
            });

            // Each break below leaves the TrackingIO block only; upload() runs for every show,
            // with or without the TrackingIO agent.
            String adType = adParam.getAdType();
            BaseAnalyticsAgent analyticsAgent = (BaseAnalyticsAgent) AnalyticsManager.getInstance().getAgentByName("TrackingIOAnalytics");
            trackingIO:
            if(analyticsAgent != null) {
                int videoEcpmReport = AnalyticsManager.getInstance().getTrackingIOVideoEcpmReport();
                int videoInvalidNum = AnalyticsManager.getInstance().getTrackingIOVideoInvalidNum();
                int interstitialInvalidNum = AnalyticsManager.getInstance().getTrackingIOInterstitialInvalidNum();
                int revenueThreshold = AnalyticsManager.getInstance().getTrackingIORevenueThreshold();
                // TrackingIO stays disabled until enough qualifying video ads have been shown
                if(!AnalyticsManager.getInstance().isEnableTrackingIO()){
                    if(!"video".equalsIgnoreCase(adType)){
                        break trackingIO;
                    }
                    int videoEcpmReport2 = AnalyticsManager.getInstance().getTrackingIOVideoEcpmReport2();
                    // A value of -1 turns the video eCPM check off. Once a second-stage threshold
                    // is set (0 or more), it is forced to 0, so any eCPM satisfies it in the
                    // checks below.
                    if(videoEcpmReport == -1 && videoEcpmReport2 >=0){
                        videoEcpmReport = 0;
                    }

                    if(!AnalyticsManager.getInstance().isTrackingIOEcpmReport2()){
                        // A negative second-stage threshold sets the flag at once. Otherwise the
                        // first video whose eCPM reaches it sets the flag, for example a threshold
                        // of 50 with an eCPM of 60.
                        if(videoEcpmReport2 >=0 ) {
                            int ecpm = getPreEcpm();
                            if (ecpm >= videoEcpmReport2) {
                                AnalyticsManager.getInstance().enableTrackingIOEcpmReport2();
                            }
                        }else{
                            AnalyticsManager.getInstance().enableTrackingIOEcpmReport2();
                        }
                    }

                    int videoInvalidNum2 = AnalyticsManager.getInstance().getTrackingIOVideoInvalidNum2();
                    // Same rule as the eCPM threshold: -1 turns the invalid-count check off unless
                    // a second-stage count is set.
                    if(videoInvalidNum == -1 && videoInvalidNum2 >=0){
                        videoInvalidNum = 0;
                    }

                    int videoShowNum2 = AnalyticsManager.getInstance().addTrackingIOVideoShowNum2();
                    // TrackingIO is switched on and its agent initialised only when both
                    // conditions hold. For example, a videoInvalidNum2 of 2 needs the returned
                    // count to reach 3. Because there is no break in that case, the same show then
                    // falls through to the counting below.
                    if (AnalyticsManager.getInstance().isTrackingIOEcpmReport2() && videoShowNum2 > videoInvalidNum2) {
                        AnalyticsManager.getInstance().enableTrackingIO();
                        analyticsAgent.loadInit(SdkManager.getInstance().getCurrentActivity(),null);
                    }else{
                        break trackingIO;
                    }
                }
                int videoShowNum = AnalyticsManager.getInstance().getTrackingIOVideoShowNum();
                int interstitialShowNum = AnalyticsManager.getInstance().getTrackingIOInterstitialShowNum();
                int ecpm = getPreEcpm();
                int revenue = AnalyticsManager.getInstance().getTrackingIORevenue();
                // Every ad type adds its eCPM to LTV; revenue and show counts are kept separately
                // by type.
                AnalyticsManager.getInstance().addLTV(ecpm);
                if ("video".equalsIgnoreCase(adType)) {
                    revenue = AnalyticsManager.getInstance().addTrackingIORevenue(ecpm);
                    if ((ecpm >= videoEcpmReport) && !AnalyticsManager.getInstance().isTrackingIOEcpmReport()) {
                        AnalyticsManager.getInstance().enableTrackingIOEcpmReport();
                    }
                    videoShowNum = AnalyticsManager.getInstance().addTrackingIOVideoShowNum();
                } else if ("interstitial".equalsIgnoreCase(adType)) {
                    interstitialShowNum = AnalyticsManager.getInstance().addTrackingIOInterstitialShowNum();
                }
                // A threshold of 0 or less turns its check off. Example: videoEcpmReport 0,
                // videoInvalidNum 2 with videoShowNum 3, interstitialInvalidNum 0, and
                // revenueThreshold 100 with revenue 120 all pass, so a video show sends event_10.
                if ("video".equalsIgnoreCase(adType) && (videoEcpmReport <= 0 || AnalyticsManager.getInstance().isTrackingIOEcpmReport()) && (videoInvalidNum <=0 || videoShowNum > videoInvalidNum)
                        && (interstitialInvalidNum <= 0 || interstitialShowNum > interstitialInvalidNum) && (revenueThreshold <=0 || revenue >= revenueThreshold) ) {
                    analyticsAgent.event(JniSdkManager.getApplication(), "event_10");
                    // The stored flag is written only after setRegisterWithAccountID returns. If
                    // that call throws, the flag stays false and the next qualifying video tries
                    // again.
                    boolean eventRegister = LocalStorageUtil.getBoolean("TrackingIO_eventRegister", false);
                    if (!eventRegister) {
                        try {
                            String trackingIO_deviceId = SysConfig.getTrackingDeviceId();
                            Tracking.setRegisterWithAccountID(trackingIO_deviceId);
                            LocalStorageUtil.setBoolean("TrackingIO_eventRegister", true);
                        }catch(Throwable e){
                        }
                    }
                }
            }

            upload();
        }
    }
    /**
     * Sends one signed record of the show. Device and app identifiers, the ad source and the eCPM
     * are serialised and passed through DataEncode. The result is then wrapped as timestamp, data
     * and sign.
     */
    public void upload(){
        String requestParam;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("device_id", SysConfig.getDeviceIdStrict());
            jsonObject.put("android_id", SysConfig.getAndroidId());
            jsonObject.put("android_oaid", SysConfig.getOAID());
            jsonObject.put("meid", SysConfig.getMeid());
            jsonObject.put("imei", SysConfig.getImei());
            jsonObject.put("mac", SysConfig.getWifiMac());
            jsonObject.put("app_id", SysConfig.getAppid());
            jsonObject.put("project_id", SysConfig.getProjectId());
            jsonObject.put("channel_id", SysConfig.getChannelId());
            jsonObject.put("trackingIO_appkey", SysConfig.getProperty("TrackingIO_APPKEY"));
            jsonObject.put("trackingIO_deviceId", SysConfig.getTrackingDeviceId());
            // Load time, show time and show code are always sent as 0.
            jsonObject.put("ad_load_time", 0);
            jsonObject.put("ad_show_time", 0);
            jsonObject.put("ad_show_code", 0);
            String adType = adParam.getAdType();
            int ad_type;
            // Ad types map to codes 1, 2, 4 and 5. Any other type, including null, returns before
            // anything is sent.
            if("splash".equalsIgnoreCase(adType)){
                ad_type = 1;
            }else if("banner".equalsIgnoreCase(adType)){
                ad_type = 2;
            }else if("interstitial".equalsIgnoreCase(adType)){
                ad_type = 4;
            }else if("video".equalsIgnoreCase(adType)) {
                ad_type = 5;
            }else{
                return;
            }
            jsonObject.put("ad_type", ad_type);
            jsonObject.put("ad_ecpm", getPreEcpm());
            jsonObject.put("ad_source", ((AdParamImpl)getAdParam()).getAdAgentName());
            jsonObject.put("ad_source_appId", getAppId());
            jsonObject.put("ad_source_placementId", getAdPlacementId());
            String requestData = jsonObject.toString();
            requestData = DataEncode.encode(requestData);
            long timestamp = System.currentTimeMillis();
            // signature: md5 of encoded data + salt + timestamp
            String sign = Md5Util.encode(requestData+"SIGN_SALT_PLACEHOLDER"+timestamp);
            JSONObject requestJson = new JSONObject();
            requestJson.put("timestamp", timestamp);
            requestJson.put("data", requestData);
            requestJson.put("sign", sign);
            requestParam = requestJson.toString();
        }catch (JSONException e){
            e.printStackTrace();
            return;
        }
        new HttpClient().postJsonAsync("https://gateway.adservice.example/ad/show_upload", requestParam, new HttpClient.HttpCallback() {
            @Override
            public void onRequestFinish(HttpResponse response) {
                // Only a 200 response is parsed; other codes are dropped without a retry.
                if(response.getCode() == 200){
                    try {
                        String result = response.getBody();
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            resultJson.optInt("code", -1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    public void onShowFailed(AdError adError){
        // Only a show in progress can fail; repeated failures after ShowFail are ignored.
        if (status == AdStatus.Showing) {
            status = AdStatus.ShowFail;
            JniAdManager.onShowFailed((AdParamImpl)getAdParam(), adError);
        }
    }

    /**
     * The reward is delivered at most once per show, because showAd resets isReward.
     */
    public void onReward(){
        if (isReward) {
            return;
        }
        isReward = true;
        JniAdManager.onReward((AdParamImpl)getAdParam());
    }

    public void onClosed(){
        // Closed is set from any status, even Loading. The native close is sent once until loadAd
        // starts a new cycle.
        if (status != AdStatus.Closed) {
            status = AdStatus.Closed;
            JniAdManager.onClose((AdParamImpl)getAdParam());
        }
    }
    public void onClicked(){
        // Clicks are forwarded in every status, with no filtering of duplicates.
        JniAdManager.onClicked((AdParamImpl)getAdParam());
    }

    public final boolean isLoading(){
        return status == AdStatus.Loading;
    }
    public final boolean isLoadSuccess(){
        return status == AdStatus.LoadSuccess;
    }
    public final boolean isLoadFail(){
        return status == AdStatus.LoadFail;
    }
    /**
     * True while a show is in progress or after it has ended either way, but not once Closing or
     * Closed.
     */
    public final boolean isShow(){
        return status == AdStatus.Showing
                || status == AdStatus.ShowFail
                || status == AdStatus.ShowSuccess;
    }
    public final boolean isShowSuccess(){
        return status == AdStatus.ShowSuccess;
    }
    public final boolean isShowFail(){
        return status == AdStatus.ShowFail;
    }
    public final boolean isClosed(){
        return status == AdStatus.Closing || status == AdStatus.Closed;
    }
    /**
     * Called by destroyAd after the status update.
     */
    protected abstract void destroy();

}
