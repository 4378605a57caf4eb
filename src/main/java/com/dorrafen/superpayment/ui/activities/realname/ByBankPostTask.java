package com.dorrafen.superpayment.ui.activities.realname;

/**
 * Runs once both card inputs exist: the first gets the card number hint, the second (optional)
 * and leaves out the "supported banks" link.
 */
class ByBankPostTask implements Runnable {
    final RealNameByBankFragment fragment;

    ByBankPostTask(RealNameByBankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null || fragment.otherBankFragment.getView() == null) {
            return;
        }
        fragment.mainBankFragment.setHint(fragment.getStringRes(com.dorrafen.superpayment.R.string.sp_bindcard_inputnum_hint));
        fragment.otherBankFragment.hideQueryButton();
    }
}
