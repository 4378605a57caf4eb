/*
 * Shares a link through the Tencent QQ SDK, either to a QQ friend or to Qzone, with a
 * caller-supplied or default image. The constructor sets up the SDK instance, the activity and the
 * result listener. Each share method fills the same Bundle and passes it, with these, to the SDK,
 * which reports back to that listener. Because the Bundle lives as long as the object, keys from
 * one call reach the next: a Qzone share after shareToQQ still sends appName and cflag.
 */
package com.meltavex.evmenia.qqapi;

import android.app.Activity;
import android.os.Bundle;

import com.meltavex.evmenia.data.ServerConfig;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QQShare {

    private Tencent mTencent;
    private Activity mContext;
    private QQShareUiListener mQQShareUiListener;
    /**
     * A Qzone share stores imageUrl as a string list, and a QQ friend share with a picture then
     * replaces it with a plain string under the same key.
     */
    private Bundle params;

    public QQShare(Activity mContext, QQShareUiListener mQQShareUiListener) {
        // The SDK instance gets the application context, while the activity itself is kept for the
        // share calls.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext.getApplicationContext());
        this.mContext = mContext;
        this.mQQShareUiListener = mQQShareUiListener;
        params = new Bundle();
    }

    /**
     * 分享到QQ好友
     */
    public void shareToQQ(String title, String summary, String targetUrl) {
        // Each call overwrites the keys it sets and drops any earlier imageUrl. Any other key
        // stays in the Bundle from earlier calls on the same instance.
        params.remove("imageUrl");
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("appName", "示例商城");
        params.putString("cflag", "其它附加功能");
        mTencent.shareToQQ(mContext, params, mQQShareUiListener);
    }

    /**
     * 带图片分享到QQ好友
     */
    public void shareToQQWithPic(String title, String summary, String targetUrl, String imageUrl) {
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("appName", "示例商城");
        params.putString("imageUrl", imageUrl);
        params.putString("cflag", "其它附加功能");
        mTencent.shareToQQ(mContext, params, mQQShareUiListener);
    }

    /**
     * 分享到QQ空间(使用默认图片)
     */
    public void shareToQzone(String title, String summary, String targetUrl) {
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        // Qzone takes its images as a list under imageUrl, here with one default picture whose
        // address is built from the configured server base.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(ServerConfig.server() + "/Public/upload/marketCampaign/2017/10-31/xyrWDAKtNX.png");
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(mContext, params, mQQShareUiListener);
    }

    /**
     * Same request as shareToQzone, but the caller's image is the list's only entry instead of the
     * default picture.
     */
    public void shareToQzoneWithPic(String title, String summary, String targetUrl, String imageUrl) {
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(imageUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(mContext, params, mQQShareUiListener);
    }
}
