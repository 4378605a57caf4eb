/*
 * Handles the response to the promote-account request, which submitUpdate sends both for account
 * upgrades and, in update mode, for renewing the ID card expiry date. Outcomes branch on the
 * static updateMode flag. In update mode they also branch on the cached user's numeric account
 * status, and only statuses 1 and 4 are handled, so any other status leaves the screen as it is.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.app.Activity;
import android.content.Context;

import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.PromoteAccountResult;
import com.dorrafen.superpayment.utils.ToastUtils;

class PromoteAccountCallback extends ResultHandler<PromoteAccountResult> {
    final RealNameUploadFragment fragment;

    PromoteAccountCallback(RealNameUploadFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onError(ApiError error) {
        // On failure the info area is flagged as hidden and both upload flags are cleared. The
        // next submit tap then re-uploads the images, and in update mode both upload listeners
        // must report again before submit runs.
        RealNameUploadFragment.infoHidden = true;
        fragment.frontUploaded = false;//正面图片是否上传
        fragment.backUploaded = false;
        dismissProgress();
        if (RealNameUploadFragment.updateMode) {
            if (1 == Integer.parseInt(fragment.userInfo.getAccountStatus())) {
                fragment.showConfirmDialog(fragment.getContext(), error.getErrorMessage(), false);
            } else if (4 == Integer.parseInt(fragment.userInfo.getAccountStatus())) {
                ToastUtils.show(fragment.getContext(), error.getErrorMessage());
            }
        } else {
            fragment.forwardTo(RealNameUpgradeFailFragment.newInstance(fragment.frontImageUrl, fragment.backImageUrl,
                    fragment.validTime,error.getErrorMessage(), fragment.idCardNo, fragment.profession,
                    fragment.realName, fragment.address,RealNameUploadFragment.nextFragmentClass));
        }
    }

    @Override
    public void onSuccess(PromoteAccountResult result) {
        dismissProgress();
        // The local photo files are removed only after the server has accepted the request.
        fragment.deleteLocalFiles();
        if (RealNameUploadFragment.updateMode) {
            if (1 == Integer.parseInt(fragment.userInfo.getAccountStatus())) {
                fragment.showToast("更新证件有效期申请成功");
                // For status 1 the result is set to OK before the fragment pops. For status 4 both
                // steps wait for the dialog's confirm button, because isFinish is passed as true.
                fragment.finishWithResult(Activity.RESULT_OK);
                fragment.popBack();
            } else if (4 == Integer.parseInt(fragment.userInfo.getAccountStatus())) {
                fragment.showConfirmDialog(fragment.getContext(),
                        fragment.getStringRes(R.string.sp_realname_dialog_accreditation),true);
            }
        } else {
            fragment.forwardTo(AuditingFragment.newInstance());
        }
    }
}
