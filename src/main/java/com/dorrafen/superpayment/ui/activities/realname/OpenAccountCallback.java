/*
 * Handles the open-account response. Success moves on to the auditing screen. A
 * USER_INFO_NOT_MATCH error only toasts the server message and leaves the user on the form. Any
 * other error caches the entered address, ID number, profession and name under the
 * VERIFICATION_PSB_* keys, then forwards to the failure screen with the image URLs, valid time and
 * error message.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.content.Context;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.OpenAccountResult;
import com.dorrafen.superpayment.utils.ToastUtils;

class OpenAccountCallback extends ResultHandler<OpenAccountResult> {
    final RealNameUploadFragment fragment;

    OpenAccountCallback(RealNameUploadFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onError(ApiError error) {
        dismissProgress();
        if ("USER_INFO_NOT_MATCH".equals(error.getErrorCode())) {
            ToastUtils.show(fragment.getContext(), error.getErrorMessage());
        } else {
            CacheManager.getInstance().put("VERIFICATION_PSB_ADDRESS",fragment.address);//保存地址
            CacheManager.getInstance().put("VERIFICATION_PSB_IDCARD_NUM", fragment.idCardNo);//保存身份证号
            CacheManager.getInstance().put("VERIFICATION_PSB_PROFESSION",fragment.profession);//保存职业
            CacheManager.getInstance().put("VERIFICATION_PSB_REALNAME",fragment.realName);//保存姓名
            // The failure screen also receives nextFragmentClass, the static destination that was
            // set in newInstance.
            fragment.forwardTo(RealNameUpgradeFailFragment.newInstance(fragment.frontImageUrl, fragment.backImageUrl,
                    fragment.validTime, error.getErrorMessage(), fragment.idCardNo, fragment.profession,
                    fragment.realName, fragment.address, RealNameUploadFragment.nextFragmentClass));
        }
    }

    @Override
    public void onSuccess(OpenAccountResult result) {
        dismissProgress();
        fragment.forwardTo(AuditingFragment.newInstance());
    }
}
