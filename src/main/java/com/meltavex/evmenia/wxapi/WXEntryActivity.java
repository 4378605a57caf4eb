/*
 * Receives WeChat callbacks for both login and share requests and turns them into navigation.
 * onCreate registers the static WechatSDK API and hands it the launching intent, which calls back
 * onReq or onResp. Share responses are rebroadcast to WXShare. A granted login starts WechatSDK's
 * token, user info and server login chain, with MyHandler as the reply target. That chain posts
 * result codes back to MyHandler, which opens the next screen, restarts the socket service and
 * finishes; code 5 only finishes. A progress dialog covers the wait.
 */
package com.meltavex.evmenia.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.CompleteInfoActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.StoreDataAuthenticationActivity;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.lang.ref.WeakReference;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private final String TAG = "WXEntryActivity";
    private WXShare wxShared;
    /**
     * Equals this once onCreate has run; the handler uses it as the Context for the intents it
     * builds.
     */
    private WXEntryActivity self;
    /**
     * Created along with the activity; WechatSDK keeps it in a static field and posts result codes
     * to it from its network callbacks.
     */
    private MyHandler myHandler = new MyHandler(this);
    private ProgressDialog mProgress;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        self=this;
        LogUtil.v("code onCreate");
        // Shown with no title, non-indeterminate and cancelable; it stays up while the login chain
        // runs, and onResume shows it again.
        mProgress=ProgressDialog.show(this, null, getString(R.string.strive_loading), false, true);//加载
        try{
            // Registration must come before handleIntent, which runs through the API it creates; a
            // failure in either step is only printed, leaving the activity and dialog open.
            WechatSDK.regWechat(this.getApplicationContext());
            WechatSDK.API.handleIntent(getIntent(), this);
            LogUtil.v("code handleIntent");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        mProgress.show();
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Dismissal depends on what isIndeterminate reports, not on whether the dialog is showing.
        if (mProgress.isIndeterminate()){
            mProgress.dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that getIntent returns the newest intent, then handled like the first one;
        // WechatSDK.API must already have been set in onCreate.
        setIntent(intent);
        WechatSDK.API.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.i(TAG,"onReq:"+req.toString());
        // No request type is acted on; requests are only logged.
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Code 5 is the failure or cancel code, which MyHandler answers by finishing; it is sent
        // only from the non-OK branches below.
        Message msg=new Message();
        msg.what=5;
        Log.i(TAG,"baseresp.getType = " + resp.getType());
        // 分享结果转发给WXShare
        if (resp.getType() == 2) {
            Intent intent = new Intent(WXShare.ACTION_SHARE_RESPONSE);
            intent.putExtra(WXShare.EXTRA_RESULT, new WXShare.Response(resp));
            sendBroadcast(intent);
            finish();
            return;
        }
        String result = "";
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK://用户同意
                result = getString(R.string.errcode_success);
                // Every non-share response that reaches OK is assumed to be a SendAuth.Resp.
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                Log.i(TAG,"baseresp = " + authResp.state + "= "+authResp.transaction);
                if(authResp.state.equals("Text")){
                    Log.i(TAG,"baseresp.getType = " + authResp.state+ "= "+authResp.transaction);
                }
                // Only this state value with a non-empty code continues to the token exchange; any
                // other state, or an empty code, posts no message, so the activity is not finished
                // from here.
                if(authResp.state.equals("wechat_sdk_bestamall")){
                    String code = authResp.code;
                    if(code.isEmpty()){
                        Log.i(TAG,"code is empty");
                    }else {
                        LogUtil.v("code 去获取数据");
                        // From here the outcome arrives asynchronously: WechatSDK posts 9, 1, 2, 3
                        // or 5 to myHandler.
                        WechatSDK.getAccess_token(self,code,myHandler);
                    }

                }else {
                    Log.i(TAG,"state not equals");
                }
                break;
            // Cancel, denial, unsupported and unknown codes all end the same way: 5 is posted and
            // the handler finishes the activity.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = getString(R.string.errcode_cancel);
                myHandler.sendMessage(msg);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝授权
                result = getString(R.string.errcode_deny);
                myHandler.sendMessage(msg);
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = getString(R.string.errcode_unsupported);
                myHandler.sendMessage(msg);
                break;
            default:
                result = getString(R.string.errcode_unknown);
                myHandler.sendMessage(msg);
                break;
        }

    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Detaches the shared static API and drops messages already queued, so none of them runs
        // after destruction.
        WechatSDK.API.detach();
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Stops the socket service selected by the socket_action string within this package, writes
     * the session's user_id, then starts the service again. The write sits between stop and start,
     * so the new id is stored before the service runs again. It needs the session that WechatSDK's
     * login sets on MyApplication.
     */
    private void reStartSocket(){
        //确定重新开启服务
        MyApplication app=(MyApplication)getApplication();
        Intent intent=new Intent();
        intent.setAction(getString(R.string.socket_action));
        intent.setPackage(getPackageName());
        stopService(intent);
        //重新开启服务时候重新写入user_id
        SPHelper.writeInt(self,"user_id",app.getSessionInfo().getUser_id());
        startService(intent);//重新开启服务
    }
    /**
     * Holds the activity only weakly and ignores messages once it has been collected. Code 1 opens
     * CompleteInfoActivity with type 0, 2 opens StoreDataAuthenticationActivity, 3 opens
     * CompleteInfoActivity with type 3, and 9 only restarts the socket; each of these then
     * finishes. Code 5 only finishes, and other codes are ignored.
     */
    private static class MyHandler extends Handler{
        private WeakReference<Context> reference;
        public MyHandler(Context context) {
            reference = new WeakReference<>(context);
        }
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            final WXEntryActivity wx_activity= (WXEntryActivity) reference.get();
            if (wx_activity==null){
                return;
            }
            LogUtil.v("code 登陆"+msg.what);
            switch (msg.what){
                case 1:
                    Intent intent=new Intent(wx_activity.self, CompleteInfoActivity.class);
                    intent.putExtra("type",0);//默认类型0
                    wx_activity.startActivity(intent);
                    wx_activity.reStartSocket();
                    wx_activity.finish();
                    break;
                case 2://商户认证
                    wx_activity.startActivity(new Intent(wx_activity.self,StoreDataAuthenticationActivity.class));
                    wx_activity.reStartSocket();
                    wx_activity.finish();
                    break;
                case 3:
                    Intent intent3=new Intent(wx_activity.self, CompleteInfoActivity.class);
                    intent3.putExtra("type",3);//商户资料
                    wx_activity.startActivity(intent3);
                    wx_activity.reStartSocket();
                    wx_activity.finish();
                    break;
                case 9:
                    wx_activity.reStartSocket();
                    wx_activity.finish();
                    break;
                case 5://登录失败或取消
                    wx_activity.finish();
                    break;
                default:
                    break;
            }
        }
    }
}
