package com.meltavex.evmenia.utils;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Click throttling and device checks (MIUI, notch, status bar).
 */
public class CommonUtils {

    private static long lastClickTime;

    /**
     * True when called again within 500 ms of the last call that returned false.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * True on Xiaomi phones (MIUI).
     */
    public static boolean orMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * True when the MIUI system property ro.miui.notch is 1.
     */
    public static boolean hasNotchAtXiami() {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method getInt = cls.getMethod("getInt", String.class, int.class);
            return (Integer) getInt.invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Status bar height in pixels from the system dimension status_bar_height; 0 when absent.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
