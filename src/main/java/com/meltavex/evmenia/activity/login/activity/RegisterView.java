/*
 * Callbacks a registration presenter uses to report back: the registration result, the auto-login
 * outcome with the user, and whether to open the new-user gift page or close.
 */
package com.meltavex.evmenia.activity.login.activity;

import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.UserInfo;

public interface RegisterView extends BaseViewModel {
    /**
     * 注册成功
     */
    void registerSucceed();

    /**
     * 注册失败
     */
    void registerFailed();

    /**
     *自动登录失败
     */
    void AutoLoginFalie();

    /**
     * 自动登录成功
     */
    void AutoLoginSucceed(UserInfo userInfo);

    /**
     * 新用户礼包
     */
    void dontShow();

    void showNewGiftData();
}
