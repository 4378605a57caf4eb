/*
 * Logs a user in by two routes and stores the result. The three-argument login posts through
 * DataLoader with action LOGIN, and its reply comes back through the base class into
 * onDataCallback or requestFailed, parsed as the type getDataType returns. The captcha login posts
 * directly with xUtils, replays the captcha cookie, and handles the reply in its own callback.
 * Both routes report to the same LoginView. On success the view receives a UserInfo, which
 * saveUserInfo writes to the application session, to shared preferences and to the Unicorn user
 * info.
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
import com.meltavex.evmenia.activity.login.activity.LoginView;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.entity.UserInfo;
import com.meltavex.evmenia.utils.ConfigUtil;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.SystemUtil;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.lang.reflect.Type;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

public class LoginPreImpl extends BaseNetModelImpl implements LoginPre {
    /**
     * Receives tips, dialog state and login outcomes from both login routes.
     */
    private LoginView loginView;

    public LoginPreImpl(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void login(String tell, String password, Context context) {
        // Validation stops at the first empty field with a long toast, and nothing is sent.
        if (TextUtils.isEmpty(tell)) {
            loginView.showTips("手机号不能为空!", Toast.LENGTH_LONG);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            loginView.showTips("密码不能为空!", Toast.LENGTH_LONG);
            return;
        }
        // The LOGIN action code ties this request to the callbacks below; getDataType ignores the
        // action and always returns the UserInfo result type.
        DataLoader loader = new DataLoader(this, LOGIN);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile_phone", tell);
        // The password is MD5-hashed after a fixed prefix is prepended, the same scheme the
        // captcha login uses, so both routes send the same hash for one password.
        params.put("password", SystemUtil.getMD5("TPSHOP" + password));
        params.put("imei", ConfigUtil.getPhoneImei(context));
        params.put("version", ConfigUtil.getVersionName(context));

        info.setUrl(MyApplication.instance.getApiUrl() + "/Shopapi/Login/login");
        info.setParams(params);
        loader.httpPost(info);
        // The progress dialog is shown after the request is queued; onDataCallback and
        // requestFailed both dismiss it.
        loginView.showDialog("正在登录...");
    }

    @Override
    public void login(String mobile_phone, String password, Context context, String captcha, String mCookie) {
        if (TextUtils.isEmpty(mobile_phone)) {
            loginView.showTips("手机号不能为空!", Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            loginView.showTips("密码不能为空!", Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            loginView.showTips("验证码不能为空!", Toast.LENGTH_LONG);
            return;
        }
        // Captchas shorter than four characters, such as "abc", are rejected locally; longer ones
        // are passed on.
        if (captcha.length() < 4) {
            loginView.showTips("验证码格式有误!", Toast.LENGTH_LONG);
            return;
        }


        String url = MyApplication.instance.getApiUrl() + "/Shopapi/Login/login";
        RequestParams entity = new RequestParams(url);
        // A non-empty cookie from the captcha image is sent as an explicit header with the library
        // store disabled; an empty one falls back to the store's cookies.
        if (!mCookie.isEmpty()) {
            entity.addHeader("Cookie", mCookie);
            LogUtil.i("mlogin kong" + mCookie);
            entity.setUseCookie(false);
        } else {
            entity.setUseCookie(true);

        }
        // The stored cookies are only logged here and do not change the request.
        List<HttpCookie> cookies = DbCookieStore.INSTANCE.getCookies();
        for (HttpCookie cookie : cookies) {
            LogUtil.i("cookie" + cookie.getName() + "==" + cookie.getValue());
        }
        LogUtil.i("mlogin==" + mCookie);
        entity.addBodyParameter("mobile_phone", mobile_phone);
        entity.addBodyParameter("password", SystemUtil.getMD5("TPSHOP" + password));
        entity.addBodyParameter("imei", ConfigUtil.getPhoneImei(context));
        entity.addBodyParameter("version", ConfigUtil.getVersionName(context));
        entity.addBodyParameter("captcha", captcha);

        LogUtil.i(SystemUtil.getMD5("TPSHOP") + "\n" + ConfigUtil.getPhoneImei(context) + "\n" + ConfigUtil.getVersionName(context) + "\n" + captcha);
        org.xutils.common.Callback.CommonCallback callback = new org.xutils.common.Callback.CommonCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.i("登陆时返回" + result.toString());
                // Dismissed before branching, so both outcomes close any progress dialog.
                loginView.dismiss();
                try {
                    if (result.getInt("code") == 0) {
                        // The reply is re-parsed with fastjson so that the data member can be read
                        // as a JSON string and mapped onto UserInfo by Gson.
                        com.alibaba.fastjson.JSONObject parseObject = JSON.parseObject(result.toString());
                        UserInfo user = new Gson().fromJson(parseObject.getString("data"), UserInfo.class);
                        loginView.loginSucceed(user);
                    } else {
                        // Non-zero codes show the server's msg and report failure. A missing code
                        // or msg throws JSONException, which is only printed, so neither view
                        // callback runs.
                        loginView.showTips(result.getString("msg"), Toast.LENGTH_LONG);
                        loginView.loginFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i(ex.getMessage() + "\n" + ex.getLocalizedMessage() + "\n" + ex.getCause());
                // Network errors show the exception message but call neither loginSucceed nor
                // loginFailed.
                loginView.showTips( ex.getMessage(), Toast.LENGTH_LONG);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        };
        x.http().post(entity, callback);
    }

    @Override
    public void saveUserInfo(UserInfo user, Context context) {
        MyApplication app = (MyApplication) context.getApplicationContext();
        app.setSessionInfo(user);
        SPHelper.writeString(context, "hash", user.getHash());
        SPHelper.writeString(context, "email", user.getEmail());
        SPHelper.writeString(context, "head_pic", user.getHead_pic());
        SPHelper.writeString(context, "mobile", user.getMobile());
        SPHelper.writeString(context, "password", user.getPassword());
        SPHelper.writeString(context, "nickname", user.getNickname());
        SPHelper.writeString(context, "tel", user.getTel());

        SPHelper.writeInt(context, "sex", user.getSex());
        SPHelper.writeInt(context, "user_type", user.getUser_type());
        // Marks the stored user as logged in.
        SPHelper.writeInt(context, "login_status", 1);
        // The yijifu fields are written only when that object is present; otherwise values stored
        // by an earlier login remain.
        if (user.getYijifuInfo() != null) {
            SPHelper.writeInt(context, "open_account", user.getYijifuInfo().open_account);
            SPHelper.writeString(context, "yijifu_id", user.getYijifuInfo().yijifu_id);
            SPHelper.writeString(context, "yijifu_name", user.getYijifuInfo().yijifu_name);
        }
        YSFUserInfo userInfo = new YSFUserInfo();
        // The numeric user id becomes a string, and data carries the JSON array built by setArray.
        userInfo.userId = String.valueOf(user.getUser_id());
        userInfo.data = setArray(user);
        LogUtil.e(userInfo.data);
        Unicorn.setUserInfo(userInfo);
    }

    private String setArray(UserInfo userInfo) {
        // Builds six key/value entries in a fixed order. The last three also carry index and
        // label, and reg_date and last_login are sent with empty values.
        JSONArray jsonArray = new JSONArray();
        com.alibaba.fastjson.JSONObject jsonObject1 = new com.alibaba.fastjson.JSONObject();
        jsonObject1.put("key","real_name");
        jsonObject1.put("value",userInfo.getNickname());
        com.alibaba.fastjson.JSONObject jsonObject2 = new com.alibaba.fastjson.JSONObject();
        jsonObject2.put("key","mobile_phone");
        jsonObject2.put("value",userInfo.getMobile());
        com.alibaba.fastjson.JSONObject jsonObject3 = new com.alibaba.fastjson.JSONObject();
        jsonObject3.put("key","email");
        jsonObject3.put("value",userInfo.getEmail());
        com.alibaba.fastjson.JSONObject jsonObject4 = new com.alibaba.fastjson.JSONObject();
        jsonObject4.put("index",1);
        jsonObject4.put("key", "sex");
        jsonObject4.put("label", "性别");
        jsonObject4.put("value", userInfo.getSex());
        com.alibaba.fastjson.JSONObject jsonObject5 = new com.alibaba.fastjson.JSONObject();
        jsonObject5.put("index", 5);
        jsonObject5.put("key", "reg_date");
        jsonObject5.put("label", "注册日期");
        jsonObject5.put("value", "");
        com.alibaba.fastjson.JSONObject jsonObject6 = new com.alibaba.fastjson.JSONObject();
        jsonObject6.put("index", 6);
        jsonObject6.put("key", "last_login");
        jsonObject6.put("label", "上次登陆时间");
        jsonObject6.put("value", "");

        jsonArray.add(jsonObject1);
        jsonArray.add(jsonObject2);
        jsonArray.add(jsonObject3);
        jsonArray.add(jsonObject4);
        jsonArray.add(jsonObject5);
        jsonArray.add(jsonObject6);
        return jsonArray.toJSONString();

    }

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {

        // Runs for replies the base class accepted. The server's msg is shown before the code is
        // checked, so a successful login shows its message too.
        loginView.dismiss();
        loginView.showTips(jsonResult.getMsg(), Toast.LENGTH_LONG);
        com.alibaba.fastjson.JSONObject object = JSON.parseObject(bodyStr);
        // Only code 0 leads to loginSucceed; other codes end after the tip without calling
        // loginFailed.
        if (object.getInteger("code") == 0) {
            UserInfo user = new Gson().fromJson(object.getString("data"), UserInfo.class);
            loginView.loginSucceed(user);
        }
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        // Handles failures reported by the base class: it closes the dialog, shows the message and
        // tells the view the login failed.
        loginView.dismiss();
        loginView.showTips(message, Toast.LENGTH_LONG);
        loginView.loginFailed();
    }

    @Override
    protected Type getDataType(int action) {
        // The anonymous TypeReference subclass keeps the generic argument, so the base class can
        // parse BaseResultInfo<UserInfo> rather than a raw type.
        Type type = new TypeReference<BaseResultInfo<UserInfo>>() {
        }.getType();
        return type;
    }
}
