/*
 * Handles the second step of binding. It shows where the SMS code was sent, takes the code from a
 * child CaptchaFragment and asks BindCardConfirmPresenter to confirm the pact, with or without a
 * purpose. The presenter reports back through this fragment's ResponseCallback methods. On success
 * it returns to the target screen by popping the back stack to the target's class name, or by
 * creating a new target when no entry matches. The exception is a withdraw target whose first
 * cached card is unavailable, which goes to WithdrawBalanceActivity instead. Arguments are read in
 * onCreate and the presenter is built in onActivityCreated, and submit needs both.
 */
package com.dorrafen.superpayment.ui.activities.bindcard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.dorrafen.captcha.CaptchaFragment;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.net.ApiRequester;
import com.dorrafen.net.ResponseCallback;
import com.dorrafen.presenter.BindCardConfirmPresenter;
import com.dorrafen.request.ApiError;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.QueryBindCard;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.activities.withdraw.WithdrawBalanceActivity;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.ToastUtils;

public class BindCardConfirmFragment extends BaseActivityFragment implements ResponseCallback<Void> {
    private TitleBar titleBar;
    private String mobileNo;
    private Button nextButton;
    private CaptchaFragment captchaFragment;
    private TextView tipText;
    /**
     * Pact number returned by the bind-card request, handed back unchanged to the presenter.
     */
    private String pactNo;
    private BindCardConfirmPresenter presenter;
    private Class<? extends Fragment> targetClass;
    /**
     * Stays null unless a non-empty ARGS_PURPOSE argument was supplied. It decides which presenter
     * call submit makes.
     */
    private String purpose;

    public static BindCardConfirmFragment newInstance(String pactNo, String mobileNo,
                                                      Class<? extends Fragment> targetClass) {
        BindCardConfirmFragment bindCardConfirmFragment = new BindCardConfirmFragment();
        Bundle args = new Bundle();
        args.putString("pactNo", pactNo);
        args.putString("mobileNo", mobileNo);
        args.putSerializable("targetClass", targetClass);
        bindCardConfirmFragment.setArguments(args);
        return bindCardConfirmFragment;
    }

    /**
     * Same as newInstance but also stores a purpose. A null or empty purpose behaves like
     * newInstance, because onCreate ignores it.
     */
    public static BindCardConfirmFragment newInstanceWithPurpose(String pactNo,
                                                                 String mobileNo, String purpose,
                                                                 Class<? extends Fragment> targetClass) {
        BindCardConfirmFragment bindCardConfirmFragment = new BindCardConfirmFragment();
        Bundle args = new Bundle();
        args.putString("pactNo", pactNo);
        args.putString("mobileNo", mobileNo);
        args.putString("ARGS_PURPOSE", purpose);
        args.putSerializable("targetClass", targetClass);
        bindCardConfirmFragment.setArguments(args);
        return bindCardConfirmFragment;
    }

    final void submit() {
        if (!validateCaptcha()) {
            return;
        }

        String captcha = captchaFragment.getCaptchaText();
        // With a purpose, the presenter gets it along with a null third argument. Otherwise it
        // gets only the pact number and the code.
        if (this.purpose != null && !TextUtils.isEmpty(purpose)) {
            presenter.confirmSignWithPurpose(pactNo, captcha, null, purpose);
        } else {
            presenter.confirmSign(pactNo, captcha);
        }
    }

    private boolean validateCaptcha() {
        // An empty code and a malformed code get different toasts, and the text is read fresh from
        // the child on every check.
        if (TextUtils.isEmpty(captchaFragment.getCaptchaText())) {
            ToastUtils.showToast(getContext(), getStringRes(R.string.sp_toast_noverifycode));
            return false;
        } else if (!AmountCalculator.isValidCaptcha(captchaFragment.getCaptchaText())) {
            ToastUtils.showToast(getActivity(), getStringRes(R.string.sp_toast_invalidate_verifycode));
            return false;
        }

        return true;
    }

    private void initCaptchaFragment() {
        if (getActivity() == null) {
            return;
        }
        FragmentManager fCM = getChildFragmentManager();
        // Reuses a CaptchaFragment already in the container, such as one the fragment manager
        // restored, so a second copy is not added.
        captchaFragment = (CaptchaFragment) fCM
                .findFragmentById(R.id.sp_bindcard_applywithuserinfo_confirm_factivity_captchacontainer_fl);
        if (captchaFragment == null) {
            captchaFragment = CaptchaFragment.newInstance();
            fCM.beginTransaction()
                    .replace(R.id.sp_bindcard_applywithuserinfo_confirm_factivity_captchacontainer_fl, captchaFragment)
                    .commit();
        }
    }

    @Override
    public void onFailure(ApiError error) {

    }

    @Override
    public void onSuccess(@Nullable final Void data) {
        String targetClassName = targetClass.getName();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Only the first cached card is examined. If its available flag is the string "0" and the
        // target is the withdraw-with-bind-card screen, the user goes to WithdrawBalanceActivity
        // without the success toast.
        QueryBindCard queryBindCard = (QueryBindCard) CacheManager.getInstance().get("bindCard");
        if (queryBindCard != null && queryBindCard.getCardList() != null && queryBindCard.getCardList().size() > 0) {
            if (queryBindCard.getCardList().get(0).getAvailable().equals("0") && targetClassName.contains
                    ("WithdrawWithBindCardActivityFragment")) {
                goBackTo(WithdrawBalanceActivity.class);
                return;
            }
        }

        ToastUtils.showToast(getContext(), "绑卡成功");
        // Flag 0 pops every entry above the one named after the target class and keeps that entry.
        // It returns false when no back-stack entry has exactly that name.
        boolean popResult = fragmentManager.popBackStackImmediate(targetClassName, 0);
        if (!popResult) {
            // The fallback builds the target by reflection, which needs a public no-argument
            // constructor. Any failure is only printed, and the user stays on this screen.
            try {
                forwardTo((Fragment) Class.forName(targetClass.getName()).newInstance());
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.sp_bindcard_applywithuserinfo_confirm_factivity);
        titleBar = (TitleBar) findViewById2(R.id.sp_bindcard_applywithuserinfo_confirm_factivity_titlebar);
        //标题头
        titleBar.setTitleText(R.string.sp_bindcard_apply_title);
        initCaptchaFragment();
        tipText = (TextView) findViewById2(R.id.sp_bindcard_applywithuserinfo_confirm_factivity_tip_tv);
        nextButton = (Button) findViewById2(R.id.sp_bindcard_applywithuserinfo_confirm_factivity_next_btn);
        // The masked number fills the placeholder in the "code sent" tip string.
        String hidePhoneNum = AmountCalculator.maskPhone(mobileNo);
        tipText.setText(String.format(getStringRes(R.string.sp_check_captcha_send_label), hidePhoneNum));
        nextButton.setOnClickListener(new CaptchaNextClickListener(this));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // submit calls this presenter, so it must be set before the next button is used.
        presenter = new BindCardConfirmPresenter(getContext(), this, new ApiRequester(getContext()));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be created through one of the
        // factory methods.
        pactNo = getArguments().getString("pactNo");
        mobileNo = getArguments().getString("mobileNo");
        targetClass = (Class<? extends Fragment>) getArguments().getSerializable("targetClass");
        if (getArguments().getString("ARGS_PURPOSE") != null && !TextUtils.isEmpty(getArguments().getString("ARGS_PURPOSE"))) {
            this.purpose = getArguments().getString("ARGS_PURPOSE");
        }
    }
}
