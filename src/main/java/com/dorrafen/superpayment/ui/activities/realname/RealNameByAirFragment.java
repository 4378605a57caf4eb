/*
 * Screen where the user proves identity with a passport or second-generation ID card number.
 * initView binds the views, shows the name, and restores a previously submitted type and number
 * from the cache. Only after that does it build the spinner, so the restored selectedType becomes
 * the initial selection. ByAirSpinnerListener keeps selectedType current, and ByAirSubmitListener
 * runs validateInput and writes the result back to the cache.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorrafen.adapter.SingleChoiceAdapter;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.IdCardUtils;
import com.dorrafen.superpayment.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：护照或身份证认证页面
 */
public class RealNameByAirFragment extends BaseActivityFragment {
  private TitleBar titleBar;
  Spinner cardTypeSpinner;
  private TextView usernameTv;
  TextView typeTv;
  EditText numberEt;
  ImageView deleteIv;
  private Button finishButton;

  SingleChoiceAdapter cardTypeAdapter;
  /**
   * Read once when the fragment object is created; initView calls methods on it, so user_info must
   * be cached beforehand.
   */
  UserInfo userInfo = (UserInfo) CacheManager.getInstance().get("user_info");

  public static RealNameByAirFragment newInstance() {
    return new RealNameByAirFragment();
  }

  private List<String> cardTypes;
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN) private void initCardTypeSpinner() {
    // The list order fixes the meaning of selectedType: index 0 is passport and index 1 is ID
    // card.
    cardTypes = new ArrayList<>();
    cardTypes.add("护照");
    cardTypes.add("二代身份证");

    cardTypeAdapter = new SingleChoiceAdapter(getContext(), cardTypes);
    cardTypeSpinner.setAdapter(cardTypeAdapter);
    // Spinner.setPopupBackgroundDrawable needs API 16, hence the TargetApi annotation.
    cardTypeSpinner.setPopupBackgroundDrawable(getDrawable(R.drawable.sp_ic_right_hubble1));
    cardTypeSpinner.setSelection(selectedType);
    cardTypeSpinner.setOnItemSelectedListener(new ByAirSpinnerListener(this));
  }

  Context context;
  /**
   * Only 0 or 1 with the two-entry spinner; initView may overwrite it from the cache before the
   * spinner is built.
   */
  int selectedType = 0; // 0 - 护照; 1 - 二代身份证




  /**
   * Passport numbers only need to be non-empty, while ID numbers must also pass
   * IdCardUtils.isValid. It shows a toast and returns false on the first failure; any other
   * selectedType passes.
   */
  final boolean validateInput() {
    String num = numberEt.getText().toString();

    if (selectedType == 0) {
      if (TextUtils.isEmpty(num)) {
        ToastUtils.show(getContext(), getStringRes(R.string.sp_realname_byair_nopp));
        return false;
      }
    } else if (selectedType == 1) {
      if (TextUtils.isEmpty(num)) {
        ToastUtils.show(getContext(), getStringRes(R.string.sp_realname_byair_noid));
        return false;
      }

      if (!IdCardUtils.isValid(num)) {
        ToastUtils.show(getContext(), getStringRes(R.string.sp_realname_bymobile_sureid));
        return false;
      }
    }

    return true;
  }

  @Override public void initView() {
    setContentLayout(R.layout.sp_realname_byair_factivity);

    titleBar = findViewById2(R.id.sp_realname_byair_factivity_titlebar);

    cardTypeSpinner = findViewById2(R.id.sp_realname_byair_downlist_sp);
    usernameTv = findViewById2(R.id.sp_realname_byair_username_tv);
    typeTv = findViewById2(R.id.sp_realname_byair_type_tv);
    numberEt = findViewById2(R.id.sp_realname_byair_num_et);
    deleteIv = findViewById2(R.id.sp_realname_byair_delete_iv);
    finishButton = findViewById2(R.id.sp_realname_byair_finish_btn);

    // Set title text
    titleBar.setTitleText(getStringRes(R.string.sp_realname_byair_title));

    // user info

    if(!"AUTHORIZED".equals(userInfo.getCertifyStatus())){
      // Without AUTHORIZED status the name comes from VERIFICATION_PSB_REALNAME, which must then
      // be cached because toString is called on it.
      usernameTv.setText(CacheManager.getInstance().get("VERIFICATION_PSB_REALNAME").toString());
    }else{
      usernameTv.setText(userInfo.getRealName());

    }

    numberEt.addTextChangedListener(new ByAirTextWatcher(this));

    deleteIv.setOnClickListener(new ByAirDeleteListener(this));
    finishButton.setOnClickListener(new ByAirSubmitListener(this));

    String verificationCardType = (String) CacheManager.getInstance().get("VERIFICATION_CARD_TYPE");
    // ByAirSubmitListener stores type and number together, so a non-empty type implies a cached
    // number here.
    if(!TextUtils.isEmpty(verificationCardType)){
      if("Passport".equals(verificationCardType)){
        selectedType=0;
      }else if("Identity_Card".equals(verificationCardType)){
        selectedType=1;
      }
      numberEt.setText((CacheManager.getInstance().get("VERIFICATION_CARD_NO")).toString());
    }

    // card type spinner
    initCardTypeSpinner();
  }

  @Override public void onAttach(Context context) {
    // Kept for ByAirSubmitListener, which passes it to FragmentUtil.beforeFinish.
    this.context=context;
    super.onAttach(context);
  }
}
