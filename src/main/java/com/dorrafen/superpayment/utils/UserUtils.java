/*
 * Records, in a private preferences file, which user ids have been marked, by storing true under
 * each user id as the key.
 */
package com.dorrafen.superpayment.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrafen.superpayment.SuperPaymentPlugin;

/**
 * Users who were already offered password-free payments, kept on the device.
 */
public final class UserUtils {

    private UserUtils() {
    }

    private static SharedPreferences preferences() {
        // Uses the plugin's application context, so no activity is needed to call these methods.
        return SuperPaymentPlugin.getAppContext().getSharedPreferences("SP_RECORDED_USERS", Context.MODE_PRIVATE);
    }

    /**
     * apply writes in the background. Recording the same id twice changes nothing.
     */
    public static void recordUserId(String userId) {
        preferences().edit().putBoolean(userId, true).apply();
    }

    /**
     * An id that was never recorded reads as false.
     */
    public static boolean isUserIdRecorded(String userId) {
        return preferences().getBoolean(userId, false);
    }
}
