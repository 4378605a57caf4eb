/*
 * Contract for the password-reset presenter: action ids RESET_PWD and GET_CODE label its requests,
 * alongside verify-code, reset, captcha-checked code and logout-to-login operations.
 */
package com.meltavex.evmenia.activity.login.presenter;

import android.content.Context;

import com.meltavex.evmenia.utils.TimerCountUtil;

public interface ResetPasswordPre {
    int RESET_PWD = 1;
    int GET_CODE = 2;


    boolean getVerifyCode(String phone);

    void resetPassword(String phone, String code, String password, String newPassword); //重置密码


    boolean getCode(String phone, String graphicCode, String AutoCookie, TimerCountUtil mTimer, Context context); //获取验证码

    void logoutAndOpenLogin(Context context);
}
