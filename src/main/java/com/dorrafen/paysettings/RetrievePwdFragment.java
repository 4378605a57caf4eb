/*
 * Asks the API to retrieve the payment password after the user re-enters card number, name,
 * certificate number and phone. onCreate reads the bindCard and targetClass arguments. initView
 * loads the cached user and wires the fields. onResume fills hints from the bound card and the
 * real name. submit validates the input and calls RetrievePayPwdApi, giving RetrievePwdCallback
 * the phone number.
 */
package com.dorrafen.paysettings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorrafen.api.RetrievePayPwdApi;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.BindCard;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.BankCardTextWatcher;
import com.dorrafen.superpayment.utils.ClearableTextWatcher;
import com.dorrafen.superpayment.utils.ToastUtils;

/**
 * Fragment to retrieve payment password
 */

public class RetrievePwdFragment extends BaseActivityFragment {

  private TitleBar titleBar;

  private EditText cardNoInput;

  private ImageView cardNoClear;

  private EditText nameInput;

  private ImageView nameClear;

  private EditText certNoInput;

  private ImageView certNoClear;

  private EditText phoneInput;

  private ImageView phoneClear;

  private Button nextButton;

  /**
   * May be null. onResume checks for that, but submit calls getPactNo on it, so submitting needs a
   * bound card.
   */
  private BindCard bindCard;

  /**
   * Package-private so other classes in the package can read the class passed to newInstance.
   */
  Class<? extends Fragment> targetClass;

  private UserInfo userInfo;
  /**
   * Copied from the cached user and masked into the name hint in onResume.
   */
  private String realName;

  /**
   * Both values go into the Bundle as Serializable; Class implements Serializable.
   */
  public static RetrievePwdFragment newInstance(BindCard bindCard, Class<?
      extends Fragment> targetClass) {
    RetrievePwdFragment fragment = new RetrievePwdFragment();
    Bundle args = new Bundle();
    args.putSerializable("bindCard", bindCard);
    args.putSerializable("targetClass", targetClass);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void initView() {
    setContentLayout(R.layout.sp_settings_retrievepwd_factivity);
    userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
    // Returning here leaves every view field null; onResume repeats the same null test so it never
    // touches them.
    if (userInfo == null) {
      ToastUtils.show(getActivity(), getStringRes(R.string.sp_toast_noneuserinfo));
      return;
    }
    realName = userInfo.getRealName();
    titleBar = (TitleBar) findViewById2(R.id.sp_settings_retrievepwd_factivity_titlebar);
    cardNoInput = (EditText) findViewById2(R.id.sp_settings_retrievepwd_factivity_cardno_et);
    cardNoClear = (ImageView) findViewById2(R.id.sp_settings_retrievepwd_factivity_cardnoclear_iv);
    nameInput = (EditText) findViewById2(R.id.sp_settings_retrievepwd_factivity_username_et);
    nameClear = (ImageView) findViewById2(R.id.sp_settings_retrievepwd_factivity_usernameclear_iv);
    certNoInput = (EditText) findViewById2(R.id.sp_settings_retrievepwd_factivity_certno_et);
    certNoClear = (ImageView) findViewById2(R.id.sp_settings_retrievepwd_factivity_certno_iv);
    phoneInput = (EditText) findViewById2(R.id.sp_settings_retrievepwd_factivity_phonenum_et);
    phoneClear = (ImageView) findViewById2(R.id.sp_settings_retrievepwd_factivity_phonenum_iv);
    nextButton = (Button) findViewById2(R.id.sp_settings_retrievepwd_factivity_next_btn);
    titleBar.setTitleText(R.string.sp_settings_retrievepmtpwd);
    cardNoInput.addTextChangedListener(new BankCardTextWatcher(cardNoInput, cardNoClear));
    nameInput.addTextChangedListener(new ClearableTextWatcher(nameInput, nameClear));
    certNoInput.addTextChangedListener(new ClearableTextWatcher(certNoInput, certNoClear));
    phoneInput.addTextChangedListener(new ClearableTextWatcher(phoneInput, phoneClear));

    nextButton.setOnClickListener(new RetrieveNextClickListener(this));
  }

  final void submit() {
    if (!validateInputs()) {
      return;
    }
    String certNo = certNoInput.getText().toString();
    String phone = phoneInput.getText().toString();
    // Throws if no bound card was passed in.
    String pactNo = bindCard.getPactNo();
    String userName = nameInput.getText().toString();
    String userId = userInfo.getUserId();
    // Spaces are removed from the card number, so "6222 0000 1111" is sent as "622200001111". The
    // user name comes from the field, not from the cached realName.
    RetrievePayPwdApi.request(cardNoInput.getText().toString().replace(" ", ""), certNo, phone, pactNo, userName,
        "0", userId, new RetrievePwdCallback(this, getActivity(), phone));
  }

  /**
   * Card number and name only need to be non-empty, while certificate number and phone go through
   * AmountCalculator's checks. Checks run in that order, and only the first failure is shown.
   */
  private boolean validateInputs() {
    if (TextUtils.isEmpty(cardNoInput.getText())) {
      ToastUtils.showRes(getContext(), R.string.sp_toast_nocardno);
      return false;
    }
    if (TextUtils.isEmpty(nameInput.getText())) {
      ToastUtils.showRes(getContext(), R.string.sp_toast_userNameNotValid);
      return false;
    }
    if (!AmountCalculator.isValidCertNo(certNoInput.getText().toString())) {
      ToastUtils.show(getContext(), getStringRes(R.string.sp_toast_certNoNotValid));
      return false;
    }
    if (!AmountCalculator.isValidPhone(phoneInput.getText().toString())) {
      ToastUtils.show(getContext(), getStringRes(R.string.sp_toast_phoneNumNotValid));
      return false;
    }
    return true;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read in onCreate, which the Fragment lifecycle runs before onResume uses bindCard.
    bindCard = (BindCard) getArguments().getSerializable("bindCard");
    // Unchecked cast; the value is whatever newInstance stored.
    targetClass = (Class<? extends Fragment>) getArguments().getSerializable(
        "targetClass");
  }

  @Override
  public void onResume() {
    super.onResume();
    if (userInfo == null) {
      return;
    }
    if (bindCard != null) {
      String bankName = bindCard.getBankName();
      String cardType = bindCard.getCardType();

      String cardNo = bindCard.getCardNo();
      // Example: bank "X Bank" with card "6222000011112345" gives a hint ending "(2345 )". Card
      // numbers shorter than four characters would make substring throw.
      cardNoInput.setHint(
          bankName + " " + AmountCalculator.getCardTypeName(cardType) + " (" + cardNo.substring(
              cardNo.length() - 4, cardNo.length()) + " )");
      cardNoInput.setHintTextColor(getColor(R.color.sp_textColorHint));
    }
    // Drops the first character: realName "ABC" gives "* BC (请输入完整姓名)". realName must be non-null
    // and at least one character long.
    String name = "* " + realName.substring(1, realName.length()) + " (请输入完整姓名)";
    nameInput.setHint(name);
  }
}
