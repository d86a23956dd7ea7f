/*
 * Wraps the ActivityManager.TaskDescription constructor that takes a label, an icon resource id
 * and a primary colour, and returns the new description.
 */
package com.raltalor.purple.android;

import android.app.ActivityManager;

public final class TaskDescriptionHelper {

    public static ActivityManager.TaskDescription create(String label,
                                                         int iconResId,
                                                         int colorPrimary) {
        return new ActivityManager.TaskDescription(label, iconResId, colorPrimary);
    }

}
