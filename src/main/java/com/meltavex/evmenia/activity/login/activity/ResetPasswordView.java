/*
 * View callbacks through which the reset-password presenter reports success or failure.
 */
package com.meltavex.evmenia.activity.login.activity;

import com.meltavex.evmenia.base.BaseViewModel;

public interface ResetPasswordView extends BaseViewModel{

    void resetSucceed();

    void resetFailed();
}
