/*
 * Wraps the WeChat API for sending text, web page and image shares, and reports their results to
 * one OnResponseListener. Use it in this order: construct, register to register the app and a
 * receiver, set a listener and share, then unregister. WeChat's answer reaches WXEntryActivity,
 * which broadcasts it as a Response under ACTION_SHARE_RESPONSE. The receiver registered here maps
 * its error code to onSuccess, onCancel or onFail. Response is the Parcelable copy of the SDK
 * reply that carries it across the broadcast.
 */
package com.meltavex.evmenia.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.utils.ImageUtils;
import com.meltavex.evmenia.utils.LogUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 第三方登录分享
 */

public class WXShare {

    /**
     * Action and extra key shared with WXEntryActivity, which sends the broadcast; both sides must
     * use these same constants.
     */
    public static final String ACTION_SHARE_RESPONSE = "action_wx_share_response";
    public static final String EXTRA_RESULT = "result";

    private IWXAPI api;

    private Bitmap bitmap;
    /**
     * Stored as the application context; register and unregister must both run on this same
     * context.
     */
    private Context context;

    /**
     * Null until setListener; results that arrive while it is null are logged and dropped.
     */
    private OnResponseListener listener;
    /**
     * Set by register and passed back by unregister, so calling unregister before register throws
     * inside its try.
     */
    private ResponseReceiver receiver;
    /**
     * 构造函数   第一步   创建微信API
     */
    public WXShare(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID");
        this.context = context.getApplicationContext();
    }

    /**
     * 注册广播接收者第二步
     */
    public WXShare register() {
        // Registers the app with WeChat before subscribing to share results; each call replaces
        // the receiver held in the field.
        api.registerApp("YOUR_WECHAT_APP_ID");
        receiver = new ResponseReceiver();
        IntentFilter filter = new IntentFilter(ACTION_SHARE_RESPONSE);
        //注册receiver
        context.registerReceiver(receiver, filter);
        return this;
    }

    /**
     * 注销接收者第四部
     */

    public void unregister() {
        // Both steps share one try: if unregisterApp throws, the receiver stays registered. Any
        // exception is printed and logged, not rethrown.
        try {
            api.unregisterApp();
            context.unregisterReceiver(receiver);
            LogUtil.e("share==",receiver.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("share==",e.getLocalizedMessage());
        }
    }

    /**
     * 三种分享文本/网站/图片
     */

    public WXShare share(String text) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "text" plus the current milliseconds, and the scene is always a chat
        // session; sendReq's boolean is only logged.
        req.transaction = buildTransaction("text");

        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        boolean result = api.sendReq(req);
        LogUtil.e("text shared: " + result,"");
        return this;
    }

    /**
     * Scene 0 sends to a chat session and any other value to the timeline. The context argument is
     * used only to load the default thumbnail, which is chosen by the same scene test when bitmap
     * is null.
     */
    public WXShare shareUrl(int scene, Context context, String url, String title, String content, Bitmap bitmap) {
        // 初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        if (bitmap == null) {
            switch (scene) {
                case 0:
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_logo_whtile);
                    break;
                default:
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_logo_gree);
                    break;
            }
            msg.setThumbImage(bitmap);
        } else {
            msg.setThumbImage(bitmap);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // This transaction is the bare millisecond time, without the type prefix that
        // buildTransaction adds.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = (scene == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
        return this;
    }

    public WXShare sharePicture(Bitmap bmp, int scene) {
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumbnail is a 120 by 120 scaled copy, so the aspect ratio of bmp is not kept. The
        // scene is passed through as given, unlike shareUrl's mapping of 0 to session and anything
        // else to timeline.
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 120, 120, true);
        msg.thumbData = ImageUtils.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("imgshareappdata");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
        return this;
    }

    /**
     * Parcelable snapshot of a BaseResp, so it can travel in an Intent extra. Its public fields
     * have the same names as BaseResp's and hide them, so code holding a Response reference sees
     * the copied values. getType and checkArgs return the values captured at construction.
     */
    public static class Response extends BaseResp implements Parcelable {
        public static final Creator<Response> CREATOR = new Creator<Response>() {
            public Response createFromParcel(Parcel source) {
                return new Response(source);
            }

            public Response[] newArray(int size) {
                return new Response[size];
            }
        };
        public int errCode;
        public String errStr;
        public String transaction;
        public String openId;
        private int type;
        private boolean checkResult;

        public Response(BaseResp resp) {
            errCode = resp.errCode;
            errStr = resp.errStr;
            transaction = resp.transaction;
            openId = resp.openId;
            type = resp.getType();
            checkResult = resp.checkArgs();
        }

        public int getType() {
            return type;
        }

        public boolean checkArgs() {
            return checkResult;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Write and read order must match field for field: errCode, errStr, transaction, openId,
         * type, then checkResult as one byte (1 for true, 0 for false).
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.errCode);
            dest.writeString(this.errStr);
            dest.writeString(this.transaction);
            dest.writeString(this.openId);
            dest.writeInt(this.type);
            dest.writeByte(this.checkResult ? (byte) 1 : (byte) 0);
        }

        protected Response(Parcel in) {
            this.errCode = in.readInt();
            this.errStr = in.readString();
            this.transaction = in.readString();
            this.openId = in.readString();
            this.type = in.readInt();
            this.checkResult = in.readByte() != 0;
        }
    }

    /**
     * An inner class, so it reads the enclosing listener at delivery time. OK goes to onSuccess
     * and user cancel to onCancel. Denied, unsupported and every other code go to onFail with a
     * message chosen per code.
     */
    private class ResponseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Response resp = intent.getParcelableExtra(EXTRA_RESULT);

            LogUtil.i("share_type: " + resp.getType() ,"type: " + resp.getType());
            LogUtil.i("share_errCode: " + resp.errCode ,"errCode: " + resp.errCode);
            if (listener != null) {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    listener.onSuccess();
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    listener.onCancel();
                } else {
                    String result;
                    switch (resp.errCode) {
                        case BaseResp.ErrCode.ERR_AUTH_DENIED:
                            result = "发送被拒绝";
                            break;
                        case BaseResp.ErrCode.ERR_UNSUPPORT:
                            result = "不支持错误";
                            break;
                        default:
                            result = "发送返回";
                            break;
                    }
                    listener.onFail(result);
                }
            }
        }
    }

    public IWXAPI getApi() {
        return api;
    }

    public void setListener(OnResponseListener listener) {
        this.listener = listener;
    }

    private String buildTransaction(final String type) {
        // Appends the current millisecond time to type, or uses the time alone when type is null;
        // at time 12345, "text" gives "text12345".
        return ((type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis());
    }
}
