package com.dorrafen.superpayment.ui.activities.realname;

/**
 * Keeps the number of ways to verify; once none is left the update can be submitted.
 */
class AccountWayTotalCountCallback implements TotalCountCallback {
    final UpdateAccountWayFragment fragment;

    AccountWayTotalCountCallback(UpdateAccountWayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTotalCount(int totalNum) {
        UpdateAccountWayFragment.totalNum = totalNum;
        if (totalNum <= 0 && fragment.getActivity() != null) {
            fragment.enableCommitButton();
        }
    }
}
