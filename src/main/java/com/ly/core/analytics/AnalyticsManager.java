/*
 * Singleton manager that decides which analytics agents get loaded and forwards each reporting
 * call to them. On init it restores the first-launch time and a running LTV sum from local
 * storage. It samples once per install whether tracking is on, and loads ad-reporting thresholds
 * from app properties, then storage, then a remote request when the main ones are still unset.
 * Counters and flags are written to local storage on every change so they survive restarts.
 * addAgent and initAgent filter agents by the sampling result and the TrackingIO enable flag
 * before the base class sees them, and the broadcast methods call each agent in mAgentList whose
 * init status is 2.
 */
package com.ly.core.analytics;

import android.app.Activity;
import android.content.Context;

import com.ly.child.BaseAgent;
import com.ly.child.BaseAnalyticsAgent;
import com.ly.core.SdkManager;
import com.ly.core.base.BaseManager;
import com.ly.core.utils.LocalStorageUtil;
import com.ly.core.utils.SysConfig;
import com.ly.utils.AppInfoUtil;
import com.ly.utils.HttpClient;
import com.ly.utils.HttpResponse;

import java.util.Iterator;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsManager extends BaseManager {

    private static AnalyticsManager mInstance = null;

    /**
     * -1 until init runs; after that it is the first launch's System.currentTimeMillis(), read
     * back from storage on every later launch.
     */
    private long mActivateTime = -1;

    /**
     * Running total of the values passed to addLTV; it has no unit of its own and is persisted
     * under App_LTVSum.
     */
    private long mLTVSum = 0;

    /**
     * Result of the one-time sampling in init; addAgent uses it to decide which agents are
     * registered at all.
     */
    private boolean mIsTracking = false;
    /**
     * First group of reporting settings, where -1 means unset after properties, storage and server
     * were tried; the show counters start at 0. This class never compares counts with thresholds
     * itself, it only stores, persists and returns them.
     */
    private int     mTrackingIO_videoEcpmReport    = -1;
    private boolean mTrackingIO_isEcpmReport       = false;
    private int     mTrackingIO_videoInvalidNum    = -1;
    private int     mTrackingIO_videoShowNum       = 0;
    private int     mTrackingIO_interstitialInvalidNum = 0;
    private int     mTrackingIO_interstitialShowNum = 0;
    /**
     * Kept as an int scaled by 100000 when it comes from the server, so an arpuNum of 0.015
     * becomes 1500.
     */
    private int     mTrackingIO_revenueThreshold    = 0;
    private int     mTrackingIO_revenue             = 0;
    /**
     * Starts true, but init replaces it with the stored flag, defaulting to false, so after init
     * it is true only once enableTrackingIO has run in this or an earlier launch.
     */
    private boolean mIsEnableTrackingIO = true;

    /**
     * Second group, filled only from the ecpmNum2 and ipuNum2 response fields; there is no
     * interstitial field for this group.
     */
    private int     mTrackingIO_videoEcpmReport2    = -1;
    private boolean mTrackingIO_isEcpmReport2       = false;
    private int     mTrackingIO_videoInvalidNum2    = -1;
    private int     mTrackingIO_videoShowNum2       = 0;

    /**
     * 获取单例
     */
    public static AnalyticsManager getInstance() {
        // The check and the assignment are not synchronized, so the first call is assumed to come
        // from one thread; the plug-ins are loaded by init(Context), once the sampling is known.
        if (mInstance == null) {
            mInstance = new AnalyticsManager();
        }
        return mInstance;
    }

    @Override
    public void init(Context context) {
        //初始化激活时间
        mActivateTime = LocalStorageUtil.getLong("App_ActivateTime", -1);
        // -1 marks a first launch; storing the time right away makes every later launch read the
        // same value.
        if (mActivateTime == -1) {
            mActivateTime = System.currentTimeMillis();
            LocalStorageUtil.setLong("App_ActivateTime", mActivateTime);
        }
        // Restored here so addLTV keeps adding to the total from earlier sessions instead of
        // starting from 0.
        mLTVSum = LocalStorageUtil.getLong("App_LTVSum", 0);

        //初始化是否需要上报统计数据
        if (LocalStorageUtil.contains("isTracking")) {
            mIsTracking = LocalStorageUtil.getBoolean("isTracking", false);
        } else {
            //判断是否达到上报概率
            int percent = SysConfig.getPropertyInt("TrackingPercent", 100);
            // Math.random() is in [0,1), so randNum is in [0,100); with TrackingPercent 30 the
            // test passes about 30% of the time, 100 always passes and 0 never does.
            double randNum = Math.random() * 100;
            if (randNum < percent) {
                mIsTracking = true;
            }
            LocalStorageUtil.setBoolean("isTracking", mIsTracking);
        }

        // Each threshold prefers the app property and falls back to the stored server value; a
        // property of -1 counts as absent, so a set property always wins over the server.
        mTrackingIO_videoEcpmReport = AppInfoUtil.getPropertyInt("TrackingIO_videoEcpmReport", -1);
        if (mTrackingIO_videoEcpmReport == -1) {
            mTrackingIO_videoEcpmReport = LocalStorageUtil.getInt("TrackingIO_videoEcpmReport", -1);
        }
        mTrackingIO_videoInvalidNum = AppInfoUtil.getPropertyInt("TrackingIO_videoInvalidNum", -1);
        if (mTrackingIO_videoInvalidNum == -1) {
            mTrackingIO_videoInvalidNum = LocalStorageUtil.getInt("TrackingIO_videoInvalidNum", -1);
        }
        mTrackingIO_interstitialInvalidNum = AppInfoUtil.getPropertyInt("TrackingIO_interstitialInvalidNum", -1);
        if (mTrackingIO_interstitialInvalidNum == -1) {
            mTrackingIO_interstitialInvalidNum = LocalStorageUtil.getInt("TrackingIO_interstitialInvalidNum", -1);
        }
        mTrackingIO_videoEcpmReport2 = AppInfoUtil.getPropertyInt("TrackingIO_videoEcpmReport2", -1);
        if (mTrackingIO_videoEcpmReport2 == -1) {
            mTrackingIO_videoEcpmReport2 = LocalStorageUtil.getInt("TrackingIO_videoEcpmReport2", -1);
        }
        mTrackingIO_videoInvalidNum2 = AppInfoUtil.getPropertyInt("TrackingIO_videoInvalidNum2", -1);
        if (mTrackingIO_videoInvalidNum2 == -1) {
            mTrackingIO_videoInvalidNum2 = LocalStorageUtil.getInt("TrackingIO_videoInvalidNum2", -1);
        }
        mTrackingIO_revenueThreshold = AppInfoUtil.getPropertyInt("TrackingIO_revenueThreshold", -1);
        if (mTrackingIO_revenueThreshold == -1) {
            mTrackingIO_revenueThreshold = LocalStorageUtil.getInt("TrackingIO_revenueThreshold", -1);
        }
        // Counters and flags come from storage alone, with no property override.
        mTrackingIO_isEcpmReport = LocalStorageUtil.getBoolean("TrackingIO_isEcpmReport", false);
        mTrackingIO_videoShowNum = LocalStorageUtil.getInt("TrackingIO_videoShowNum", 0);
        mTrackingIO_interstitialShowNum = LocalStorageUtil.getInt("TrackingIO_interstitialShowNum", 0);
        mTrackingIO_revenue = LocalStorageUtil.getInt("TrackingIO_revenue", 0);
        mIsEnableTrackingIO = LocalStorageUtil.getBoolean("isEnableTrackingIO", false);
        mTrackingIO_isEcpmReport2 = LocalStorageUtil.getBoolean("TrackingIO_isEcpmReport2", false);
        mTrackingIO_videoShowNum2 = LocalStorageUtil.getInt("TrackingIO_videoShowNum2", 0);
        //获取服务器上的控制参数
        if (mTrackingIO_videoEcpmReport == -1 && mTrackingIO_videoInvalidNum == -1 &&
            mTrackingIO_revenueThreshold == -1) {
            String url = "https://gway.game-sdk.example/game/app_project/ipu_ecpm";
            String jsonString = null;
            try {
                // If put fails, jsonString stays null and is still posted.
                JSONObject jo = new JSONObject();
                jo.put("projectId", SysConfig.getProjectId());
                jsonString = jo.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HttpClient client = new HttpClient();
            client.postJsonAsync(url, jsonString, new HttpClient.HttpCallback() {
                @Override
                public void onRequestFinish(HttpResponse response) {
                    // Non-200 responses, a code other than 0 or a missing data object leave every
                    // field at the value init loaded.
                    if (response.getCode() == 200) {
                        try {
                            String body = response.getBody();
                            try {
                                JSONObject jsonObj = new JSONObject(body);
                                int code = jsonObj.optInt("code", -1);
                                if (code == 0) {
                                    JSONObject dataJson = jsonObj.optJSONObject("data");
                                    if (dataJson != null) {
                                        int videoEcpmReport = dataJson.optInt("ecpmNum", -1);
                                        int videoInvalidNum = dataJson.optInt("ipuNum", -1);
                                        int interstitialInvalidNum = dataJson.optInt("chaIpuNum", -1);
                                        int revenueThreshold = -1;
                                        // A missing or negative arpuNum keeps -1; otherwise the
                                        // value is multiplied by 100000 and the int cast truncates
                                        // toward zero, so 0.0123456 gives 1234.
                                        if (dataJson.optDouble("arpuNum", -1) >= 0) {
                                            revenueThreshold = (int)(dataJson.optDouble("arpuNum", -1) * 100000);
                                        }

                                        // All four fields are overwritten together when any one is
                                        // non-negative, so a response carrying only ipuNum also
                                        // resets the stored ecpm and revenue thresholds to -1.
                                        if (videoEcpmReport >= 0 || videoInvalidNum >= 0 || interstitialInvalidNum >= 0 || revenueThreshold >= 0) {
                                            //保存服务器下发的上报参数
                                            mTrackingIO_videoEcpmReport = videoEcpmReport;
                                            mTrackingIO_videoInvalidNum = videoInvalidNum;
                                            mTrackingIO_interstitialInvalidNum = interstitialInvalidNum;
                                            mTrackingIO_revenueThreshold = revenueThreshold;

                                            LocalStorageUtil.setInt("TrackingIO_videoEcpmReport", mTrackingIO_videoEcpmReport);
                                            LocalStorageUtil.setInt("TrackingIO_videoInvalidNum", mTrackingIO_videoInvalidNum);
                                            LocalStorageUtil.setInt("TrackingIO_interstitialInvalidNum", mTrackingIO_interstitialInvalidNum);
                                            LocalStorageUtil.setInt("TrackingIO_revenueThreshold", mTrackingIO_revenueThreshold);
                                        }

                                        // The same locals are reused for the second group;
                                        // chaIpuNum2 counts toward the test below but is not kept
                                        // anywhere.
                                        videoEcpmReport = dataJson.optInt("ecpmNum2", -1);
                                        videoInvalidNum = dataJson.optInt("ipuNum2", -1);
                                        interstitialInvalidNum = dataJson.optInt("chaIpuNum2", -1);
                                        if (videoEcpmReport >= 0 || videoInvalidNum >= 0 || interstitialInvalidNum >= 0) {
                                            //保存第二组上报参数
                                            mTrackingIO_videoEcpmReport2 = videoEcpmReport;
                                            mTrackingIO_videoInvalidNum2 = videoInvalidNum;

                                            LocalStorageUtil.setInt("TrackingIO_videoEcpmReport2", mTrackingIO_videoEcpmReport2);
                                            LocalStorageUtil.setInt("TrackingIO_videoInvalidNum2", mTrackingIO_videoInvalidNum2);
                                        } else {
                                            //没有下发第二组参数时主动开启TrackingIO
                                            enableTrackingIO();
                                            // Without a main activity the permission check is
                                            // skipped and nothing retries it.
                                            Activity activity = SdkManager.getInstance().getMainActivity();
                                            if (activity != null) {
                                                checkPermission(activity);
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
            });
        }

        // Runs right after the request is started, without waiting for the callback, so until the
        // callback sets the fields the getters return what init loaded.
        super.init(context);
    }

    public long getActivateTime() {
        return mActivateTime;
    }

    public long getLTVSum() {
        return mLTVSum;
    }

    /**
     * Negative values lower the total; the long sum is written to storage on every call.
     */
    public void addLTV(int value) {
        mLTVSum += value;
        LocalStorageUtil.setLong("App_LTVSum", mLTVSum);
    }

    public boolean isEnableTrackingIO() {
        return mIsEnableTrackingIO;
    }

    /**
     * One-way: nothing in this class clears the flag again.
     */
    public void enableTrackingIO() {
        mIsEnableTrackingIO = true;
        LocalStorageUtil.setBoolean("isEnableTrackingIO", true);
    }

    public int getTrackingIOVideoEcpmReport2() {
        return mTrackingIO_videoEcpmReport2;
    }

    public int getTrackingIOVideoInvalidNum2() {
        return mTrackingIO_videoInvalidNum2;
    }

    public boolean isTrackingIOEcpmReport2() {
        return mTrackingIO_isEcpmReport2;
    }

    public void enableTrackingIOEcpmReport2() {
        mTrackingIO_isEcpmReport2 = true;
        LocalStorageUtil.setBoolean("TrackingIO_isEcpmReport2", true);
    }

    /**
     * Returns the count after incrementing, so the first call gives 1; the new value is stored
     * before it is returned.
     */
    public int addTrackingIOVideoShowNum2() {
        mTrackingIO_videoShowNum2++;
        LocalStorageUtil.setInt("TrackingIO_videoShowNum2", mTrackingIO_videoShowNum2);
        return mTrackingIO_videoShowNum2;
    }

    public int getTrackingIOVideoEcpmReport() {
        return mTrackingIO_videoEcpmReport;
    }

    public int getTrackingIOVideoInvalidNum() {
        return mTrackingIO_videoInvalidNum;
    }

    public int getTrackingIOInterstitialInvalidNum() {
        return mTrackingIO_interstitialInvalidNum;
    }

    public boolean isTrackingIOEcpmReport() {
        return mTrackingIO_isEcpmReport;
    }

    public void enableTrackingIOEcpmReport() {
        mTrackingIO_isEcpmReport = true;
        LocalStorageUtil.setBoolean("TrackingIO_isEcpmReport", true);
    }

    public int getTrackingIOVideoShowNum() {
        return mTrackingIO_videoShowNum;
    }

    /**
     * Same pattern as the second group: increment, persist, return the new count.
     */
    public int addTrackingIOVideoShowNum() {
        mTrackingIO_videoShowNum++;
        LocalStorageUtil.setInt("TrackingIO_videoShowNum", mTrackingIO_videoShowNum);
        return mTrackingIO_videoShowNum;
    }

    public int getTrackingIOInterstitialShowNum() {
        return mTrackingIO_interstitialShowNum;
    }

    public int addTrackingIOInterstitialShowNum() {
        mTrackingIO_interstitialShowNum++;
        LocalStorageUtil.setInt("TrackingIO_interstitialShowNum", mTrackingIO_interstitialShowNum);
        return mTrackingIO_interstitialShowNum;
    }

    public int getTrackingIORevenueThreshold() {
        return mTrackingIO_revenueThreshold;
    }

    public int getTrackingIORevenue() {
        return mTrackingIO_revenue;
    }

    /**
     * The int total wraps to a negative number once it passes Integer.MAX_VALUE; each call
     * persists the new sum.
     */
    public int addTrackingIORevenue(int revenue) {
        mTrackingIO_revenue += revenue;
        LocalStorageUtil.setInt("TrackingIO_revenue", mTrackingIO_revenue);
        return mTrackingIO_revenue;
    }

    @Override
    public void initAgent(BaseAgent agent, Activity activity) {
        // Calling equalsIgnoreCase on the literal keeps a null agent name from throwing here.
        if ("TrackingIOAnalytics".equalsIgnoreCase(agent.getAgentName())) {
            if (!isEnableTrackingIO()) {
                return;
            }
        }

        // Agents already at status 2 are not passed to the base class.
        if (agent.getInitStatus() == 2) {
            return;
        }

        super.initAgent(agent, activity);
    }

    public boolean isTracking() {
        return mIsTracking;
    }

    @Override
    protected String getPluginsPackagePath() {
        return "analytics";
    }

    @Override
    protected Class getPluginBaseClass() {
        return BaseAnalyticsAgent.class;
    }

    @Override
    public void addAgent(BaseAgent agent) {
        // When tracking was not sampled, only the single agent name compared in the else branch is
        // registered; every other agent is dropped without notice.
        if (mIsTracking) {
            super.addAgent(agent);
        } else {
            String agentName = agent.getAgentName();
            if (agentName.equalsIgnoreCase("UMengAnalytics")) {
                super.addAgent(agent);
            }
        }
    }

    public void setDebugMode(boolean isDebugMode) {
        // Forwards the flag only to agents with status 2, so agents added later or still at
        // another status never receive it.
        Iterator<BaseAgent> iterator = mAgentList.iterator();
        while (iterator.hasNext()) {
            // The cast assumes every entry in mAgentList is a BaseAnalyticsAgent; any other agent
            // type throws ClassCastException and stops the loop.
            BaseAnalyticsAgent analyticsAgent = (BaseAnalyticsAgent) iterator.next();
            if (analyticsAgent.getInitStatus() == 2) {
                analyticsAgent.setDebugMode(isDebugMode);
            }
        }
    }

    public void setOpenGLContext (GL10 gl) {
        // The GL10 object is handed on as is to each agent with status 2.
        Iterator<BaseAgent> iterator = mAgentList.iterator();
        while (iterator.hasNext()) {
            BaseAnalyticsAgent analyticsAgent = (BaseAnalyticsAgent) iterator.next();
            if (analyticsAgent.getInitStatus() == 2) {
                analyticsAgent.setOpenGLContext(gl);
            }
        }
    }

    public void profileSignIn(Context context, String uniqueID) {
        // Each agent with status 2 is called in list order; an exception from one agent ends the
        // loop for those after it.
        Iterator<BaseAgent> iterator = mAgentList.iterator();
        while (iterator.hasNext()) {
            BaseAnalyticsAgent analyticsAgent = (BaseAnalyticsAgent) iterator.next();
            if (analyticsAgent.getInitStatus() == 2) {
                analyticsAgent.profileSignIn(context, uniqueID);
            }
        }
    }

    public void profileSignIn(Context context, String loginway, String uniqueID) {
        // The login-way overload follows the same rule: only agents with status 2 receive the
        // call.
        Iterator<BaseAgent> iterator = mAgentList.iterator();
        while (iterator.hasNext()) {
            BaseAnalyticsAgent analyticsAgent = (BaseAnalyticsAgent) iterator.next();
            if (analyticsAgent.getInitStatus() == 2) {
                analyticsAgent.profileSignIn(context, loginway, uniqueID);
            }
        }
    }

    public void profileSignOff(Context context) {
        Iterator<BaseAgent> iterator = mAgentList.iterator();
        while (iterator.hasNext()) {
            BaseAnalyticsAgent analyticsAgent = (BaseAnalyticsAgent) iterator.next();
            if (analyticsAgent.getInitStatus() == 2) {
                analyticsAgent.profileSignOff(context);
            }
        }
    }

    public void setPlayerLevel(Context context, int level) {
        Iterator<BaseAgent> iterator = mAgentList.iterator();
        while (iterator.hasNext()) {
            BaseAnalyticsAgent analyticsAgent = (BaseAnalyticsAgent) iterator.next();
            if (analyticsAgent.getInitStatus() == 2) {
                analyticsAgent.setPlayerLevel(context, level);
            }
        }
    }

    public void pay(Context context, int revenue, double coin, String source) {
        // revenue and coin go to each agent unchanged; this method does not touch mLTVSum or
        // mTrackingIO_revenue, so callers must call addLTV or addTrackingIORevenue themselves.
        Iterator<BaseAgent> iterator = mAgentList.iterator();
        while (iterator.hasNext()) {
            BaseAnalyticsAgent analyticsAgent = (BaseAnalyticsAgent) iterator.next();
            if (analyticsAgent.getInitStatus() == 2) {
                analyticsAgent.pay(context, revenue, coin, source);
            }
        }
    }

    public void pay(Context context, int revenue, String source, int amount, double coin, String orderID) {
        // The order overload keeps the same order of arguments when it calls each agent, with no
        // conversion of units.
        Iterator<BaseAgent> iterator = mAgentList.iterator();
        while (iterator.hasNext()) {
            BaseAnalyticsAgent analyticsAgent = (BaseAnalyticsAgent) iterator.next();
            if (analyticsAgent.getInitStatus() == 2) {
                analyticsAgent.pay(context, revenue, source, amount, coin, orderID);
            }
        }
    }

    public void buy(Context context, String item, int amount, double price) {
        Iterator<BaseAgent> iterator = mAgentList.iterator();
        while (iterator.hasNext()) {
            BaseAnalyticsAgent analyticsAgent = (BaseAnalyticsAgent) iterator.next();
            if (analyticsAgent.getInitStatus() == 2) {
                analyticsAgent.buy(context, item, amount, price);
            }
        }
    }

    public void use(Context context, String item, int amount, double price) {
        Iterator<BaseAgent> iterator = mAgentList.iterator();
        while (iterator.hasNext()) {
            BaseAnalyticsAgent analyticsAgent = (BaseAnalyticsAgent) iterator.next();
            if (analyticsAgent.getInitStatus() == 2) {
                analyticsAgent.use(context, item, amount, price);
            }
        }
    }

    public void bonus(Context context, double coin, int source) {
        // The numeric source is passed through unchanged; this class gives its values no meaning.
        Iterator<BaseAgent> iterator = mAgentList.iterator();
        while (iterator.hasNext()) {
            BaseAnalyticsAgent analyticsAgent = (BaseAnalyticsAgent) iterator.next();
            if (analyticsAgent.getInitStatus() == 2) {
                analyticsAgent.bonus(context, coin, source);
            }
        }
    }

    public void bonus(Context context, String item, int amount, double price, int source) {
        Iterator<BaseAgent> iterator = mAgentList.iterator();
        while (iterator.hasNext()) {
            BaseAnalyticsAgent analyticsAgent = (BaseAnalyticsAgent) iterator.next();
            if (analyticsAgent.getInitStatus() == 2) {
                analyticsAgent.bonus(context, item, amount, price, source);
            }
        }
    }

    public void startLevel(Context context, String level) {
        // startLevel, finishLevel and failLevel only forward; pairing a start with its finish or
        // fail is up to the caller.
        Iterator<BaseAgent> iterator = mAgentList.iterator();
        while (iterator.hasNext()) {
            BaseAnalyticsAgent analyticsAgent = (BaseAnalyticsAgent) iterator.next();
            if (analyticsAgent.getInitStatus() == 2) {
                analyticsAgent.startLevel(context, level);
            }
        }
    }

    public void finishLevel(Context context, String level, String result) {
        Iterator<BaseAgent> iterator = mAgentList.iterator();
        while (iterator.hasNext()) {
            BaseAnalyticsAgent analyticsAgent = (BaseAnalyticsAgent) iterator.next();
            if (analyticsAgent.getInitStatus() == 2) {
                analyticsAgent.finishLevel(context, level, result);
            }
        }
    }

    public void failLevel(Context context, String level, String reason) {
        Iterator<BaseAgent> iterator = mAgentList.iterator();
        while (iterator.hasNext()) {
            BaseAnalyticsAgent analyticsAgent = (BaseAnalyticsAgent) iterator.next();
            if (analyticsAgent.getInitStatus() == 2) {
                analyticsAgent.failLevel(context, level, reason);
            }
        }
    }

    public void event(Context context, String event) {
        // Like every broadcast here, the event goes only to agents with status 2 and is lost for
        // agents that reach that status later.
        Iterator<BaseAgent> iterator = mAgentList.iterator();
        while (iterator.hasNext()) {
            BaseAnalyticsAgent analyticsAgent = (BaseAnalyticsAgent) iterator.next();
            if (analyticsAgent.getInitStatus() == 2) {
                analyticsAgent.event(context, event);
            }
        }
    }

    public void event(Context context, String event, String label) {
        Iterator<BaseAgent> iterator = mAgentList.iterator();
        while (iterator.hasNext()) {
            BaseAnalyticsAgent analyticsAgent = (BaseAnalyticsAgent) iterator.next();
            if (analyticsAgent.getInitStatus() == 2) {
                analyticsAgent.event(context, event, label);
            }
        }
    }

    public void event(Context context, String event, Map<String, String> params) {
        // The params map is handed to each agent in turn; since no agent gets its own copy, a
        // change one agent makes is seen by the next.
        Iterator<BaseAgent> iterator = mAgentList.iterator();
        while (iterator.hasNext()) {
            BaseAnalyticsAgent analyticsAgent = (BaseAnalyticsAgent) iterator.next();
            if (analyticsAgent.getInitStatus() == 2) {
                analyticsAgent.event(context, event, params);
            }
        }
    }

    public void event(Context context, String event, Map<String, String> params, int value) {
        // value travels with params to each agent with status 2 in mAgentList order.
        Iterator<BaseAgent> iterator = mAgentList.iterator();
        while (iterator.hasNext()) {
            BaseAnalyticsAgent analyticsAgent = (BaseAnalyticsAgent) iterator.next();
            if (analyticsAgent.getInitStatus() == 2) {
                analyticsAgent.event(context, event, params, value);
            }
        }
    }
}
