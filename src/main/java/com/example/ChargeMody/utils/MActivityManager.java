/*
 * Holds one eagerly created shared instance with a list of activities; addActivity only appends,
 * so the same activity added twice is stored twice.
 */
package com.example.ChargeMody.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 主页面栈
 */
public class MActivityManager {
    private static final MActivityManager instance = new MActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static MActivityManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }
}
