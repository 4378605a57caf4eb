// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), not served by the registries
// here; the service itself is not rebuilt. Written from the app's calls only.
// The shop behind a session.
package com.qiyukf.unicorn.api.pop;

public interface ShopInfo {
    String getName();

    String getAvatar();
}
