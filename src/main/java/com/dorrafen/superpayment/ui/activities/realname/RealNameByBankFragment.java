/*
 * Screen where the user proves identity with a bank card. It hosts two BindCardInputFragment
 * children, a required main card and an optional second card, whose callback objects each hold
 * this fragment. The name and certificate number come from the cache or from the authorized
 * UserInfo, and bankName arrives as an argument read in onAttach. On submit, ByBankSubmitListener
 * calls validateInput, which may open a confirmation dialog instead of passing. It then writes the
 * cards to the cache, and onResume reads them back.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrafen.bindcard.BindCardInputFragment;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.dialog.AlertDialog2;
import com.dorrafen.dialog.AlertDialogBuilder;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.BindCardBin;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.ToastUtils;

/**
 * 描述：银行卡认证页面
 */
public class RealNameByBankFragment extends BaseActivityFragment {
  /**
   * Read from the arguments set by newInstance, so each instance keeps its own value.
   * validateInput calls equals on it, so it must be non-null.
   */
  private String bankName;
  private static final String ARG_BANK_NAME = "bank_name";
  private TitleBar titleBar;
  private TextView usernameTv;
  private EditText certNoEt;
  private ImageView certNoClearIv;
  private EditText cardNoEt;
  private ImageView cardNoClearIv;
  private ImageView bankIconIv;
  private TextView bankInfoTv;
  private Button completeButton;
  TextView tipTv;
  /**
   * Created in setupBankFragments; other classes in this package read their card numbers and bins.
   */
  BindCardInputFragment mainBankFragment, otherBankFragment;

  /**
   * The bank name travels in the arguments bundle, which the framework keeps across fragment
   * re-creation, rather than in a field.
   */
  public static RealNameByBankFragment newInstance(String bank) {
    RealNameByBankFragment fragment = new RealNameByBankFragment();
    Bundle args = new Bundle();
    args.putString(ARG_BANK_NAME, bank);
    fragment.setArguments(args);

    return fragment;
  }

  /**
   * Single-button dialog; touching outside does not dismiss it, so the user must press the button
   * handled by BankVerificationConfirmListener.
   */
  private void showConfirmDialog(final Context ctx, final String content) {
    AlertDialog2 alertDialog = new AlertDialogBuilder(ctx).setMessage(content).setPositiveButton("确认", new BankVerificationConfirmListener(this))
        .create();
    alertDialog.setCanceledOnTouchOutside(false);
    alertDialog.show();
  }



  /**
   * Two-button variant shown when both cards share a bank code; an outside touch does not dismiss
   * it either.
   */
  private void showConfirmCancelDialog(final Context ctx, final String content) {
    AlertDialog2 alertDialog = new AlertDialogBuilder(ctx).setMessage(content)
        .setPositiveButton("确认", new SameBankConfirmListener(this))
        .setNegativeButton("关闭", new SameBankCloseListener(this))
        .create();
    alertDialog.setCanceledOnTouchOutside(false);
    alertDialog.show();
  }
  /**
   * The checks run in order and stop at the first failure, each showing a toast or dialog and
   * returning false: an empty main card; mainCardValid still false; the main card's bin bank name
   * equal to bankName; then, only if a second card is entered, otherCardValid false or the same
   * bank code as the main card.
   */
  final boolean validateInput() {

    String mainCard = mainBankFragment. getCardNumber();
    if (TextUtils.isEmpty(mainCard)) {
      ToastUtils.show(getActivity(), getStringRes(R.string.sp_toast_nocardno));
      return false;
    }

    if(!mainCardValid){
      ToastUtils.show(getActivity(), getStringRes(R.string.sp_toast_bankNumerror));
      return false;
    }

    BindCardBin mainCardBin = mainBankFragment.getCardBin();
    if (bankName.equals(mainCardBin.getBankName())) {
        showConfirmDialog(getContext(), getStringRes(R.string.sp_realname_bankverification));
        return false;
    }

    String otherCard = otherBankFragment.getCardNumber();
    if(!TextUtils.isEmpty(otherCard)){

      if(!otherCardValid){
        ToastUtils.show(getActivity(), getStringRes(R.string.sp_toast_bankNumerror));
        return false;
      }
      BindCardBin otherBankBin=otherBankFragment.getCardBin();
      // A second card with no bin skips the same-bank check.
      if(otherBankBin!=null)
        if(mainCardBin.getBankCode().equals(otherBankBin.getBankCode())){
          showConfirmCancelDialog(getContext(), getStringRes(R.string.sp_realname_bank_same));
          return false;
        }

    }

    return true;
  }

