// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), not served by the registries
// here; the service itself is not rebuilt. Written from the app's calls only.
// One conversation in the session list.
package com.qiyukf.unicorn.api.pop;

import com.qiyukf.unicorn.api.msg.SessionStatusEnum;

public interface Session {
    String getContactId();

    String getContent();

    long getTime();

    int getUnreadCount();

    SessionStatusEnum getSessionStatus();
}
