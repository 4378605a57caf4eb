package com.dorrafen.superpayment.ui.activities.realname;

/**
 * When no further channel is required, the upgrade can be submitted.
 */
class ChooseWayChangeListener implements RequireNumCallback {
    final RealNameUpgradeFailFragment fragment;

    ChooseWayChangeListener(RealNameUpgradeFailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequireNum(String requireNum) {
        if ("0".equals(requireNum)) {
            fragment.enableCommitButton();
        }
    }
}
