package com.ly.core.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ly.child.BaseAgent;
import com.ly.core.utils.SysConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the managers that load plug-in agents from the app properties and start them.
 */
public abstract class BaseManager {

    protected List<BaseAgent> mAgentList = new ArrayList<BaseAgent>();

    /**
     * Loads the plug-ins: the property named by getPluginsPackagePath() lists agent names,
     * comma-separated; each names the class com.ly.child.[path].[name], which is created and handed
     * to addAgent when it extends getPluginBaseClass().
     */
    public void init() {
        // The path is both the property key and the package: "analytics" reads the property
        // "analytics" and loads com.ly.child.analytics.UMengAnalytics.
        String plugins = SysConfig.getProperty(getPluginsPackagePath());
        if (TextUtils.isEmpty(plugins)) {
            return;
        }
        // Names are trimmed; a doubled comma gives an empty name, whose class lookup fails and is
        // skipped.
        for (String name : plugins.split(",")) {
            try {
                Class<?> clazz = Class.forName("com.ly.child." + getPluginsPackagePath() + "." + name.trim());
                if (getPluginBaseClass().isAssignableFrom(clazz)) {
                    addAgent((BaseAgent) clazz.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                // A missing class, a class without a no-argument constructor, or a throwing
                // constructor only prints the trace; the remaining names still load.
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the plug-ins on the first call, then starts each agent through initAgent.
     */
    public void init(Context context) {
        // Loads only while the list is empty; later calls start the same agents again.
        if (mAgentList.isEmpty()) {
            init();
        }
        for (BaseAgent agent : mAgentList) {
            // The context must be an Activity once any agent is loaded, else ClassCastException.
            initAgent(agent, (Activity) context);
        }
    }

    public void initAgent(BaseAgent agent, Activity activity) {
        agent.loadInit(activity, null);
    }

    public void addAgent(BaseAgent agent) {
        mAgentList.add(agent);
    }

    /**
     * The name is matched without regard to case; null when no such agent was added.
     */
    public BaseAgent getAgentByName(String name) {
        for (BaseAgent agent : mAgentList) {
            // Agent names are simple class names, so "umenganalytics" finds UMengAnalytics.
            if (agent.getAgentName().equalsIgnoreCase(name)) {
                return agent;
            }
        }
        return null;
    }

    public void checkPermission(Activity activity) {
        // Request code 0; the answer goes to the activity's onRequestPermissionsResult, not here.
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
        }
    }

    protected abstract String getPluginsPackagePath();

    protected abstract Class getPluginBaseClass();
}
