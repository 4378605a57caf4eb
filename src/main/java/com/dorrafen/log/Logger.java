/*
 * Entry point for app logging: each call is checked against a static threshold set by setLogLevel,
 * then goes to logcat and afterwards to FileLogger. init only forwards to FileLogger.init.
 */
package com.dorrafen.log;

import android.content.Context;
import android.util.Log;

public final class Logger {

    // A message is dropped once the level reaches its threshold
    private static int logLevel;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void init(Context context) {
        FileLogger.init(context);
    }

    public static void debug(String tag, String msg) {
        // With the default threshold of 0, all levels pass. A threshold of 3 silences debug, info
        // and warn, and 5 or more silences fatal as well.
        if (logLevel >= 1) return;
        Log.d(tag, msg);
        FileLogger.debug(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (logLevel >= 1) return;
        Log.d(tag, msg, tr);
        FileLogger.debug(tag, msg, tr);
    }

    public static void debug(String tag, String msg, Object... args) {
        if (logLevel >= 1) return;
        // Formats only when arguments are given, so a message holding a stray % is not run through
        // String.format.
        if (args.length > 0)
            msg = String.format(msg, args);
        Log.d(tag, msg);
        FileLogger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (logLevel >= 2) return;
        Log.i(tag, msg);
        FileLogger.info(tag, msg);
    }

    public static void fatal(String tag, String msg, Throwable tr) {
        if (logLevel >= 5) return;
        Log.wtf(tag, msg, tr);
        FileLogger.fatal(tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        if (logLevel >= 3) return;
        Log.w(tag, msg);
        FileLogger.warn(tag, msg);
    }


}
