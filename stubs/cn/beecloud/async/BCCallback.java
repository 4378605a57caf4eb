// Stand-in for the BeeCloud payment SDK (cn.beecloud), not served by the registries here; the
// payment service is not rebuilt and no payment is ever made. Written from the app's calls only.
// Receives the result of a payment request.
package cn.beecloud.async;

public interface BCCallback {
    void done(BCResult result);
}
