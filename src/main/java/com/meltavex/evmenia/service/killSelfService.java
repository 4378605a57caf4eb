/*
 * After a delay, launches the app named in the "PackageName" extra, then stops itself. The delay
 * comes from the "Delayed" extra, 2000 ms by default. A null intent stops the service at once
 * without a launch.
 */
package com.meltavex.evmenia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * 延时重新启动当前App
 */

public class killSelfService extends Service {
    /**
     * Static, and overwritten by each start.
     */
    private static long stopDelayed = 2000;
    private String PackageName;

    /**
     * Created with the service on the main thread, so the delayed Runnable runs there.
     */
    private Handler handler = new Handler();
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        stopDelayed = intent.getLongExtra("Delayed",2000);
        PackageName = intent.getStringExtra("PackageName");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The launch intent is looked up when the delay expires, using the PackageName of
                // the latest start.
                Intent intent1 = getPackageManager().getLaunchIntentForPackage(PackageName);
                startActivity(intent1);
                stopSelf();

            }
        }, stopDelayed);
        // Service's default return is START_STICKY, so a restart after the process is killed comes
        // with a null intent and takes the early stop branch.
        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
