/*
 * Static list of registered activities so that all of them can be finished at once. finishAll
 * finishes them from newest to oldest, then empties the list.
 */
package com.dorrafen.stack;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    private static List<Activity> activities = new ArrayList<Activity>();

    public static void finishAll() {
        for (int i = activities.size() - 1; i >= 0; --i) {
            try {
                Activity activity = activities.get(i);
                if (activity != null) {
                    activity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        activities.clear();
    }

    public static void addActivity(Activity activity) {
        if (activity == null)
            return;
        // Duplicates are kept; removeActivity drops only the first matching entry.
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        if (activity == null)
            return;
        activities.remove(activity);
    }

}
