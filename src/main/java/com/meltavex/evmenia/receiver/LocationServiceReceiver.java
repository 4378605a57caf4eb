/*
 * Forwards broadcasts with the action "locationServiceFilter" to the ActionCallBack given at
 * construction, passing the intent's integer "type" extra (-1 if absent) with a fixed message;
 * other actions are ignored.
 */
package com.meltavex.evmenia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.evmenia.api.ActionCallBack;

public class LocationServiceReceiver extends BroadcastReceiver {

    private ActionCallBack actionCallBack;

    public LocationServiceReceiver(ActionCallBack actionCallBack) {
        this.actionCallBack = actionCallBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("locationServiceFilter")) {
            int type = intent.getIntExtra("type", -1);
            actionCallBack.handleActionTag(type, "接收到了定位服务的广播");
        }
    }
}
