// Stand-in for the BeeCloud payment SDK (cn.beecloud), not served by the registries here; the
// payment service is not rebuilt and no payment is ever made. Written from the app's calls only.
// Account settings: accepted, nothing is contacted.
package cn.beecloud;

public final class BeeCloud {
    private BeeCloud() {
    }

    public static void setSandbox(boolean sandbox) {
    }

    public static void setAppIdAndSecret(String appId, String appSecret) {
    }
}