  UserInfo userInfo = (UserInfo) CacheManager.getInstance().get("user_info");

  /**
   * Both start false, so validateInput rejects a card until something sets its flag to true.
   */
  boolean mainCardValid=false,otherCardValid=false;


  private void setupBankFragments() {
    // Without an attached activity, no child fragments are created and both fields stay null.
    if (getActivity() == null) {
      return;
    }

    // Both cards use the same VERIFY purpose and sit in separate containers of the child fragment
    // manager.
    final FragmentManager fm = getChildFragmentManager();

    // main bank card
    mainBankFragment =  BindCardInputFragment.newInstanceWithPurpose(getClass(),"VERIFY");
    fm.beginTransaction().replace(R.id.sp_realname_bybank_supportbank_fl, mainBankFragment).commit();
    mainBankFragment.setResultCallback(new MainCardResultCallback(this));

    // other bank card
    final FragmentManager fm2 = getChildFragmentManager();
    otherBankFragment = BindCardInputFragment.newInstanceWithPurpose(getClass(),"VERIFY");
    fm2.beginTransaction().replace(R.id.sp_realname_bybank_other_supportbank_fl, otherBankFragment).commit();

    Handler handler = new Handler();
    // The task runs on a later pass of this thread's message loop, not inside setupBankFragments.
    handler.post(new ByBankPostTask(this));

    mainBankFragment.setStatusCallback(new MainCardStatusCallback(this));

    otherBankFragment.setResultCallback(new OtherCardResultCallback(this));
    otherBankFragment.setStatusCallback(new OtherCardStatusCallback(this));
  }


  @Override
  public void initView() {
    setContentLayout(R.layout.sp_realname_bybank_factivity);

    titleBar = findViewById2(R.id.sp_realname_bybank_factivity_titlebar);
    certNoEt = findViewById2(R.id.sp_realname_bybank_factivity_certno_et);
    certNoClearIv = findViewById2(R.id.sp_realname_bybank_factivity_certno_clear_img);
    cardNoEt = findViewById2(R.id.sp_realname_bybank_factivity_cardno_et);
    cardNoClearIv = findViewById2(R.id.sp_realname_bybank_factivity_cardno_clear_img);
    bankIconIv = findViewById2(R.id.sp_realname_bybank_factivity_bankicon_img);
    bankInfoTv = findViewById2(R.id.sp_realname_bybank_bankinfo_tv);
    completeButton = findViewById2(R.id.sp_realname_bybank_complete_btn);
    tipTv = findViewById2(R.id.sp_bindcard_inputnum_fragment_tip_tv);
    usernameTv = findViewById2(R.id.sp_realname_bybank_username_tv);
    bgView = findViewById2(R.id.sp_realname_bybank_bgcolor);

    // Set title text
    titleBar.setTitleText(getStringRes(R.string.sp_realname_bybank_title));

    // user info


    if(!"AUTHORIZED".equals(userInfo.getCertifyStatus())){
      // Without AUTHORIZED status, the name and certificate number come from cache keys that must
      // be present, since toString is called on them.
      usernameTv.setText(CacheManager.getInstance().get("VERIFICATION_PSB_REALNAME").toString());
      certNoEt.setText(CacheManager.getInstance().get("VERIFICATION_PSB_IDCARD_NUM").toString());

    }else{
      usernameTv.setText(userInfo.getRealName());
      certNoEt.setText(userInfo.getCertNo());

    }

    setupBankFragments();

    completeButton.setOnClickListener(new ByBankSubmitListener(this));

    bgView.setOnClickListener(new ByBankBackgroundClickListener(this));

  }

  @Override public void onAttach(Context context) {
    // Stored for ByBankSubmitListener's call to FragmentUtil.beforeFinish.
    this.context=context;
    super.onAttach(context);
    // Only instances made by newInstance carry these arguments.
    Bundle args = getArguments();
    if (args != null) {
      bankName = args.getString(ARG_BANK_NAME);
    }
  }

  Context context;
 View bgView;

  @Override public void onResume() {
    super.onResume();


    // Each time the screen resumes, this refills the child inputs with cards saved by
    // ByBankSubmitListener; empty keys leave the inputs as they are.
    String card = (String) CacheManager.getInstance().get("VERIFICATION_BANKCARDNO");

    if(!TextUtils.isEmpty(card))
      mainBankFragment.setCardNumber(card,false);

    String card2 = (String) CacheManager.getInstance().get("VERIFICATION_BANKCARDNO_OTHER");
    if(!TextUtils.isEmpty(card2)){
      otherBankFragment .setCardNumber(card2,false);

    }
  }


}
