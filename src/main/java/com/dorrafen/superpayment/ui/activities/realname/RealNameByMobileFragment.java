/*
 * Shows a form where the user confirms an ID number and enters a mobile number, prefilled from the
 * shared cache. initView binds the views, fills them and attaches the click listeners; onAttach
 * keeps the context. CompleteClickListener reads mobileEdit and context directly and calls
 * validateInput before saving the number.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.ToastUtils;
import com.dorrafen.superpayment.utils.ValidationUtil;

public class RealNameByMobileFragment extends BaseActivityFragment {

  Context context;
  EditText certNoEdit;
  ImageView certNoClearImg;

  EditText mobileEdit;
  private ImageView mobileClearImg;

  /**
   * Read once when the fragment object is created. initView dereferences it, so a user_info entry
   * must be cached before the fragment is built.
   */
  UserInfo userInfo = (UserInfo) CacheManager.getInstance().get("user_info");

  private TitleBar titleBar;
  private TextView usernameText;

  private Button completeButton;

  public static RealNameByMobileFragment newInstance() {

    return new RealNameByMobileFragment();
  }


  /**
   * Checks the ID field first, then whether the mobile field is empty, then the mobile format. The
   * first failure shows one toast and returns false. Example: an empty ID with a valid mobile
   * number shows only the no-ID message.
   */
  boolean validateInput() {
    String idString = certNoEdit.getText().toString();
    String mobileString = mobileEdit.getText().toString();

    int toastStringResource = R.string.sp_realname_mobile_sure;
    if (TextUtils.isEmpty(idString)) {
      toastStringResource = R.string.sp_realname_byair_noid;
    } else if (TextUtils.isEmpty(mobileString)) {
      toastStringResource = R.string.sp_realname_mobile_hint;
    } else {
      if (ValidationUtil.isValidMobile(mobileString)) {
        return true;
      } else {
        toastStringResource = R.string.sp_realname_mobile_sure;
      }
    }

    ToastUtils.showToast(getContext(), getStringRes(toastStringResource));
    return false;
  }


  @Override
  public void initView() {
    setContentLayout(R.layout.sp_realname_bymobile_factivity);

    titleBar = (TitleBar) findViewById2(R.id.sp_realname_bymobile_factivity_titlebar);
    usernameText = (TextView) findViewById2(R.id.sp_realname_bymobile_factivity_username_tv);

    certNoEdit = (EditText) findViewById2(R.id.sp_realname_bymobile_certno_et);
    certNoClearImg = (ImageView) findViewById2(R.id.sp_realname_bymobile_certno_clear_img);

    mobileEdit = (EditText) findViewById2(R.id.sp_realname_bymobile_mobileno_et);
    mobileClearImg = (ImageView) findViewById2(R.id.sp_realname_bymobile_mobileno_clear_img);

    completeButton = (Button) findViewById2(R.id.sp_realname_bymobile_factivity_complete_btn);

    titleBar.setTitleText(getStringRes(R.string.sp_realname_bymobile_title));

    // Any status other than AUTHORIZED takes the name and ID from the cached VERIFICATION_PSB_*
    // entries, which must be present because toString() is called on them.
    if (!"AUTHORIZED".equals(userInfo.getCertifyStatus())) {
      usernameText.setText(CacheManager.getInstance().get("VERIFICATION_PSB_REALNAME").toString());
      certNoEdit.setText(CacheManager.getInstance().get("VERIFICATION_PSB_IDCARD_NUM").toString());
    } else {
      usernameText.setText(userInfo.getRealName());
      certNoEdit.setText(userInfo.getCertNo());
    }
    // Restores a number entered earlier, so reopening the form shows it again.
    String mobileNo = (String) CacheManager.getInstance().get("VERIFICATION_POHONE_NUM");
    if (!TextUtils.isEmpty(mobileNo)) {
      mobileEdit.setText(mobileNo);
    }

    certNoClearImg.setOnClickListener(new CertNoClearClickListener(this));
    // Clears only the mobile field; the ID field has its own clear listener.
    mobileClearImg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mobileEdit.setText("");
      }
    });

    completeButton.setOnClickListener(new CompleteClickListener(this));
  }

  @Override
  public void onAttach(Context context) {
    // Kept for CompleteClickListener, which passes it to FragmentUtil.hideSoftInput.
    this.context = context;
    super.onAttach(context);
  }
}
