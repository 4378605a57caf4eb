/*
 * Registration presenter contract with distinct action codes for register, SMS code and gift data;
 * getCode takes the phone, a graphic captcha, the session cookie and a countdown timer, and
 * returns a boolean.
 */
package com.meltavex.evmenia.activity.login.presenter;

import android.content.Context;

import com.meltavex.evmenia.entity.UserInfo;
import com.meltavex.evmenia.utils.TimerCountUtil;

public interface RegisterPre {

    public static final int REGISTER = 1;
    public static final int GET_CODE = 2;
    int NEW_GIFT_DATA = 3;

    void register(String phone, String code, String password, String newPassword, Context context);

    void autoLogin(String phoneImei, String version);

    void saveUserInfo(UserInfo user, Context mContext);

    void loadGiftData(String hash);

    boolean getCode(String phone, String graphicCode, String cookie, TimerCountUtil timer, Context context);
}
