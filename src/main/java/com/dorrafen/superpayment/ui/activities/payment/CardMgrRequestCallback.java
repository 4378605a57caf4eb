/*
 * Handles success of the set-default-card request made after password verification in card
 * management, by returning to the previous page.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.SetDefaultCardResult;

/**
 * The card request went through: the page closes.
 */
class CardMgrRequestCallback extends ResultHandler<SetDefaultCardResult> {
    final VerifyPmtPwdCardMgrFragment fragment;

    CardMgrRequestCallback(VerifyPmtPwdCardMgrFragment fragment) {
        // The context is taken from the fragment when the callback is made.
        super(fragment.getContext());
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(SetDefaultCardResult result) {
        // The base handling runs first, and only then does the page close.
        super.onSuccess(result);
        // Skips popBack once the fragment is detached, so an answer that arrives late changes
        // nothing.
        if (fragment.getActivity() != null) {
            fragment.popBack();
        }
    }
}
