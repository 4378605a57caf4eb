package com.meltavex.evmenia.activity.login.presenter;

import android.content.Context;

import com.meltavex.evmenia.entity.UserInfo;
import com.meltavex.evmenia.utils.TimerCountUtil;

public interface RegisterPre {

    public static final int REGISTER = 1;
    public static final int GET_CODE = 2;
    int NEW_GIFT_DATA = 3;

    void register(String tell, String password, String code, String inviteCode, Context mContext);

    void autoLogin(String phone, String password);

    void saveUserInfo(UserInfo user, Context mContext);

    void loadGiftData(String inviteCode);

    boolean getCode(String mPhone, String code, String mCookie, TimerCountUtil countUtil, Context context);
}
