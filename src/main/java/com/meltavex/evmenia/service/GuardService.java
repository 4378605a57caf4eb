/*
 * Each start command puts the service in the foreground with a blank notification under id 90001
 * and then calls stopSelf, so it ends right after starting.
 */
package com.meltavex.evmenia.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * 以前台服务方式启动后立即停止自身
 */
public class GuardService extends Service {
    private static final String TAG = "SocketService";


    private Intent            myIntent;
    private PendingIntent     pi;
    private Notification.Builder mBuilder;
    String CHANNEL_ONE_ID = "com.change.cn";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {

        startForeground(90001, new Notification());
        stopSelf();     //关闭掉开启的服务
        // The returned start mode comes from the default Service behaviour, after stopSelf has
        // already been requested.
        return super.onStartCommand(intent, flags, startId);
    }
}
