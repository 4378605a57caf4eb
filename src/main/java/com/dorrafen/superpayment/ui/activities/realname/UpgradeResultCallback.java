package com.dorrafen.superpayment.ui.activities.realname;

import android.content.Context;

import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.PromoteAccountResult;

/**
 * The verification was submitted: the stored inputs are dropped and the page says it is under
 * review.
 */
class UpgradeResultCallback extends ResultHandler<PromoteAccountResult> {
    final CommitClickListener listener;

    UpgradeResultCallback(CommitClickListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onSuccess(PromoteAccountResult result) {
        super.onSuccess(result);
        if (listener.fragment.getActivity() == null) {
            return;
        }
        listener.fragment.clearVerificationCache();
        listener.fragment.forwardTo(AuditingFragment.newInstance());
    }
}
