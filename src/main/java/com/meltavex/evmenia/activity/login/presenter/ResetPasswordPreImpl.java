/*
 * Presenter for the password-reset screen: it validates the form, then sends requests whose
 * replies come back to the ResetPasswordView. getVerifyCode and resetPassword post through
 * DataLoader under the action ids GET_CODE and RESET_PWD, and onDataCallback and requestFailed
 * react to those ids. getCode instead sends a captcha-checked code request through xUtils and
 * starts the supplied countdown only when the server accepts it. logoutAndOpenLogin wipes stored
 * profile fields, finishes the current activity and decides whether to open the login screen.
 */
package com.meltavex.evmenia.activity.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.login.activity.LoginActivity;
import com.meltavex.evmenia.activity.login.activity.ResetPasswordView;
import com.meltavex.evmenia.activity.personal.activity.SettingActivity;
import com.meltavex.evmenia.base.AppManager;
import com.meltavex.evmenia.base.BaseNetModelImpl;
import com.meltavex.evmenia.base.BaseResultInfo;
import com.meltavex.evmenia.utils.ConfigUtil;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.RegexChkUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.TimerCountUtil;
import com.meltavex.evmenia.utils.http.DataLoader;
import com.meltavex.evmenia.utils.http.HttpInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ResetPasswordPreImpl extends BaseNetModelImpl implements ResetPasswordPre {
    private ResetPasswordView resetPasswordView;
    private TimerCountUtil mTimer;

    public ResetPasswordPreImpl(ResetPasswordView resetPasswordView) {
        this.resetPasswordView = resetPasswordView;
    }

    @Override
    public boolean getVerifyCode(String phone) {
        // Only the phone is checked here, and unlike getCode no picture code or device id is sent.
        if (TextUtils.isEmpty(phone)){
            resetPasswordView.showTips("手机号不能为空!",Toast.LENGTH_LONG);
            return false;
        }
        if (!RegexChkUtil.checkCellPhone(phone)){
            resetPasswordView.showTips("手机号格式有误!",Toast.LENGTH_LONG);
            return false;
        }
        // On success the GET_CODE case only shows the server message, because this request opens
        // no dialog.
        DataLoader dataLoader = new DataLoader(this,GET_CODE);
        HttpInfo httpInfo = new HttpInfo();
        Map<String,Object> params = new HashMap<>();
        params.put("mobile_phone",phone);
        httpInfo.setUrl(MyApplication.instance.getApiUrl()+"/Shopapi/Register/get_phone_verify_code");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
        // A true result means the request was sent; the outcome arrives later through the
        // callbacks.
        return true;
    }

    @Override
    public void resetPassword(String phone, String code, String password, String newPassword) {
        // Stops at the first failed check, in this order: empty phone, phone format, empty code,
        // empty password, empty confirmation, then mismatch.
        if (TextUtils.isEmpty(phone)){
            resetPasswordView.showTips("手机号不能为空!",Toast.LENGTH_LONG);
            return;
        }
        if (!RegexChkUtil.checkCellPhone(phone)){
            resetPasswordView.showTips("手机号格式有误!",Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(code)){
            resetPasswordView.showTips("验证码不能为空!",Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(password)){
            resetPasswordView.showTips("密码不能为空!",Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(newPassword)){
            resetPasswordView.showTips("确认密码不能为空!",Toast.LENGTH_LONG);
            return;
        }
        if (!password.equals(newPassword)){
            resetPasswordView.showTips("密码不一致，请检查!",Toast.LENGTH_LONG);
            return;
        }
        // RESET_PWD links this post to the case that dismisses the dialog and calls resetSucceed.
        DataLoader dataLoader = new DataLoader(this,RESET_PWD);
        HttpInfo httpInfo = new HttpInfo();
        Map<String,Object> params = new HashMap<>();
        params.put("mobile_phone",phone);
        params.put("verify_code",code);
        params.put("password",password);
        httpInfo.setUrl(MyApplication.instance.getApiUrl()+"/Shopapi/Password/reset_pass_by_code");
        httpInfo.setParams(params);
        dataLoader.httpPost(httpInfo);
        resetPasswordView.showDialog("加载中...");
    }

    @Override
    public void logoutAndOpenLogin(Context context) {
        // Overwrites the stored profile with empty strings and zeros rather than removing the
        // keys.
        SPHelper.writeString(context, "hash", "");
        SPHelper.writeString(context, "email", "");
        SPHelper.writeString(context, "head_pic", "");
        SPHelper.writeString(context, "mobile", "");
        SPHelper.writeString(context, "nickname", "");
        SPHelper.writeString(context, "tel", "");
        SPHelper.writeInt(context, "is_distribut", 0);
        SPHelper.writeInt(context, "sex", 0);
        ((Activity) context).finish();
        // The context is cast to Activity and finished first, so callers must pass an Activity. If
        // a SettingActivity is in the stack, a new LoginActivity is always opened; otherwise
        // LoginActivity is opened only when it is not already there.
        if (!AppManager.getAppManager().hasContains(SettingActivity.class)) {
            LogUtil.v("不包含Setting");

            if (!AppManager.getAppManager().hasContains(LoginActivity.class)) {
                LogUtil.v("不包含LoginActivity ");
                context.startActivity(new Intent(context,LoginActivity.class));
            } else {
                LogUtil.v("包含LoginActivity ");
            }
        } else {
            LogUtil.v("包含Setting");
            context.startActivity(new Intent(context,LoginActivity.class));

        }
    }

    @Override
    public boolean getCode(String phone, String graphicCode, String AutoCookie, TimerCountUtil mTimer, Context context) {
        if (TextUtils.isEmpty(phone)) {
            resetPasswordView.showTips("手机号不能为空!", Toast.LENGTH_LONG);
            return false;
        }
        if (!RegexChkUtil.checkCellPhone(phone)) {
            resetPasswordView.showTips("手机号码格式有误!", Toast.LENGTH_LONG);
            return false;
        }
        if (graphicCode.isEmpty()){
            resetPasswordView.showTips("请输入图形验证码", Toast.LENGTH_SHORT);
            return false;
        }
        if (graphicCode.length() != 4){
            resetPasswordView.showTips("图形验证码错误", Toast.LENGTH_SHORT);
            return false;
        }
        // Kept in a field so the async callback can reach the timer.
        this.mTimer = mTimer;
        RequestParams requestParams = new RequestParams(MyApplication.instance.getApiUrl() + "/Shopapi/Register/get_phone_verify_code");
        // The branch below overrides this default: false when AutoCookie supplies the Cookie
        // header, true to fall back on the cookie store.
        requestParams.setUseCookie(false);
        if (!AutoCookie.isEmpty()) {
            requestParams.addHeader("Cookie", AutoCookie);
            requestParams.setUseCookie(false);
        }else {
            requestParams.setUseCookie(true);
        }
        requestParams.addBodyParameter("mobile_phone", phone);
        requestParams.addBodyParameter("captcha", graphicCode);
        requestParams.addBodyParameter("imei", ConfigUtil.getPhoneImei(context));
        LogUtil.v("mobile_phone" + phone + "captcha" + graphicCode + "\n" + "imei" + ConfigUtil.getPhoneImei(context));
        x.http().post(requestParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // A zero code starts the countdown; any other code shows the server's msg and
                    // leaves the timer stopped.
                    if (result.getInt("code") == 0) {
                        ResetPasswordPreImpl.this.mTimer.start();
                    } else {
                        resetPasswordView.showTips(result.getString("msg"), Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    // A reply without code or msg is only logged, so no tip appears.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                resetPasswordView.showTips("获取验证码失败，请检查网络!", Toast.LENGTH_LONG);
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

    @Override
    protected void onDataCallback(int code, int action, BaseResultInfo jsonResult, String bodyStr) {
        // Only RESET_PWD dismisses the dialog, since only resetPassword opens one.
        switch (action) {
            case RESET_PWD:
                resetPasswordView.dismiss();
                resetPasswordView.showTips(jsonResult.getMsg(), Toast.LENGTH_LONG);
                resetPasswordView.resetSucceed();
                break;
            case GET_CODE:
                resetPasswordView.showTips(jsonResult.getMsg(), Toast.LENGTH_LONG);
                break;
        }
    }

    @Override
    protected void requestFailed(int code, int action, String message, String bodyStr) {
        // Every failure, whatever the action, dismisses the dialog and shows the message, so a
        // failed GET_CODE request also ends here.
        resetPasswordView.dismiss();
        resetPasswordView.showTips(message, Toast.LENGTH_LONG);

    }

    @Override
    protected Type getDataType(int action) {
        // Both actions parse to BaseResultInfo<String>, so the action number is not consulted.
        return new TypeReference<BaseResultInfo<String>>() {
        }.getType();
    }
}
