// Stand-in for the QQ SDK (com.tencent.tauth), not served by the registries here. Written from the
// app's calls only.
// No QQ app is reached: each share is reported done to its listener (onComplete with
// {"ret":0}) from the main loop. No activity result is produced, so onActivityResultData and
// handleResultData find nothing to report.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportDone(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportDone(listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportDone(listener);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    private static void reportDone(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                try {
                    result.put("ret", 0);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(result);
            }
        });
    }
}
