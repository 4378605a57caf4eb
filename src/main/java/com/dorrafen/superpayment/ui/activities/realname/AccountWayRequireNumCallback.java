/*
 * Writes the required count into the fragment's tip view, after the localized label and a
 * full-width colon.
 */
package com.dorrafen.superpayment.ui.activities.realname;

/**
 * Shows how many verification ways are still needed.
 */
class AccountWayRequireNumCallback implements RequireNumCallback {
    final UpdateAccountWayFragment fragment;

    AccountWayRequireNumCallback(UpdateAccountWayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequireNum(String requireNum) {
        if (fragment.getActivity() != null) {
            // The count is shown as received, without parsing; a null value would appear as the
            // text "null".
            fragment.tipTv.setText(fragment.getStringRes(com.dorrafen.superpayment.R.string.sp_realname_upadteaccount_nums)
                    + "：" + requireNum);
        }
    }
}
