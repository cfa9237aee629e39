/*
 * Gives every analytics call an empty body, so a subclass overrides only the calls its service
 * supports; a call an agent does not override is dropped without error. TrackingIOAnalytics, for
 * instance, overrides only init and event(Context, String), so pay or startLevel reaches it and
 * does nothing. init stays abstract from BaseAgent, so every agent still has to start its service.
 */
package com.ly.child;

import android.content.Context;

import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the analytics agents. Every call is empty here; an agent overrides what its service
 * takes.
 */
public abstract class BaseAnalyticsAgent extends BaseAgent {

    public void setDebugMode(boolean isDebugMode) {}

    public void setOpenGLContext(GL10 gl) {}

    public void profileSignIn(Context context, String uniqueID) {}

    public void profileSignIn(Context context, String loginway, String uniqueID) {}

    public void profileSignOff(Context context) {}

    public void setPlayerLevel(Context context, int level) {}

    public void pay(Context context, int revenue, double coin, String source) {}

    public void pay(Context context, int revenue, String source, int amount, double coin, String orderID) {}

    public void buy(Context context, String item, int amount, double price) {}

    public void use(Context context, String item, int amount, double price) {}

    public void bonus(Context context, double coin, int source) {}

    public void bonus(Context context, String item, int amount, double price, int source) {}

    public void startLevel(Context context, String level) {}

    public void finishLevel(Context context, String level, String result) {}

    public void failLevel(Context context, String level, String reason) {}

    public void event(Context context, String event) {}

    public void event(Context context, String event, String label) {}

    /**
     * Four event overloads: name only, with a label, with a parameter map, and with a map plus an
     * int value.
     */
    public void event(Context context, String event, Map<String, String> params) {}

    public void event(Context context, String event, Map<String, String> params, int value) {}
}
