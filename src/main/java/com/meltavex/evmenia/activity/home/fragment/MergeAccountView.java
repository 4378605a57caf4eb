/*
 * View contract extending BaseViewModel: auto-login success with UserInfo or failure, password
 * callbacks, and setUpNumberCode taking data and an int type.
 */
package com.meltavex.evmenia.activity.home.fragment;

import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.UserInfo;

public interface MergeAccountView extends BaseViewModel {

    void AutoLoginSucceed(UserInfo userInfo);

    void AutoLoginFailed();


    void onNext(String password);

    void setUpNumberCode(String data,int type);

    void reLogin(String password);
}
