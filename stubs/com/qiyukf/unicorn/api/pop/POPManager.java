// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), not served by the registries
// here; the service itself is not rebuilt. Written from the app's calls only.
// The customer's sessions with shops. No service answers here, so the list stays empty and no
// shop is known; deleting a session tells the registered listeners.
package com.qiyukf.unicorn.api.pop;

import java.util.ArrayList;
import java.util.List;

public final class POPManager {

    private static final List<OnSessionListChangedListener> listeners = new ArrayList<>();

    private POPManager() {
    }

    public static List<Session> getSessionList() {
        return new ArrayList<>();
    }

    public static ShopInfo getShopInfo(String shopId) {
        return null;
    }

    public static void deleteSession(String contactId, boolean clearMessages) {
        for (OnSessionListChangedListener listener : new ArrayList<>(listeners)) {
            listener.onSessionDelete(contactId);
        }
    }

    public static void addOnSessionListChangedListener(OnSessionListChangedListener listener, boolean add) {
        if (add) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        } else {
            listeners.remove(listener);
        }
    }
}
