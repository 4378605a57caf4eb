/*
 * Collects a captcha plus a payment password typed twice, checks them, and sends the agreement
 * number, captcha and encrypted password through BindCardConfirmPresenter. newInstance packs the
 * agreement number, mobile number, target fragment class and fromRealName flag into the arguments,
 * and onCreate reads them back. onActivityCreated builds the presenter with this fragment as its
 * result callback, so submit needs that step done first. On success, a flag of "1" re-queries user
 * info through BindSuccessCallback, which relies on showAlert and the context field. Any other
 * value returns to the target fragment on the back stack, or opens a new instance of it.
 */
package com.dorrafen.superpayment.ui.activities.bindcard;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrafen.service.UserInfoApi;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.callback.LoadingResponseCallback;
import com.dorrafen.callback.ResponseCallback;
import com.dorrafen.captcha.CaptchaFragment;
import com.dorrafen.dialog.AlertDialogBuilder;
import com.dorrafen.log.Logger;
import com.dorrafen.presenter.BindCardConfirmPresenter;
import com.dorrafen.request.ApiError;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.ClearableTextWatcher;
import com.dorrafen.superpayment.utils.ToastUtils;

public class BindCardConfirmAndSetFragment extends BaseActivityFragment implements ResponseCallback<Void> {
	private TitleBar titleBar;
	private TextView tipText;
	private EditText setPwdEdit;
	private ImageView setPwdClearIcon;
	private EditText confirmPwdEdit;
	private ImageView confirmPwdClearIcon;
	private CaptchaFragment captchaFragment;
	private Button nextButton;

	private String pactNo;
	private String fromRealName;
	private String mobileNo;
	private BindCardConfirmPresenter presenter;
	private UserInfo userInfo;
	private Class<? extends Fragment> targetClass;

	public static BindCardConfirmAndSetFragment newInstance(String pactNo, String mobileNo,
															 Class<? extends Fragment> targetClass,
															 String fromRealName) {
		BindCardConfirmAndSetFragment confirmAndSetFragment = new BindCardConfirmAndSetFragment();
		Bundle args = new Bundle();
		args.putString("pactNo", pactNo);
		args.putString("mobileNo", mobileNo);

		args.putString("fromrealname", fromRealName);
		args.putSerializable("targetClass", targetClass);
		confirmAndSetFragment.setArguments(args);
		return confirmAndSetFragment;
	}

	/**
	 * Shows the message in a dialog with one OK button; BindSuccessCallback calls this when the
	 * user info query fails.
	 */
	void showAlert(String message) {
		new AlertDialogBuilder(getContext())
				.setMessage(message)
				.setPositiveButton(
						getStringRes(R.string.sp_ok), new AlertOkClickListener(
								this
						)
				)
				.create()
				.show();
	}

	/**
	 * Starts from the cached partner user id and user type, but a cached UserInfo takes priority:
	 * its user id is used with type "INNER". With a null or empty id nothing is requested and only
	 * a debug line is logged, so the success path ends without leaving the screen.
	 */
	private void queryUserInfo() {
		String id = (String) CacheManager.getInstance().get("PARTNER_USER_ID"); //平台partnerUserId
		String type = (String) CacheManager.getInstance().get("userType");
		UserInfo userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
		if (userInfo != null) {
			id = userInfo.getUserId();
			type = "INNER";
		}
		if (id != null && id.length() != 0) {
			UserInfoApi.queryUserInfo(id, type, new BindSuccessCallback(this));
		}else {
			Logger.debug("1", "user id 不能为空");
		}
	}

	/**
	 * Reuses a captcha fragment the child fragment manager already holds in the container, so a
	 * second one is not stacked there; with no activity the field stays unset.
	 */
	private void attachCaptchaFragment() {
		if (getActivity() == null) return;
		FragmentManager manager = getChildFragmentManager();

		captchaFragment = (CaptchaFragment) manager
				.findFragmentById(R.id.sp_bindcard_confirmandset_captchacontainer_fl);
		if (captchaFragment == null) {
			captchaFragment = CaptchaFragment.newInstance();
			manager.beginTransaction()
					.replace(
							R.id.sp_bindcard_confirmandset_captchacontainer_fl,
							captchaFragment
					)
					.commit();
		}
	}

	/**
	 * Only the first password field is sent, because validateInput has already required the second
	 * one to match it. It is encrypted by AmountCalculator before going to the presenter.
	 */
	final void submit() {
		if (!validateInput()) return;
		String code = captchaFragment.getCaptchaText();
		String payPwd = setPwdEdit.getText().toString();
		presenter.confirmSignAndSetPwd(pactNo, code, AmountCalculator.encryptPassword(payPwd));
	}

