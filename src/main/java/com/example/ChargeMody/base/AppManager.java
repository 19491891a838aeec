/*
 * Keeps a process-wide list of activities so that one can later be closed by its class.
 */
package com.example.ChargeMody.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @des 支付流程中的页面栈，支付完成后按类关闭页面
 */
public class AppManager {
    /**
     * Created eagerly when the class loads, so getAppManager never returns null.
     */
    private static final AppManager appManager = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return appManager;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Matches on the exact runtime class, not subclasses. It also drops any listed activity that
     * is already finishing. The iterator's remove keeps the loop valid while entries are deleted.
     */
    public void finishActivity(Class<?> cls) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass().equals(cls) || activity.isFinishing()) {
                activity.finish();
                iterator.remove();
            }
        }
    }
}
