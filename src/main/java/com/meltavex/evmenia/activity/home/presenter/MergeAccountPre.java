/*
 * Presenter contract for merging accounts: image captcha, SMS code, phone binding, login and
 * saving the logged-in user. The four constants are action ids, and the implementation sends only
 * BIND_PHONE through DataLoader.
 */
package com.meltavex.evmenia.activity.home.presenter;

import android.support.v4.app.FragmentActivity;

import com.meltavex.evmenia.entity.UserInfo;
import com.meltavex.evmenia.utils.TimerCountUtil;

public interface MergeAccountPre {
    /*取验证码*/
    public final static int GET_NUMBER_CODE = 1;

    public final static int GET_SMS_CODE = 2;

    /*绑定手机*/
    public final static int BIND_PHONE = 3;

    public final static int AUTO_LOGIN = 4;

    void getNumberCode(String imei, int currentDestination);

    /**
     * The returned boolean reports whether input checks passed and the request was sent, not
     * whether the SMS arrived.
     */
    boolean getSMSCode(String telPhone, String verifyCode, TimerCountUtil timer, String imei);

    void bindPhone(String telPhone, String verifyCode, String imei, String hash);

    void AutoLogin(String telPhone, String password, String imei, String version, String verifyCode);

    void saveUserInfo(UserInfo userInfo, FragmentActivity fragmentActivity);
}
