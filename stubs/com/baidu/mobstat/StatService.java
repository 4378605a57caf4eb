// Stand-in for Baidu mobile statistics (com.baidu.mobstat), not served by the registries here:
// nothing is recorded or sent. Written from the app's calls only.
package com.baidu.mobstat;

import android.content.Context;

public final class StatService {

    private StatService() {
    }

    public static void start(Context context) {
    }

    public static void setDebugOn(boolean on) {
    }

    public static void setOn(Context context, int exceptionType) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    /** No statistics device: an empty id. */
    public static String getTestDeviceId(Context context) {
        return "";
    }
}
