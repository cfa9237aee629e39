package com.ly.child;

import android.app.Activity;

/**
 * Base of every plug-in agent. The init status is 0 before the start, 1 while starting and 2 once
 * started.
 */
public abstract class BaseAgent {
    private int mInitStatus = 0;

    public String getAgentName() {
        return getClass().getSimpleName();
    }

    public int getInitStatus() {
        return mInitStatus;
    }

    /**
     * Starts the agent's service and sets status 2; the callback, when given, is told afterwards.
     */
    public void loadInit(Activity activity, Runnable callback) {
        // Status stays 1 if init throws, and the callback then never runs.
        mInitStatus = 1;
        init(activity);
        mInitStatus = 2;
        // Runs only once status is 2, so the callback can rely on it.
        if (callback != null) {
            callback.run();
        }
    }

    protected abstract void init(Activity activity);
}