	/**
	 * Checks run in order and the first failure picks the single warning toast. Example: a valid
	 * captcha, password "123456" and confirmation "123465" pass the first four checks and fail the
	 * last, so the mismatch message shows and false is returned.
	 */
	private boolean validateInput() {
		String toast = null;
		if (captchaFragment.getCaptchaText() == null) {
			toast = getStringRes(R.string.sp_toast_noverifycode);
		}
		else if (!AmountCalculator.isValidVerifyCode(captchaFragment.getCaptchaText())) {
			toast = getStringRes(R.string.sp_toast_invalidate_verifycode);
		}
		else if (TextUtils.isEmpty(setPwdEdit.getText().toString())) {
			toast = getStringRes(R.string.sp_toast_nopmtpwd);
		}
		else if (TextUtils.isEmpty(confirmPwdEdit.getText().toString())) {
			toast = getStringRes(R.string.sp_toast_norepmtpwd);
		}
		else if (!confirmPwdEdit.getText().toString().equals(setPwdEdit.getText().toString())) {
			toast = getStringRes(R.string.sp_validate_pwdnotsame);
		}

		if (toast != null) {
			ToastUtils.showWarningToast(getActivity(), toast);
			return false;
		}

		return true;
	}

	@Override
	public void onError(ApiError apiError) {
	}

	@Override
	public void onSuccess(Void aVoid) {

		if ("1".equals(fromRealName)) {
			queryUserInfo();
		}else {
			// With flag 0 this pops the entries above the one named after targetClass and leaves
			// that entry showing. It returns false when nothing was popped, including when no
			// entry has that name.
			boolean popResult = getActivity().getSupportFragmentManager()
					.popBackStackImmediate(targetClass.getName(), 0);
			// Fallback: the class is loaded by name and built through its no-argument constructor,
			// then shown with forwardTo; reflection failures are only printed and the screen
			// stays.
			if (!popResult) {
				try {
					try {
						forwardTo((Fragment) Class.forName(targetClass.getName()).newInstance());
					} catch (java.lang.InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}
	@Override
	public void initView() {
		setContentLayout(R.layout.sp_bindcard_confirmandset_factivity);

		titleBar = findViewById(R.id.sp_bindcard_confirmandset_factivity_titlebar);
		tipText = findViewById(R.id.sp_bindcard_confirmandset_factivity_tip_tv);
		setPwdEdit = findViewById(R.id.sp_bindcard_confirmandset_factivity_setpwd_et);
		setPwdClearIcon = findViewById(R.id.sp_bindcard_confirmandset_factivity_pwdclear_iv);
		confirmPwdEdit = findViewById(R.id.sp_bindcard_confirmandset_factivity_confirmpwd_et);
		confirmPwdClearIcon = findViewById(R.id.sp_bindcard_confirmandset_factivity_confirmclear_iv);
		nextButton = findViewById(R.id.sp_bindcard_confirmandset_factivity_next_btn);

		setPwdEdit.addTextChangedListener(new ClearableTextWatcher(setPwdEdit, setPwdClearIcon));
		confirmPwdEdit.addTextChangedListener(new ClearableTextWatcher(
				confirmPwdEdit,
				confirmPwdClearIcon
		));

		titleBar.setTitleText(R.string.sp_settings_setpmtpwd);

		nextButton.setOnClickListener(new NextButtonClickListener(this));
		attachCaptchaFragment();

		String maskedMobile = AmountCalculator.maskMobileNo(mobileNo);
		tipText.setText(String.format(
				getStringRes(R.string.sp_check_captcha_send_label),
				maskedMobile
		));
	}

	@Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		presenter = new BindCardConfirmPresenter(getContext(),this,new LoadingResponseCallback(getContext()));
	}

	Context context;
	/**
	 * Kept for BindSuccessCallback and DelayedRealNameJump, which use it for the success toast and
	 * to start the real-name activity.
	 */
	@Override public void onAttach(Context context) {
		this.context = context;
		super.onAttach(context);
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pactNo = getArguments().getString("pactNo");
		mobileNo = getArguments().getString("mobileNo");
		targetClass = (Class<? extends Fragment>) getArguments().getSerializable("targetClass");

		fromRealName = getArguments().getString("fromrealname");
		userInfo = CacheManager.getInstance().get("user_info");
		// When the caller passed no mobile number, the cached user's number feeds the masked tip
		// instead; with neither, mobileNo stays null.
		if (mobileNo == null && userInfo != null) {
			mobileNo = userInfo.getMobileNo();
		}
	}
}
