package com.meltavex.evmenia.activity.personal.activity;

import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.UserInfo;

/**
 * 个人信息视图接口
 */
public interface PersonalInfoView extends BaseViewModel {

    /**
     * Shows a loaded or just-saved profile.
     */
    void loadPersonalInfoSucceed(UserInfo userInfo);

    /**
     * Redraws the profile from the locally stored values.
     */
    void refreshViewData();

    /**
     * The new head picture's server URL after an upload.
     */
    void updateHeadLocationUrl(String url);

    /**
     * Asks the view to send the current profile to the server.
     */
    void upUserInfoToServer();
}
