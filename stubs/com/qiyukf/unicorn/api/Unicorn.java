// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), not served by the registries
// here; the service itself is not rebuilt. Written from the app's calls only.
// Keeps the signed-in customer and the unread-count listeners (the count stays 0: no service
// sends messages); openServiceActivity opens ServiceActivity, one plain screen that shows the
// title and the consult source it was given.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class Unicorn {

    private static final List<UnreadCountChangeListener> unreadListeners = new ArrayList<>();
    private static YSFUserInfo userInfo;
    static ConsultSource currentSource;

    private Unicorn() {
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    /** Keeps the customer, then reports success to the callback from the main loop. */
    public static boolean setUserInfo(YSFUserInfo info, final RequestCallback<Void> callback) {
        userInfo = info;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(null);
                }
            });
        }
        return true;
    }

    public static void logout() {
        userInfo = null;
    }

    public static void clearCache() {
    }

    public static int getUnreadCount() {
        return 0;
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add) {
            if (!unreadListeners.contains(listener)) {
                unreadListeners.add(listener);
            }
        } else {
            unreadListeners.remove(listener);
        }
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        currentSource = source;
        Intent intent = new Intent(context, ServiceActivity.class);
        intent.putExtra(ServiceActivity.EXTRA_TITLE, title);
        if (source != null) {
            intent.putExtra(ServiceActivity.EXTRA_SOURCE_URI, source.uri);
            intent.putExtra(ServiceActivity.EXTRA_SOURCE_TITLE, source.title);
            intent.putExtra(ServiceActivity.EXTRA_SOURCE_CUSTOM, source.custom);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
