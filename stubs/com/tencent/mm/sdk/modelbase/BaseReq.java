// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), not served by the registries here (the
// served 6.x SDK is another package and API). Written from the app's calls only.
// A request the app sends through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();

    public boolean checkArgs() {
        return true;
    }
}
