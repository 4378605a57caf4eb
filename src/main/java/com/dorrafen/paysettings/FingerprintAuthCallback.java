package com.dorrafen.paysettings;

import com.dorrafen.dialog.FingerprintDialog;
import com.dorrafen.fingerprint.FingerprintCallback;
import com.dorrafen.superpayment.utils.ToastUtils;

/**
 * Fingerprint read while switching fingerprint payment on: success closes the prompt and asks for
 * the payment password, which then switches it on; an unknown finger asks again; an error closes
 * the prompt and shows the message.
 */
class FingerprintAuthCallback implements FingerprintCallback {
    final FingerprintSettingsFragment fragment;
    final FingerprintDialog dialog;

    FingerprintAuthCallback(FingerprintSettingsFragment fragment, FingerprintDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onError(CharSequence message) {
        dialog.dismiss();
        ToastUtils.show(fragment.getContext(), message);
    }

    @Override
    public void onFailed() {
        dialog.setTipText("指纹不匹配，请重试");
    }

    @Override
    public void onSucceeded() {
        dialog.dismiss();
        fragment.showPasswordDialog();
    }
}
