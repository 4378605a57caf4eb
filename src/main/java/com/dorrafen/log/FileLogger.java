/*
 * Static front end for writing log entries to files under the app's external storage folder. init
 * builds the directory, wraps it in a LogFileWriter and starts one LogWorker. Each level method
 * then hands its level code, tag, message and throwable to that worker. Until init succeeds, every
 * logging call returns without doing anything.
 */
package com.dorrafen.log;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public final class FileLogger {

    private static LogWorker logger;

    public static void init(Context context) {
        if (context == null) throw new IllegalArgumentException();
        // A call after a successful init returns here, so a second worker is not started.
        if (logger != null) return;
        PackageManager pm = context.getPackageManager();
        // Without the write permission, logger stays null, so logging stays off and init can be
        // called again later.
        if (pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            // no write sd permission
            return;
        }
        // Resolves to <external storage>/Android/data/<package>/yj/logs/.
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/yj/logs/");
        LogFileWriter writer = new LogFileWriter(dir);
        logger = new LogWorker(writer);
        logger.start();
    }

    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    // Level codes: 0 verbose, 1 debug, 2 info, 3 warn, 4 error, 5 fatal
    public static void debug(String tag, String msg, Throwable tr) {
        if (logger == null) return;
        logger.log(1, tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        info(tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (logger == null) return;
        logger.log(2, tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (logger == null) return;
        logger.log(3, tag, msg, tr);
    }

    public static void fatal(String tag, String msg, Throwable tr) {
        if (logger == null) return;
        logger.log(5, tag, msg, tr);
    }

}
