// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), not served by the registries
// here; the service itself is not rebuilt. Written from the app's calls only.
// A way back to the session list from a service screen.
package com.qiyukf.unicorn.api.pop;

public class SessionListEntrance {
    private SessionListEntrance() {
    }

    public static class Builder {
        public SessionListEntrance build() {
            return new SessionListEntrance();
        }
    }
}
