/*
 * Drives WeChat login from an authorization code through to the app's own session. getAccess_token
 * exchanges the code for a token, and saveAccess_token upserts that token into the local tb_wechat
 * table. wechatUserinfo then fetches the profile, and thirdLogin posts it to the app server.
 * thirdLogin stores the returned user in MyApplication and preferences and posts a result code to
 * the Handler kept in the static mHandler. Each step starts the next only from its network success
 * callback, and most failures post 5. regWechat must run before API is used; refreshToken
 * re-enters the chain with a stored refresh token.
 */
package com.meltavex.evmenia.wxapi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.data.ServerConfig;
import com.meltavex.evmenia.db.WechatDBOpenHelper;
import com.meltavex.evmenia.entity.UserInfo;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.ToastUtil;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class WechatSDK {
    /**
     * Null until regWechat runs; WXEntryActivity sets it in onCreate and detaches it in onDestroy.
     */
    public static IWXAPI API;
    private static final String TAG = "WechatSDK";
    /**
     * Set by getAccess_token and read by every later callback, including those started by
     * refreshToken; there is one static slot, so a newer login replaces the target of an older
     * one.
     */
    private static Handler mHandler;
    /**
     * access_token接口地址
     */
    private static final String ACCESS_TOKEN_API = ServerConfig.wechatApi() + "/sns/oauth2/access_token";
    /**
     * access_token刷新接口地址
     */
    private static final String REFRESH_TOKEN_API = ServerConfig.wechatApi() + "/sns/oauth2/refresh_token";
    /**
     * 用户信息URL地址
     */
    private static final String USERINFO_API = ServerConfig.wechatApi() + "/sns/userinfo";

    /**
     * 微信的注册
     */
    public static void regWechat(Context context){
        // Creates a fresh API on each call and replaces the previous static instance.
        API = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        API.registerApp("YOUR_WECHAT_APP_ID");
    }
    /**
     * 获取钥匙
     */
    public static void  getAccess_token(final Context context, String code, Handler handler){
        // Stored before the request so that the callbacks below, and the calls chained from them,
        // know where to post.
        WechatSDK.mHandler=handler;
        Map<String, Object> params = new HashMap<>();
        params.put("appid", "YOUR_WECHAT_APP_ID");
        params.put("secret", "YOUR_WECHAT_APP_SECRET");
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        HttpUtil.request(ACCESS_TOKEN_API, params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // optString yields an empty string for a missing key, so a reply without
                // access_token, such as an error body, counts as failure and posts 5.
                if (!result.optString("access_token").isEmpty()){
                    LogUtil.v("code获取token");
                    AccessToken accessToken = new Gson().fromJson(result.toString(), AccessToken.class);
                    // Saved synchronously to the database before the user info request is started.
                    WechatSDK.saveAccess_token(context,accessToken);
                    WechatSDK.wechatUserinfo(accessToken.getAccess_token(),accessToken.getOpenid(),context);
                } else {
                    if (mHandler!=null){
                        mHandler.sendEmptyMessage(5);
                    }
                    Log.i(TAG, "errcode:" + result.optInt("errcode") + ",errmsg:" + result.optString("errmsg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (mHandler!=null){
                    mHandler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
    /**
     * 刷新钥匙
     */
    public static void refreshToken(Context context,String a) {
        // Reads every row and keeps the last row's refresh_token; with no rows it stays empty and
        // no request is made.
        String refresh_token="";
        SQLiteDatabase database=newSQLiteDatabase(context);
        Cursor cursor = database.query("tb_wechat", new String[]{"refresh_token"}, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                refresh_token = cursor.getString(cursor.getColumnIndex("refresh_token"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        if(refresh_token.isEmpty()){
            Log.i(TAG, "refresh_token is empty");
        }else{
            Map<String, Object> params = new HashMap<>();
            params.put("appid", "YOUR_WECHAT_APP_ID");
            params.put("grant_type", "refresh_token");
            params.put("refresh_token", refresh_token);

            // On success this takes the same save-then-user-info path as getAccess_token, but its
            // own failures post nothing to mHandler.
            HttpUtil.request(REFRESH_TOKEN_API, params, new Callback.CommonCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    if (!result.optString("access_token").isEmpty()) {
                        AccessToken accessToken = new Gson().fromJson(result.toString(), AccessToken.class);
                        WechatSDK.saveAccess_token(context,accessToken);
                        WechatSDK.wechatUserinfo(accessToken.getAccess_token(),accessToken.getOpenid(),context);
                    } else {
                        Log.i(TAG, "errcode:" + result.optInt("errcode") + ",errmsg:" + result.optString("errmsg"));
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }
    /**
     * 获取微信用户信息
     * 持久化
     * 第三方登陆
     */
    private static void wechatUserinfo(String access_token, final String openid, final Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("openid", openid);
        params.put("access_token", access_token);
        HttpUtil.request(USERINFO_API, params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // A reply without openid is treated as failure and posts 5.
                if (!result.optString("openid").isEmpty()) {
                    LogUtil.v("code获取微信信息");
                    Userinfo userinfo = new Gson().fromJson(result.toString(), Userinfo.class);
                    // action_scan_code, defaulting to 0, decides in thirdLogin whether success
                    // posts only 9 or a code taken from show_person_info.
                    int action_scan_code =  SPHelper.readInt(context,"action_scan_code",0);
                    thirdLogin(context,userinfo,action_scan_code);
                } else {
                    if (mHandler!=null){
                        mHandler.sendEmptyMessage(5);
                    }
                    Log.i(TAG, "errcode:" + result.optInt("errcode") + ",errmsg:" + result.optString("errmsg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (mHandler!=null){
                    mHandler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 通过openid来判断是否创建或者修改
     */
    private static void saveAccess_token(Context context,AccessToken mAccessToken){
        SQLiteDatabase db = newSQLiteDatabase(context);

        // Upsert keyed by openid: count the existing rows, then insert when there are none, or
        // update all matching rows.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM tb_wechat WHERE openid = ?",
                new String[]{mAccessToken.getOpenid()});
        cursor.moveToFirst();
        long count = cursor.getLong(0);//0代表第一个字段
        cursor.close();

        ContentValues values = new ContentValues();
        values.put("openid", mAccessToken.getOpenid());
        values.put("access_token", mAccessToken.getAccess_token());
        values.put("expires_in", mAccessToken.getExpires_in());
        values.put("refresh_token", mAccessToken.getRefresh_token());
        values.put("scope", mAccessToken.getScope());
        values.put("unionid", mAccessToken.getUnionid());
        // The save time is stored in milliseconds, alongside expires_in.
        values.put("time", System.currentTimeMillis());

        if(count == 0){
            db.insert("tb_wechat", null, values);
        }else{
            db.update("tb_wechat", values, "openid = ?", new String[]{mAccessToken.getOpenid()});
        }
        db.close();
    }

    /**
     * Sends the profile plus the stored superior id to the app server. A code of 0 means success;
     * any other code shows the server's msg and posts 5.
     */
    private static void thirdLogin(final Context context, Userinfo userinfo, final int action){
        Map<String, Object> params = new HashMap<>();
        params.put("oid", userinfo.getOpenid());
        params.put("nickname",userinfo.getNickname());
        params.put("sex", userinfo.getSex());
        params.put("head_pic", userinfo.getHeadimgurl());
        params.put("superior_id", SPHelper.readInt(context,"superior",0));

        HttpUtil.request(MyApplication.instance.getApiUrl()+"/Shopapi/Login/thirdLogin", params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.i(TAG,result.toString());
                try {
                    if (result.getInt("code")!=0){
                        ToastUtil.show(context.getApplicationContext(),result.getString("msg"));
                        if (mHandler!=null){
                            mHandler.sendEmptyMessage(5);
                        }
                        return;
                    }
                    // Everything below runs only for code 0. The session user is set on
                    // MyApplication here, and reStartSocket later reads user_id from it.
                    UserInfo userInfo = new Gson().fromJson(result.getString("data"), UserInfo.class);

                    final MyApplication app=(MyApplication)context.getApplicationContext();
                    app.setSessionInfo(userInfo);

                    SPHelper.writeString(context,"hash", userInfo.getHash());
                    LogUtil.i("completeInfo", userInfo.getHash());
                    SPHelper.writeString(context,"head_pic", userInfo.getHead_pic());
                    SPHelper.writeString(context,"nickname", userInfo.getNickname());
                    SPHelper.writeInt(context,"sex", userInfo.getSex());
                    SPHelper.writeInt(context,"user_type", userInfo.getUser_type());
                    SPHelper.writeInt(context,"login_status", 1);
                    SPHelper.writeLong(context, "poster_db_Home_time",0);
                    SPHelper.writeInt(context, "poster_db_Home",1);

                    // These three keys are written only when the reply carries that object;
                    // otherwise their earlier values are left as they were.
                    if (userInfo.getYijifuInfo()!=null){
                        SPHelper.writeInt(context,"open_account", userInfo.getYijifuInfo().open_account);
                        SPHelper.writeString(context,"yijifu_id", userInfo.getYijifuInfo().yijifu_id);
                        SPHelper.writeString(context,"yijifu_name", userInfo.getYijifuInfo().yijifu_name);
                    }

                    YSFUserInfo ysfUserInfo = new YSFUserInfo();
                    ysfUserInfo.userId =String.valueOf(userInfo.getUser_id());
                    Unicorn.setUserInfo(ysfUserInfo);


                    LogUtil.v("code第三方登录成功");
                    // With no handler, nothing is posted. Action 0 always posts 9. Otherwise
                    // show_person_info 0, 1, 2 and 3 map to 9, 1, 2 and 3; any other value posts
                    // nothing, leaving WXEntryActivity open.
                    if (mHandler!=null){
                        if (action==0){
                            mHandler.sendEmptyMessage(9);
                            LogUtil.v("code普通登录");
                        }else{
                            LogUtil.v("code扫码登录");
                            switch (userInfo.getShow_person_info()){
                                case 0://无任何数据
                                    mHandler.sendEmptyMessage(9);
                                    break;
                                case 1://用户资料
                                    mHandler.sendEmptyMessage(1);
                                    break;
                                case 2://商户认证
                                    mHandler.sendEmptyMessage(2);
                                    break;
                                case 3://商户信息
                                    mHandler.sendEmptyMessage(3);
                                    break;
                            }
                        }

                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, and no code is posted.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (mHandler!=null){
                    mHandler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Opens a new helper on bestamall.db at version 1 for each call; callers close the returned
     * database themselves.
     */
    public static SQLiteDatabase newSQLiteDatabase(Context context) {
        //创建数据库访问对象
        WechatDBOpenHelper helper = new WechatDBOpenHelper(context, "bestamall.db", null, 1);
        return helper.getWritableDatabase();
    }
}
