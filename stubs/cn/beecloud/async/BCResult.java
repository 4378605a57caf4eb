// Stand-in for the BeeCloud payment SDK (cn.beecloud), not served by the registries here; the
// payment service is not rebuilt and no payment is ever made. Written from the app's calls only.
// The result a BCCallback receives.
package cn.beecloud.async;

public interface BCResult {
}
