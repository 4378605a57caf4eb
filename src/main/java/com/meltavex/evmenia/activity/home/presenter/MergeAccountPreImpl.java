/*
 * Drives the merge-account screen: it fetches an image captcha, requests an SMS code and starts a
 * countdown, binds a phone number, logs in, and saves the resulting UserInfo. The captcha, SMS and
 * login requests go straight through xUtils with cookies enabled and handle their replies in
 * anonymous callbacks. Binding instead goes through DataLoader, and its reply comes back through
 * onDataCallback or requestFailed. A bind reply of type 1 or 2 hands the returned password to the
 * view; type 2 also shows the auto-login dialog. saveUserInfo stores the session and preferences
 * locally and registers the user with the Unicorn SDK.
 */
package com.meltavex.evmenia.activity.home.presenter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.entity.BindReturnData;
import com.meltavex.evmenia.activity.home.fragment.MergeAccountView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.UserInfo;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.RegexChkUtil;
import com.meltavex.evmenia.utils.SPHelper;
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

/**
 * MergeAccountPreImpl
 * MergeAccountPre interface implementation class
 */

public class MergeAccountPreImpl extends BaseNetModelImpl implements MergeAccountPre {
    private MergeAccountView mergeAccountView;
    /**
     * Countdown given to getSMSCode, kept in a field so the asynchronous success callback can
     * start it; each call replaces it.
     */
    private TimerCountUtil mTimer;

    public MergeAccountPreImpl(MergeAccountView mergeAccountView) {
        this.mergeAccountView = mergeAccountView;
    }

