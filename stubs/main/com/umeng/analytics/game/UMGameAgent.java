/*
 * Stand-in for the UMeng analytics SDK, which no registry serves: it keeps none of UMeng's work and
 * logs each call, its name and arguments, under the tag "UMeng", so that a run shows what reached
 * UMeng.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class UMGameAgent {

    private static void log(Object... call) {
        Log.i("UMeng", TextUtils.join(" ", call));
    }

    public static void init(Context context, String appKey, String channel) { log("init", appKey, channel); }

    public static void setDebugMode(boolean debug) { log("setDebugMode", debug); }

    public static void setOpenGLContext(GL10 gl) { log("setOpenGLContext", gl); }

    public static void onProfileSignIn(String uid) { log("onProfileSignIn", uid); }

    public static void onProfileSignIn(String provider, String uid) { log("onProfileSignIn", provider, uid); }

    public static void onProfileSignOff() { log("onProfileSignOff"); }

    public static void setPlayerLevel(int level) { log("setPlayerLevel", level); }

    public static void pay(int money, double coin, String source) { log("pay", money, coin, source); }

    public static void pay(int money, String source, int amount, double coin, String orderId) { log("pay", money, source, amount, coin, orderId); }

    public static void buy(String item, int amount, double price) { log("buy", item, amount, price); }

    public static void use(String item, int amount, double price) { log("use", item, amount, price); }

    public static void bonus(double coin, int source) { log("bonus", coin, source); }

    public static void bonus(String item, int amount, double price, int source) { log("bonus", item, amount, price, source); }

    public static void startLevel(String level) { log("startLevel", level); }

    public static void finishLevel(String level, String result) { log("finishLevel", level, result); }

    public static void failLevel(String level, String reason) { log("failLevel", level, reason); }

    public static void onEvent(Context context, String event) { log("onEvent", event); }

    public static void onEvent(Context context, String event, String label) { log("onEvent", event, label); }

    public static void onEvent(Context context, String event, Map<String, String> params) { log("onEvent", event, params); }

    public static void onEventValue(Context context, String event, Map<String, String> params, int value) { log("onEventValue", event, params, value); }
}
