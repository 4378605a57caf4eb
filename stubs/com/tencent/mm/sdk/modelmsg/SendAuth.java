// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), not served by the registries here (the
// served 6.x SDK is another package and API). Written from the app's calls only.
// Sign-in: the request (type 1) and its answer carrying the code to exchange for a token.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    static final int TYPE = 1;

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public boolean checkArgs() {
            return true;
        }
    }
}
