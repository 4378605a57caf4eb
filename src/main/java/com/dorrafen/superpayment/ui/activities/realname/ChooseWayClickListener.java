package com.dorrafen.superpayment.ui.activities.realname;

/**
 * Once a channel has been passed, the upgrade can be submitted.
 */
class ChooseWayClickListener implements ChannelCountCallback {
    final RealNameUpgradeFailFragment fragment;

    ChooseWayClickListener(RealNameUpgradeFailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChannelCount(int passedCount) {
        if (passedCount > 0) {
            fragment.enableCommitButton();
        }
    }
}
