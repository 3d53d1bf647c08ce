/*
 * Keeps one shared AppManager, created on the first getAppManager call. Activities join its stack
 * through addActivity and leave it through removeActivity, and finishAllActivity finishes every
 * one still held, then empties the stack.
 */
package com.mivano.ancientporcelain.base.app;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of activities that registered themselves, so they can be finished together.
 */
public class AppManager {
    private static AppManager instance;
    /**
     * Holds strong references, so an activity stays reachable until removeActivity or
     * finishAllActivity drops it.
     */
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        // Cleared after the loop, because removing entries while the for-each iterates would throw
        // ConcurrentModificationException.
        activityStack.clear();
    }
}
