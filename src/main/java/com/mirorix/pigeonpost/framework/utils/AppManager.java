/*
 * Process-wide list of live activities in creation order, kept up to date by BaseActivity's
 * onCreate and onDestroy. The last entry is treated as the current screen. Other methods find or
 * finish entries by instance or by exact class. reLogin starts ReLoginActivity from the current
 * screen, or from the application context when no screen is open.
 */
package com.mirorix.pigeonpost.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mirorix.pigeonpost.framework.SoftApplication;
import com.mirorix.pigeonpost.ui.login.activity.ReLoginActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The stack of open screens, which the base activities join and leave.
 */
public class AppManager {

    private static AppManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The screen opened last, or null when none is open.
     */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public boolean activityExists(Class<?> cls) {
        for (Activity activity : activities) {
            // Class equality matches the exact class only, not subclasses.
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    public void finishActivity(Class<?> cls) {
        // Iterates over a copy because the list is changed inside the loop. The later
        // removeActivity from the activity's onDestroy finds nothing left to remove.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Finishes every screen but the given one.
     */
    public void finishOtherActivity(Activity keep) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity != keep) {
                // Each activity is taken off through the iterator before it is finished. finish
                // does not run onDestroy synchronously, so the iteration is not disturbed.
                iterator.remove();
                activity.finish();
            }
        }
    }

    /**
     * Finishes every screen but those of the given class.
     */
    public void finishOtherActivity(Class<?> keep) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (!activity.getClass().equals(keep)) {
                iterator.remove();
                activity.finish();
            }
        }
    }

    /**
     * The login has expired: the re-login notice replaces every screen.
     */
    public void reLogin() {
        Context context = currentActivity() != null ? currentActivity() : SoftApplication.appContext;
        Intent intent = new Intent(context, ReLoginActivity.class);
        // NEW_TASK is needed when the context is the application. CLEAR_TASK then ends every
        // activity in the task, so the re-login screen stands alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
