// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), not served by the registries here (the
// served 6.x SDK is another package and API). Written from the app's calls only.
// A web page link to share.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
