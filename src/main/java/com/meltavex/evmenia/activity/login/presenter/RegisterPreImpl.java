/*
 * Drives the registration screen. It checks form input, posts the sign-up and new-user gift
 * requests through DataLoader, and uses xUtils to request SMS codes and to log in automatically,
 * reporting each outcome to the RegisterView. DataLoader requests carry an action number, 1 for
 * sign-up and 3 for the gift list, and the overridden callbacks and getDataType switch on that
 * number. register must run before autoLogin, because it keeps the phone and password in fields
 * that goToLogin reads; autoLogin first fetches a captcha and only then calls goToLogin.
 * saveUserInfo writes a logged-in user to the application session, the preferences helper and the
 * Unicorn user info.
 */
package com.meltavex.evmenia.activity.login.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.entity.GiftList;
import com.meltavex.evmenia.activity.login.activity.RegisterView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.UserInfo;
import com.meltavex.evmenia.utils.ConfigUtil;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.RegexChkUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.SystemUtil;
import com.meltavex.evmenia.utils.TimerCountUtil;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterPreImpl extends BaseNetModelImpl implements RegisterPre {
    private RegisterView registerView;
    /**
     * Countdown handed in by getCode, kept in a field so the async callback can start it once the
     * server accepts the code request.
     */
    private TimerCountUtil mTimer;
    private String password =""; //注册后自动登录需要用到的
    private String phone =""; //注册后自动登录需要用到的
    /**
     * Device id and app version saved by autoLogin for goToLogin, which aborts the auto-login if
     * either is empty.
     */
    private String phoneImei ="";
    private String version ="";

    public RegisterPreImpl(RegisterView registerView) {
        this.registerView = registerView;
    }

    /**
     * 注册
     *
     * @param phone       电话号码
     * @param code　　　    验证码
     * @param password    密码
     * @param newPassword 密码确认
     * @param context
     */
    @Override
    public void register(String phone, String code, String password, String newPassword, Context context) {
        // Checks run in a fixed order and stop at the first failure, each with its own tip: empty
        // phone, phone format, empty password, empty confirmation, mismatch, length under 6, empty
        // code, then a code under 4 characters.
        if (TextUtils.isEmpty(phone)) {
            registerView.showTips("手机号不能为空!", Toast.LENGTH_LONG);
            return;
        }
        if (!RegexChkUtil.checkCellPhone(phone)) {
            registerView.showTips("手机号码格式有误!", Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            registerView.showTips("密码不能为空!", Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            registerView.showTips("密码不能为空!", Toast.LENGTH_LONG);
            return;
        }
        if (!password.equals(newPassword)) {
            registerView.showTips("两次输入的密码不一致!", Toast.LENGTH_LONG);
            return;
        }
        // This check runs after the match check, so entering "12345" in both fields shows the
        // length tip rather than a mismatch.
        if (password.length() < 6) {
            registerView.showTips("密码长度最低不小于6!", Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            registerView.showTips("验证码不能为空!", Toast.LENGTH_LONG);
            return;
        }
        // Only a lower bound is enforced: "123" is rejected, while any code of 4 or more
        // characters goes on to the server.
        if (code.length() < 4) {
            registerView.showTips("验证码格式有误!", Toast.LENGTH_LONG);
            return;
        }
        // Action 1 ties this request to case 1 in onDataCallback, requestFailed and getDataType.
        DataLoader dataLoader = new DataLoader(this, 1);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile_phone", phone);
        // The password goes to the sign-up endpoint as typed, whereas goToLogin later sends an MD5
        // digest of it.
        params.put("password", password);
        this.password = password;
        this.phone = phone;
        params.put("verify_code", code);
        params.put("imei", ConfigUtil.getPhoneImei(context));
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Register");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
        // The loading dialog is closed by onDataCallback or requestFailed, both of which call
        // dismiss first.
        registerView.showDialog("加载中...");
    }

    /**
     * 获取验证码
     *
     * @param phone
     * @param graphicCode
     */
    @Override
    public boolean getCode(String phone, String graphicCode, String AutoCookie, TimerCountUtil mTimer, Context context) {
        // Returns false only when local validation fails. A true result means the request was
        // sent, not that the server accepted it, and the timer starts later only on a zero code.
        if (TextUtils.isEmpty(phone)) {
            registerView.showTips("手机号不能为空!", Toast.LENGTH_LONG);
            return false;
        }
        if (!RegexChkUtil.checkCellPhone(phone)) {
            registerView.showTips("手机号码格式有误!", Toast.LENGTH_LONG);
            return false;
        }
        if (graphicCode.isEmpty()){
            registerView.showTips("请输入图形验证码", Toast.LENGTH_SHORT);
            return false;
        }
        // The picture code must be exactly 4 characters, so "abc" and "abcde" both get the error
        // tip without contacting the server.
        if (graphicCode.length() != 4){
            registerView.showTips("图形验证码错误", Toast.LENGTH_SHORT);
            return false;
        }
        this.mTimer = mTimer;
        RequestParams requestParams = new RequestParams(MyApplication.instance.getApiUrl() + "/Shopapi/Register/get_phone_verify_code");
        // A non-empty AutoCookie is sent as the Cookie header with the cookie store switched off.
        // An empty one lets the request use the stored cookies instead.
        if (!AutoCookie.isEmpty()) {
            requestParams.addHeader("Cookie", AutoCookie);
            requestParams.setUseCookie(false);
        }else {
            requestParams.setUseCookie(true);
        }
        requestParams.addBodyParameter("mobile_phone", phone);
        requestParams.addBodyParameter("captcha", graphicCode);
        requestParams.addBodyParameter("imei", ConfigUtil.getPhoneImei(context));
        x.http().post(requestParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    LogUtil.i(result.toString());
                    if (result.getInt("code") == 0) {
                        // Starts the timer held in the field, which is the one passed into the
                        // latest getCode call.
                        RegisterPreImpl.this.mTimer.start();
                    } else {
                        // Any non-zero code shows the server's msg text, and the timer stays
                        // stopped so the user can retry.
                        registerView.showTips(result.getString("msg"), Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    // A reply lacking code or msg is only logged, so the view gets no tip.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                registerView.showTips("网络错误，获取验证码失败", Toast.LENGTH_LONG);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
        return true;
    }

    /**
     * 注册后自动登录
     *
     */
    @Override
    public void autoLogin(String phoneImei, String version) {
        RegisterPreImpl.this.phoneImei = phoneImei;
        RegisterPreImpl.this.version = version;
        // First step of auto-login: it fetches a captcha from the server using the cookie store,
        // as the later login request also does.
        RequestParams requestParams = new RequestParams(MyApplication.instance.getApiUrl() + "/Shopapi/Attach/verify_no_output");
        requestParams.setUseCookie(true);
        x.http().get(requestParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.i(result.toString());
                String captcha = null;
                try {
                    // Only a zero code moves on to goToLogin, with the data string as the captcha.
                    // Any other code ends here with no view callback.
                    if (result.getInt("code") == 0) {
                        captcha = result.getString("data");
                        goToLogin(captcha);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure here is reported the same way as a failed login.
                registerView.AutoLoginFalie();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 保存数据
     *
     * @param userInfo
     * @param context
     */
    @Override
    public void saveUserInfo(UserInfo userInfo, Context context) {
        ((MyApplication) context.getApplicationContext()).setSessionInfo(userInfo);
        // Each profile field is written under its own key after the session update above, and
        // login_status is set to 1.
        SPHelper.writeString(context, "hash", userInfo.getHash());
        SPHelper.writeString(context, "email", userInfo.getEmail());
        SPHelper.writeString(context, "head_pic", userInfo.getHead_pic());
        SPHelper.writeString(context, "mobile", userInfo.getMobile());
        SPHelper.writeString(context, "password", userInfo.getPassword());
        SPHelper.writeString(context, "nickname", userInfo.getNickname());
        SPHelper.writeString(context, "tel", userInfo.getTel());
        SPHelper.writeInt(context, "sex", userInfo.getSex());
        SPHelper.writeInt(context, "user_type", userInfo.getUser_type());
        SPHelper.writeInt(context, "login_status", 1);
        // The three account fields are written only when that nested info exists; otherwise
        // earlier stored values stay as they were.
        if(userInfo.getYijifuInfo()!=null) {
            SPHelper.writeInt(context, "open_account", userInfo.getYijifuInfo().open_account);
            SPHelper.writeString(context, "yijifu_id", userInfo.getYijifuInfo().yijifu_id);
            SPHelper.writeString(context, "yijifu_name", userInfo.getYijifuInfo().yijifu_name);
        }
        // Builds the Unicorn user record from the user id as text and the setArray JSON as its
        // data, then hands it to Unicorn.setUserInfo.
        YSFUserInfo userInfo1 = new YSFUserInfo();
        userInfo1.userId = String.valueOf(userInfo.getUser_id());
        userInfo1.data = setArray(userInfo);
        LogUtil.e(userInfo1.data);

        Unicorn.setUserInfo(userInfo1);
    }


    /**
     *
     *获取送新手专享礼包列表
     */

    @Override
    public void loadGiftData(String hash) {//送新手专享礼包列表
        // Action 3 routes the reply to case 3 of the callbacks, where it is parsed as
        // BaseResultInfo<GiftList>. The caller's hash is the only parameter.
        DataLoader dataLoader = new DataLoader(this, 3);
        HttpInfo httpInfo = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        httpInfo.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/new_user_coupon");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
    }

    /**
     * 注册后直接访问登陆接口
     */
    private void goToLogin(final String captcha) {
        // Any missing input aborts with AutoLoginFalie before a request is made: the phone or
        // password left by register, a captcha shorter than 4 characters, or the device id or
        // version from autoLogin.
        if (TextUtils.isEmpty(RegisterPreImpl.this.phone)) {
            registerView.AutoLoginFalie();
            return;
        }
        if (TextUtils.isEmpty(RegisterPreImpl.this.password)) {
            registerView.AutoLoginFalie();
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            registerView.AutoLoginFalie();
            return;
        }
        if (captcha.length() < 4) {
            registerView.AutoLoginFalie();
            return;
        }
        if (TextUtils.isEmpty(phoneImei)) {
            registerView.AutoLoginFalie();
            return;
        }
        if (TextUtils.isEmpty(version)) {
            registerView.AutoLoginFalie();
            return;
        }

        // Like the captcha request, this uses the cookie store.
        RequestParams requestParams = new RequestParams(MyApplication.instance.getApiUrl() + "/Shopapi/Login/login");
        requestParams.setUseCookie(true);
        requestParams.addBodyParameter("mobile_phone", RegisterPreImpl.this.phone);
        // The login expects an MD5 digest of a fixed prefix followed by the password, not the
        // plain text sent at sign-up.
        requestParams.addBodyParameter("password", SystemUtil.getMD5("TPSHOP" + RegisterPreImpl.this.password));
        requestParams.addBodyParameter("imei", phoneImei);
        requestParams.addBodyParameter("version", version);
        requestParams.addBodyParameter("captcha", captcha);
        x.http().post(requestParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.i(result.toString());
                // The dialog closes before the code is checked, so success and failure both leave
                // it dismissed.
                registerView.dismiss();
                try {
                    if (result.getInt("code") == 0) {
                        // The reply is re-parsed with fastjson to pull the data field out as a
                        // string, which Gson then maps onto UserInfo.
                        com.alibaba.fastjson.JSONObject object = JSON.parseObject(result.toString());
                        UserInfo userInfo = new Gson().fromJson(object.getString("data"), UserInfo.class);
                        registerView.AutoLoginSucceed(userInfo);

                    } else {
                        registerView.AutoLoginFalie();
                    }
                } catch (JSONException e) {
                    // A reply without a code field is only logged, so the view gets neither
                    // success nor failure.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                registerView.AutoLoginFalie();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Serializes six key/value entries for the Unicorn user data. Name, phone and email are plain;
     * sex, reg_date and last_login also carry index and label, and the last two have empty values.
     * The output starts like [{"key":"real_name","value":<nickname>},...].
     */
    private String setArray(UserInfo userInfo){
        JSONArray array=new JSONArray();
        com.alibaba.fastjson.JSONObject object1=new com.alibaba.fastjson.JSONObject();
        object1.put("key","real_name");
        object1.put("value",userInfo.getNickname());

        com.alibaba.fastjson.JSONObject object2=new com.alibaba.fastjson.JSONObject();
        object2.put("key","mobile_phone");
        object2.put("value",userInfo.getMobile());

        com.alibaba.fastjson.JSONObject object3=new com.alibaba.fastjson.JSONObject();
        object3.put("key","email");
        object3.put("value",userInfo.getEmail());

        com.alibaba.fastjson.JSONObject object4=new com.alibaba.fastjson.JSONObject();
        object4.put("index",1);
        object4.put("key","sex");
        object4.put("label","性别");
        object4.put("value",userInfo.getSex());


        com.alibaba.fastjson.JSONObject object5=new com.alibaba.fastjson.JSONObject();
        object5.put("index",5);
        object5.put("key","reg_date");
        object5.put("label","注册日期");
        object5.put("value","");


        com.alibaba.fastjson.JSONObject object6=new com.alibaba.fastjson.JSONObject();
        object6.put("index",6);
        object6.put("key","last_login");
        object6.put("label","上次登陆时间");
        object6.put("value","");

        array.add(object1);
        array.add(object2);
        array.add(object3);
        array.add(object4);
        array.add(object5);
        array.add(object6);


        return array.toJSONString();
    }
    /**
     * 刷新界面
     *
     * @param action
     * @param bodyStr
     * @param jsonResult
     */
    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        // The dialog is dismissed for both actions. The switch cases match the action numbers
        // given to DataLoader in register and loadGiftData.
        registerView.dismiss();
        switch (action) {
            case 1:
                registerView.showTips(jsonResult.getMsg(),Toast.LENGTH_LONG);
                // The server's message is shown before registerSucceed is called.
                registerView.registerSucceed();
                break;
            case 3:
                registerView.showNewGiftData();
                break;
        }
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        registerView.dismiss();
        switch (action) {
            case 1:
                registerView.showTips(message, Toast.LENGTH_LONG);
                registerView.registerFailed();
                break;
            case 3:
                // For the gift list, only code 1001 reaches the view, through dontShow; other
                // failure codes end with no view call.
                if (code==1001)
                    registerView.dontShow();
                break;

        }
    }

    @Override
    protected Type getDataType(int action) {
        // Chooses the type used to parse each reply: a String payload for sign-up, GiftList for
        // the gift list, and null for any other action.
        Type datatype = null;
        switch (action) {
            case 1:
                datatype = new TypeReference<BaseResultInfo<String>>() {
                }.getType();
                break;
            case 3:
                datatype = new TypeReference<BaseResultInfo<GiftList>>() {
                }.getType();
                break;
        }
        return datatype;
    }
}
