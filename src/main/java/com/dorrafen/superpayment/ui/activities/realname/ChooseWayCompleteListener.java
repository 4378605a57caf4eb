package com.dorrafen.superpayment.ui.activities.realname;

/**
 * With nothing left to verify, the upgrade can be submitted.
 */
class ChooseWayCompleteListener implements TotalCountCallback {
    final RealNameUpgradeFailFragment fragment;

    ChooseWayCompleteListener(RealNameUpgradeFailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTotalCount(int totalNum) {
        if (totalNum <= 0) {
            fragment.enableCommitButton();
        }
    }
}
