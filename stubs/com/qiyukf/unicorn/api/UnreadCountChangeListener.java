// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), not served by the registries
// here; the service itself is not rebuilt. Written from the app's calls only.
// Told when the number of unread service messages changes.
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {
    void onUnreadCountChange(int count);
}
