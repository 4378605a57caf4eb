/*
 * Handles the exit prompt shown by PaySuccessResultFragment: the prompt is dismissed, then the
 * user goes to micro-payment settings or the activity closes.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import com.dorrafen.dialog.PromptDialog;
import com.dorrafen.dialog.PromptDialogListener;
import com.dorrafen.paysettings.MicroPaySettingsFragment;
import com.dorrafen.superpayment.utils.UserUtils;

class PaySuccessDialogListener implements PromptDialogListener {

    final PaySuccessResultFragment fragment;
    final PromptDialog dialog;

    PaySuccessDialogListener(final PaySuccessResultFragment fragment, final PromptDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onSelect(int index) {
        dialog.dismiss();
        // Index 0 keeps the activity and opens settings; index 1 records the user id that
        // handleFinish later tests; every other index only finishes.
        if (index == 0) {
            fragment.forwardTo(MicroPaySettingsFragment.newInstance(true));
        } else {
            if (index == 1) {
                UserUtils.recordUserId(fragment.userInfo.getUserId());
            }

            fragment.getActivity().finish();
        }
    }
}
