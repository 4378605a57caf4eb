/*
 * Handles the server's answer to switching password-free payment. On success the user info is
 * fetched again and cached, and only then does the page redraw. On error the page redraws at once.
 * Each redraw is skipped if the fragment has left its activity by the time the answer arrives.
 */
package com.dorrafen.paysettings;

import android.app.Activity;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.service.UserInfoApi;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.model.VerifyPayPwdResult;

/**
 * Password-free payment was switched: the user info is queried again and cached, then the page
 * shows the new state. A failure shows the page as it was.
 */
class MicroPayCallback extends ResultHandler<VerifyPayPwdResult> {
    final MicroPaySettingsFragment fragment;
    final Activity activity;
    final UserInfo userInfo;
    final String microPayStatus;
    final String amount;

    MicroPayCallback(MicroPaySettingsFragment fragment, Activity activity, UserInfo userInfo, String microPayStatus,
            String amount) {
        super(activity);
        this.fragment = fragment;
        this.activity = activity;
        this.userInfo = userInfo;
        this.microPayStatus = microPayStatus;
        this.amount = amount;
    }

    @Override
    public void onError(com.dorrafen.request.ApiError error) {
        super.onError(error);
        // The response can arrive after the page is gone; redrawing a detached fragment is
        // avoided.
        if (fragment.getActivity() != null) {
            fragment.refreshView();
        }
    }

    @Override
    public void onSuccess(VerifyPayPwdResult result) {
        super.onSuccess(result);
        // The redraw waits for the fresh user info, so the page shows the state the server now
        // holds.
        reloadUserInfo(userInfo, activity, new Runnable() {
            @Override
            public void run() {
                if (fragment.getActivity() != null) {
                    fragment.refreshView();
                }
            }
        });
    }

    /**
     * Queries the user again, caches it as "user_info" and then runs whenDone.
     */
    static void reloadUserInfo(UserInfo userInfo, Activity activity, final Runnable whenDone) {
        // The user type is read from the cache under "userType" and sent with the user id.
        String userType = CacheManager.getInstance().get("userType");
        UserInfoApi.query(userInfo.getUserId(), userType, new ResultHandler<UserInfo>(activity) {
            @Override
            public void onSuccess(UserInfo info) {
                // Only the success path is overridden, so whenDone runs, and "user_info" changes,
                // only when the query succeeds.
                super.onSuccess(info);
                // Cached before whenDone runs, so anything whenDone reads from the cache sees the
                // new info.
                CacheManager.getInstance().put("user_info", info);
                whenDone.run();
            }
        });
    }
}
