/*
 * Handles a successful user query for RealNameUserInfoFragment. The result is stored in the shared
 * cache under "user_info". If the fragment is still attached to an activity, the result is also
 * set on the fragment and shown.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.UserInfo;

/**
 * The queried user replaces the cached one and the page shows it.
 */
class UserInfoCallback extends ResultHandler<UserInfo> {
    final RealNameUserInfoFragment fragment;

    UserInfoCallback(RealNameUserInfoFragment fragment) {
        super(fragment.getContext());
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        super.onSuccess(userInfo);
        // The cache is written even when the fragment has detached, so later readers of
        // "user_info" still get the fresh user.
        CacheManager.getInstance().put("user_info", userInfo);
        if (fragment.getActivity() != null) {
            fragment.userInfo = userInfo;
            fragment.showAccountInfo();
        }
    }
}