    /**
     * 获取验证吗
     */
    @Override
    public void getNumberCode(String imei, final int currentDestination) {
        // Cookies are on for this GET, as for the SMS and login posts that later send a captcha
        // back.
        RequestParams params = new RequestParams(MyApplication.instance.getApiUrl() + "/Shopapi/Attach/verify_no_output");
        params.setUseCookie(true);

        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Any network error shows the same short tip; cancellation and completion do
                // nothing.
                mergeAccountView.showTips("加载失败，请检查网络设置", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.i(result.toString());
                try {
                    // Only code 0 updates the view: a nonzero code changes nothing, and a missing
                    // field ends in the JSONException catch.
                    if (result.getInt("code") == 0) {

                        String imgUrl = result.getString("data");
                        // data holds the captcha image address, and currentDestination is passed
                        // back to the view unchanged.
                        mergeAccountView.setUpNumberCode(imgUrl, currentDestination);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取60s倒计时
     */
    @Override
    public boolean getSMSCode(String telPhone, String code, TimerCountUtil mTimer, String imei) {
        // Checks run in order: empty phone, then phone format, then empty captcha; the first
        // failure shows a tip and returns false without sending anything.
        if (TextUtils.isEmpty(telPhone)) {
            this.mergeAccountView.showTips("手机号不能为空!", Toast.LENGTH_LONG);
            return false;
        } else if (!RegexChkUtil.checkCellPhone(telPhone)) {
            this.mergeAccountView.showTips("手机号码格式有误!", Toast.LENGTH_LONG);
            return false;
        }
        if (code.isEmpty()) {
            this.mergeAccountView.showTips("检验错误请重新进入", Toast.LENGTH_SHORT);
            return false;
        }
        // The timer is stored before sending so onSuccess can start it. It starts only when the
        // server answers code 0; e.g. a rejected captcha shows the server's msg and leaves the
        // countdown idle.
        this.mTimer = mTimer;
        RequestParams params = new RequestParams(MyApplication.instance.getApiUrl() + "/Shopapi/Register/get_phone_verify_code");
        params.setUseCookie(true);
        params.addBodyParameter("mobile_phone", telPhone);
        params.addBodyParameter("captcha", code);
        params.addBodyParameter("imei", imei);
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                mergeAccountView.showTips("加载失败，请检查网络设置", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    LogUtil.i(result.toString());
                    if (result.getInt("code") == 0) {
                        MergeAccountPreImpl.this.mTimer.start();
                    } else {
                        MergeAccountPreImpl.this.mergeAccountView
                                .showTips(result.getString("msg"), Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // True only means the request was sent; the outcome arrives later in the callback.
        return true;
    }


    @Override
    public void bindPhone(String telPhone, String code, String imei, String hash) {
        // Validation order is empty phone, phone format, empty code, then a code shorter than 4
        // characters; e.g. "123" fails the length check and "1234" passes. Any failure shows a
        // long tip and sends nothing.
        if (TextUtils.isEmpty(telPhone)) {
            this.mergeAccountView.showTips("手机号不能为空!", Toast.LENGTH_LONG);
            return;
        } else if (!RegexChkUtil.checkCellPhone(telPhone)) {
            this.mergeAccountView.showTips("手机号码格式有误!", Toast.LENGTH_LONG);
            return;
        }

        if (TextUtils.isEmpty(code)) {
            this.mergeAccountView.showTips("验证码不能为空!", Toast.LENGTH_LONG);
            return;
        } else if (code.length() < 4) {
            this.mergeAccountView.showTips("验证码格式有误!", Toast.LENGTH_LONG);
            return;
        }

        // Unlike the other requests, binding goes through DataLoader with action BIND_PHONE, so
        // its result arrives in onDataCallback.
        DataLoader dataLoader = new DataLoader(this, BIND_PHONE);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile_phone", telPhone);
        params.put("verify_code", code);
        params.put("imei", imei);
        params.put("hash", hash);
        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/User/validate_sms_code");
        info.setParams(params);
        dataLoader.httpPost(info);
        // Neither callback in this class dismisses this dialog; requestFailed changes its text
        // instead.
        mergeAccountView.showDialog("绑定中...");
    }

    @Override
    public void AutoLogin(String telPhone, String password, String imei, String version, String code) {
        // Only the empty phone, the empty password and the captcha's presence and length are
        // checked here; the phone format check used by getSMSCode and bindPhone is not applied.
        if (TextUtils.isEmpty(telPhone)) {
            this.mergeAccountView.showTips("手机号不能为空!", Toast.LENGTH_LONG);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            this.mergeAccountView.showTips("密码不能为空!", Toast.LENGTH_LONG);
            return;
        }

        if (TextUtils.isEmpty(code)) {
            this.mergeAccountView.showTips("验证码不能为空!", Toast.LENGTH_LONG);
            return;
        } else if (code.length() < 4) {
            this.mergeAccountView.showTips("验证码格式有误!", Toast.LENGTH_LONG);
            return;
        }

        // Login posts phone, password, imei, version and captcha with cookies on.
        RequestParams params = new RequestParams(MyApplication.instance.getApiUrl() + "/Shopapi/Login/login");
        params.setUseCookie(true);
        params.addBodyParameter("mobile_phone", telPhone);
        params.addBodyParameter("password", password);
        params.addBodyParameter("imei", imei);
        params.addBodyParameter("version", version);
        params.addBodyParameter("captcha", code);

        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // On a network error, the throwable's message is shown and the view is told the
                // login failed.
                mergeAccountView.showTips(arg0.getMessage(), Toast.LENGTH_LONG);
                mergeAccountView.AutoLoginFailed();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(JSONObject result) {
                // Dismiss runs on every HTTP success, before the code is checked.
                mergeAccountView.dismiss();
                try {
                    if (result.getInt("code") == 0) {
                        // The org.json result is re-parsed with fastjson so data can be taken as a
                        // string, which Gson then maps to UserInfo.
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result.toString());
                        Gson gson = new Gson();
                        UserInfo userInfo = gson.fromJson(
                                jsonObject.getString("data"), UserInfo.class);
                        mergeAccountView.AutoLoginSucceed(userInfo);
                    } else {
                        // A nonzero code shows the server's msg and reports failure to the view.
                        mergeAccountView.showTips(result.getString("msg"), Toast.LENGTH_LONG);
                        mergeAccountView.AutoLoginFailed();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void saveUserInfo(UserInfo userInfo, FragmentActivity fragmentActivity) {
        ((MyApplication) fragmentActivity.getApplicationContext()).setSessionInfo(userInfo);
        // head_pic,password,nickname,email,hash,tel,sex,mobile,
        SPHelper.writeString(fragmentActivity, "hash", userInfo.getHash());
        SPHelper.writeString(fragmentActivity, "email",
                userInfo.getEmail());
        SPHelper.writeString(fragmentActivity, "head_pic",
                userInfo.getHead_pic());
        SPHelper.writeString(fragmentActivity, "mobile",
                userInfo.getMobile());
        SPHelper.writeString(fragmentActivity, "password",
                userInfo.getPassword());
        SPHelper.writeString(fragmentActivity, "nickname",
                userInfo.getNickname());
        SPHelper.writeString(fragmentActivity, "tel",
                userInfo.getTel());

        SPHelper.writeInt(fragmentActivity, "sex",
                userInfo.getSex());

        SPHelper.writeInt(fragmentActivity, "user_type",
                userInfo.getUser_type());
        SPHelper.writeInt(fragmentActivity, "login_status", 1);

        // 易极付开通账号没

        if (userInfo.getYijifuInfo() != null) {

            SPHelper.writeInt(fragmentActivity, "open_account",
                    userInfo.getYijifuInfo().open_account);
            SPHelper.writeString(fragmentActivity, "yijifu_id",
                    userInfo.getYijifuInfo().yijifu_id);
            SPHelper.writeString(fragmentActivity, "yijifu_name",
                    userInfo.getYijifuInfo().yijifu_name);
        }


        // 你的第三方应用当前登录的用户ID，必填。

        YSFUserInfo user = new YSFUserInfo();
        // The id becomes a string by concatenation, e.g. 42 becomes "42".
        user.userId = userInfo.getUser_id() + "";
        user.data = setArray(userInfo);
        // The JSON built by setArray is logged before it is handed to Unicorn.
        LogUtil.e(user.data);
        Unicorn.setUserInfo(user);
    }

    /**
     * Builds a JSON array of key/value objects that describe the user for Unicorn. The sex,
     * reg_date and last_login entries also carry index and label fields.
     */
    private String setArray(UserInfo userInfo) {
        JSONArray sets = new JSONArray();
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        com.alibaba.fastjson.JSONObject object2 = new com.alibaba.fastjson.JSONObject();
        com.alibaba.fastjson.JSONObject object3 = new com.alibaba.fastjson.JSONObject();
        com.alibaba.fastjson.JSONObject object4 = new com.alibaba.fastjson.JSONObject();
        com.alibaba.fastjson.JSONObject object5 = new com.alibaba.fastjson.JSONObject();
        com.alibaba.fastjson.JSONObject object6 = new com.alibaba.fastjson.JSONObject();

        // real_name is filled from the nickname.
        object.put("key", "real_name");
        object.put("value", userInfo.getNickname());

        object2.put("key", "mobile_phone");
        object2.put("value", userInfo.getMobile());

        object3.put("key", "email");
        object3.put("value", userInfo.getEmail());

        object4.put("index", 1);
        object4.put("key", "sex");
        object4.put("label", "性别");
        object4.put("value", userInfo.getSex());

        object5.put("index", 5);
        object5.put("key", "reg_date");
        object5.put("label", "注册日期");
        object5.put("value", "");

        object6.put("index", 6);
        object6.put("key", "last_login");
        object6.put("label", "上次登陆时间");
        object6.put("value", "");

        sets.add(object);
        sets.add(object2);
        sets.add(object3);
        sets.add(object4);
        sets.add(object5);
        sets.add(object6);
        // The six objects are added in this fixed order, so the array always lists real_name,
        // mobile_phone, email, sex, reg_date and last_login.
        return sets.toJSONString();
    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        // Only BIND_PHONE is handled; a nonzero code, or a type other than 1 or 2, leaves the view
        // unchanged.
        switch (action) {
            case BIND_PHONE:
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(bodyStr);
                if (jsonObject.getInteger("code") == 0) {
                    Gson gson = new Gson();
                    BindReturnData bindReturnData = gson.fromJson(jsonObject.getString("data"), BindReturnData.class);
                    // Type 1 passes the returned password to onNext; type 2 passes it to reLogin
                    // and then shows the auto-login dialog.
                    if (bindReturnData.getType() == 1) {
                        mergeAccountView.onNext(bindReturnData.getPassword());
                    } else if (bindReturnData.getType() == 2) {
                        mergeAccountView.reLogin(bindReturnData.getPassword());
                        mergeAccountView.showDialog("自动登录中");
                    }
                }
                break;
        }
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        // Any DataLoader failure, whatever its action, shows the retry dialog and the error
        // message.
        mergeAccountView.showDialog("再试一次");
        mergeAccountView.showTips(message, Toast.LENGTH_LONG);
    }

    @Override
    protected Type getDataType(int action) {
        // Every action gets the BindReturnData type, since BIND_PHONE is the only action sent
        // through DataLoader here.
        return new TypeReference<BaseResultInfo<BindReturnData>>() {
        }.getType();
    }
}
