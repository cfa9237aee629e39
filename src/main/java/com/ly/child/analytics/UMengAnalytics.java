/*
 * Forwards each analytics call one to one to the matching static UMGameAgent method, keeping the
 * argument order. Most calls drop the Context argument; only the event overloads pass it on. init
 * runs through BaseAgent.loadInit when the manager starts the agent.
 */
package com.ly.child.analytics;

import android.app.Activity;
import android.content.Context;

import com.ly.child.BaseAnalyticsAgent;
import com.ly.core.utils.SysConfig;
import com.umeng.analytics.game.UMGameAgent;

import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Hands every analytics call to UMeng, started with the UMeng_APPKEY property and the channel.
 */
public class UMengAnalytics extends BaseAnalyticsAgent {

    @Override
    protected void init(Activity activity) {
        // The key comes from the UMeng_APPKEY meta-data entry and is null when that entry is
        // absent.
        UMGameAgent.init(activity, SysConfig.getProperty("UMeng_APPKEY"), SysConfig.getChannelId());
    }

    @Override
    public void setDebugMode(boolean isDebugMode) {
        UMGameAgent.setDebugMode(isDebugMode);
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
        UMGameAgent.setOpenGLContext(gl);
    }

    @Override
    public void profileSignIn(Context context, String uniqueID) {
        // The context argument is ignored; only the account id is sent.
        UMGameAgent.onProfileSignIn(uniqueID);
    }

    @Override
    public void profileSignIn(Context context, String loginway, String uniqueID) {
        // loginway goes first, as in the two-argument form called here.
        UMGameAgent.onProfileSignIn(loginway, uniqueID);
    }

    @Override
    public void profileSignOff(Context context) {
        UMGameAgent.onProfileSignOff();
    }

    @Override
    public void setPlayerLevel(Context context, int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void pay(Context context, int revenue, double coin, String source) {
        // revenue is an int and coin a double, passed in the order received; for example pay(ctx,
        // 6, 60.0, "shop") becomes UMGameAgent.pay(6, 60.0, "shop").
        UMGameAgent.pay(revenue, coin, source);
    }

    @Override
    public void pay(Context context, int revenue, String source, int amount, double coin, String orderID) {
        UMGameAgent.pay(revenue, source, amount, coin, orderID);
    }

    @Override
    public void buy(Context context, String item, int amount, double price) {
        UMGameAgent.buy(item, amount, price);
    }

    @Override
    public void use(Context context, String item, int amount, double price) {
        UMGameAgent.use(item, amount, price);
    }

    @Override
    public void bonus(Context context, double coin, int source) {
        // source is an int code here, unlike the String source of pay.
        UMGameAgent.bonus(coin, source);
    }

    @Override
    public void bonus(Context context, String item, int amount, double price, int source) {
        UMGameAgent.bonus(item, amount, price, source);
    }

    @Override
    public void startLevel(Context context, String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void finishLevel(Context context, String level, String result) {
        UMGameAgent.finishLevel(level, result);
    }

    @Override
    public void failLevel(Context context, String level, String reason) {
        UMGameAgent.failLevel(level, reason);
    }

    @Override
    public void event(Context context, String event) {
        // The event overloads are the only calls here that pass the context on.
        UMGameAgent.onEvent(context, event);
    }

    @Override
    public void event(Context context, String event, String label) {
        UMGameAgent.onEvent(context, event, label);
    }

    @Override
    public void event(Context context, String event, Map<String, String> params) {
        UMGameAgent.onEvent(context, event, params);
    }

    @Override
    public void event(Context context, String event, Map<String, String> params, int value) {
        // With an int value the call becomes onEventValue instead of onEvent.
        UMGameAgent.onEventValue(context, event, params, value);
    }
}
