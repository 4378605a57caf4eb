/*
 * Final step of resetting the pay password: the user enters a captcha, shown alongside a masked
 * form of the mobile number from the arguments, and then the new password twice. submit validates
 * the input, encrypts the password with AmountCalculator.encryptPassword and calls
 * PwdApi.setPayPassword with the token from the arguments. ConfirmPayPwdCallback then either
 * returns to targetClass or shows the error through showMessage. initView completes its setup only
 * when a cached "user_info" exists.
 */
package com.dorrafen.paysettings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrafen.api.PwdApi;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.captcha.CaptchaFragment;
import com.dorrafen.dialog.AlertDialogBuilder;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.ClearableTextWatcher;
import com.dorrafen.superpayment.utils.ToastUtils;

/**
 * Description：输入新密码fragment
 */
public class SetPayPwdFragment extends BaseActivityFragment {

    private TitleBar titleBar;
    private TextView tipView;
    private CaptchaFragment captchaFragment;
    private EditText pwdEdit;
    private EditText confirmEdit;
    private ImageView pwdClearView;
    private ImageView confirmClearView;
    private Button nextButton;
    /**
     * Read from the arguments in initView and used only for the masked tip text.
     */
    private String mobileNo;
    /**
     * Read from the arguments in onCreate and sent with the new password.
     */
    private String token;
    private UserInfo userInfo;

    /**
     * Package-visible so ConfirmPayPwdCallback can return to this screen class on success.
     */
    Class<? extends Fragment> targetClass;

    public static SetPayPwdFragment newInstance(String mobileNo, String token, Class<? extends Fragment> targetClass) {
        SetPayPwdFragment fragment = new SetPayPwdFragment();
        Bundle args = new Bundle();
        args.putString("mobileNo", mobileNo);
        args.putString("token", token);
        args.putSerializable("targetClass", targetClass);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * ConfirmPayPwdCallback also uses this to show server errors. The dialog's single button is
     * handled by OkClickListener.
     */
    void showMessage(String msg) {
        new AlertDialogBuilder(getContext()).setMessage(msg)
                .setPositiveButton(getStringRes(R.string.sp_ok), new OkClickListener(this)).create().show();
    }

    final void submit() {
        if (!validateInput()) {
            return;
        }

        // Validation compares the two entries as plain text; only the first entry is encrypted,
        // after it has passed.
        String password = AmountCalculator.encryptPassword(pwdEdit.getText().toString());
        String captcha = captchaFragment.getCaptchaText();

        // The captcha text is sent as typed, and the request carries the token rather than a user
        // id.
        PwdApi.setPayPassword(password, token, captcha, new ConfirmPayPwdCallback(this, getActivity()));
    }

    /**
     * Checks stop at the first failure and toast one message each, in this order: captcha empty,
     * captcha format, password empty, confirmation empty, then equality. For example, "123456" and
     * "123465" pass the emptiness checks and fail on the mismatch.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(captchaFragment.getCaptchaText())) {
            ToastUtils.showToast(getActivity(), getStringRes(R.string.sp_toast_noverifycode));
            return false;
        }

        if (!AmountCalculator.isValidCaptcha(captchaFragment.getCaptchaText())) {
            ToastUtils.showToast(getActivity(), getStringRes(R.string.sp_toast_invalidate_verifycode));
            return false;
        }

        if (TextUtils.isEmpty(pwdEdit.getText().toString())) {
            ToastUtils.showToast(getActivity(), getStringRes(R.string.sp_toast_nopmtpwd));
            return false;
        }

        if (TextUtils.isEmpty(confirmEdit.getText().toString())) {
            ToastUtils.showToast(getActivity(), getStringRes(R.string.sp_toast_norepmtpwd));
            return false;
        }

        // This is plain string equality, so any differing character, including a space, counts as
        // a mismatch.
        if (!pwdEdit.getText().toString().equals(confirmEdit.getText().toString())) {
            ToastUtils.showToast(getActivity(), getStringRes(R.string.sp_validate_pwdnotsame));
            return false;
        }

        return true;
    }

    /**
     * Reuses a captcha fragment already in the container, such as one restored by the child
     * fragment manager, and creates one only when none is found. Without a host activity nothing
     * is set up.
     */
    private void initCaptchaFragment() {
        if (getActivity() == null) {
            return;
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        captchaFragment = (CaptchaFragment) fragmentManager.findFragmentById(R.id.sp_settings_resendpmtpwd_captchacontainer_fl);
        if (captchaFragment == null) {
            captchaFragment = CaptchaFragment.newInstance();
            fragmentManager.beginTransaction().replace(R.id.sp_settings_resendpmtpwd_captchacontainer_fl, captchaFragment).commit();
        }
    }

    @Override public void initView() {
        setContentLayout(R.layout.sp_settings_resendpmtpwd_factivity);

        titleBar = (TitleBar) findViewById2(R.id.sp_settings_resendpmtpwd_factivity_titlebar);
        tipView = (TextView) findViewById2(R.id.sp_settings_resendpmtpwd_factivity_tip_tv);
        pwdEdit = (EditText) findViewById2(R.id.sp_settings_resendpmtpwd_factivity_setpwd_et);
        pwdClearView = (ImageView) findViewById2(R.id.sp_settings_resendpmtpwd_factivity_pwdclear_iv);
        confirmEdit = (EditText) findViewById2(R.id.sp_settings_resendpmtpwd_factivity_confirmpwd_et);
        confirmClearView = (ImageView) findViewById2(R.id.sp_settings_resendpmtpwd_factivity_confirmclear_iv);
        nextButton = (Button) findViewById2(R.id.sp_settings_resendpmtpwd_factivity_next_btn);

        pwdEdit.addTextChangedListener(new ClearableTextWatcher(pwdEdit, pwdClearView));
        confirmEdit.addTextChangedListener(new ClearableTextWatcher(confirmEdit, confirmClearView));

        titleBar.setTitleText(R.string.sp_settings_setpmtpwd);

        userInfo = (UserInfo) CacheManager.getInstance().get("user_info");

        // With no cached user, the captcha input and the tip are not set up, and the next button
        // stays unbound.
        if (userInfo == null) {
            ToastUtils.showToast(getActivity(), getStringRes(R.string.sp_toast_noneuserinfo));
            return;
        }
        // The button is bound before the captcha fragment is set up. validateInput and submit rely
        // on captchaFragment having been set by initCaptchaFragment.
        nextButton.setOnClickListener(new SetPwdNextClickListener(this));

        initCaptchaFragment();

        mobileNo = getArguments().getString("mobileNo");
        String maskedMobileNo = AmountCalculator.maskMobile(mobileNo);
        tipView.setText(String.format(getStringRes(R.string.sp_check_captcha_send_label), maskedMobileNo));
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // token and targetClass come from the arguments, so the fragment has to be created through
        // newInstance.
        token = getArguments().getString("token");
        targetClass = (Class<? extends Fragment>) getArguments().getSerializable("targetClass");
    }
}
