// Stand-in for the BeeCloud payment SDK (cn.beecloud), not served by the registries here; the
// payment service is not rebuilt and no payment is ever made. Written from the app's calls only.
// Request settings: the payment channels.
package cn.beecloud.entity;

public class BCReqParams {
    public enum BCChannelTypes {
        ALI_APP,
        WX_APP
    }
}
