/*
 * Login presenter contract: a plain phone-and-password login, a captcha-and-cookie variant, and
 * persistence of the returned user.
 */
package com.meltavex.evmenia.activity.login.presenter;

import android.content.Context;

import com.meltavex.evmenia.entity.UserInfo;

public interface LoginPre {

    int LOGIN = 1;

    void login(String tell, String password, Context context);

    void saveUserInfo(UserInfo user, Context context);

    void login(String mobile_phone, String password, Context context, String captcha, String mCookie);

}
