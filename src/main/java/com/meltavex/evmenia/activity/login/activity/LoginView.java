/*
 * Callbacks the login presenter uses to report normal success, factory-account success or failure,
 * on top of BaseViewModel.
 */
package com.meltavex.evmenia.activity.login.activity;

import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.UserInfo;

public interface LoginView extends BaseViewModel{
    public void loginSucceed(UserInfo info);
    public void loginFailed();
    public void loginSucceedWithFactory();
}
