/*
 * Screen where the user proves identity with a driver's licence number. initView binds the views
 * and fills the number field. validateInput only requires the field to be non-empty, and
 * ByDriverSubmitListener saves it to VERIFICATION_DRIVER_NUM on submit.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.ToastUtils;

/**
 *
 * 驾照认证
 */
public class RealNameByDriverFragment extends BaseActivityFragment {

  private TitleBar titleBar;
  private TextView usernameTv;

  EditText idNumberEt;
  private Button completeButton;

  public static RealNameByDriverFragment newInstance() {
    return new RealNameByDriverFragment();
  }



  /**
   * Set in onAttach and passed by ByDriverSubmitListener to FragmentUtil.beforeFinish.
   */
  Context context;





  final boolean validateInput() {


    if (TextUtils.isEmpty(idNumberEt.getText().toString())) {
      ToastUtils.show(getContext(), getStringRes(R.string.sp_toast_iddriver));
      return false;
    }

    return true;
  }

  /**
   * Read once at construction; initView calls methods on it, so user_info must already be cached.
   */
  UserInfo userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
  @Override
  public void initView() {
    setContentLayout(R.layout.sp_realname_bydriver_factivity);

    titleBar = findViewById2(R.id.sp_realname_bydriver_factivity_titlebar);

    idNumberEt = findViewById2(R.id.sp_realname_bydriver_factivity_certno_et);
    // Restores a previously submitted number. Both branches below set the field again afterwards,
    // so their value is the one shown.
    String driverNum = (String) CacheManager.getInstance().get("VERIFICATION_DRIVER_NUM");
    if(!TextUtils.isEmpty(driverNum)){
      idNumberEt.setText(driverNum);
    }
    completeButton = findViewById2(R.id.sp_realname_bydriver_complete_btn);
    usernameTv = findViewById2(R.id.sp_realname_bydriver_username_tv);

    if(!"AUTHORIZED".equals(userInfo.getCertifyStatus())){
      // Unless the status is AUTHORIZED, the name and number come from cache keys that must be
      // present, since toString is called on them.
      usernameTv.setText(CacheManager.getInstance().get("VERIFICATION_PSB_REALNAME").toString());
      idNumberEt.setText(CacheManager.getInstance().get("VERIFICATION_PSB_IDCARD_NUM").toString());

    }else{
      usernameTv.setText(userInfo.getRealName());
      idNumberEt.setText(userInfo.getCertNo());

    }
    // Set title text
    titleBar.setTitleText(getStringRes(R.string.sp_realname_bydriver_title));


    completeButton.setOnClickListener(new ByDriverSubmitListener(this));
  }

  @Override public void onAttach(Context context) {
    this.context=context;
    super.onAttach(context);
  }
}
