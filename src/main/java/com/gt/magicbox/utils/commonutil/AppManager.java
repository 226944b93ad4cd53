/*
 * Keeps one shared stack of activities: callers push with addActivity and drop with
 * removeActivity, and the last one pushed counts as the current one. Each finish method takes its
 * activities off the stack as well as calling finish on them, so the stack does not keep screens
 * that are closing.
 */
package com.gt.magicbox.utils.commonutil;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * The stack of open activities (BaseActivity adds and removes itself), so that code without an
 * activity at hand can reach or close the current one.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public Activity currentActivity() {
        // Returns null on an empty stack, where lastElement would throw.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * Finishes the current activity.
     */
    public void finishActivity() {
        Activity activity = currentActivity();
        if (activity != null) {
            finishActivity(activity);
        }
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void finishActivity(Class<?> cls) {
        // Removing through the iterator lets every instance of the class go in one pass, where
        // removing from the stack inside the loop would throw ConcurrentModificationException.
        // Only the exact class matches, so subclasses stay open.
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass().equals(cls)) {
                it.remove();
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }
}
