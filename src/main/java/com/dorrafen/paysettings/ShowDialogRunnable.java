package com.dorrafen.paysettings;

import com.dorrafen.dialog.FingerprintDialog;

/**
 * Shows the fingerprint prompt, unless the page has left its activity meanwhile.
 */
class ShowDialogRunnable implements Runnable {
    final FingerprintSettingsFragment fragment;
    final FingerprintDialog dialog;

    ShowDialogRunnable(FingerprintSettingsFragment fragment, FingerprintDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            dialog.show();
        }
    }
}
