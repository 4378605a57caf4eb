/*
 * Screen showing the user's account: name, certificate number, account level, certification time
 * and licence validity, with buttons to refresh the validity and upgrade the level. initView sets
 * the activity's result to success and binds the views. It fills them through showAccountInfo from
 * the user_info object read at construction, then asks the server for fresh data through
 * fetchUserInfo. clearVerificationCache empties the keys that the other real-name screens write.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.service.UserInfoApi;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;

/**
 * 描述：个人信息页面
 */
public class RealNameUserInfoFragment extends BaseActivityFragment {

  private Context context;

  private TitleBar titleBar;
  private ImageView profileImg;
  private TextView usernameTv;
  private TextView certNoTv;
  private TextView levelTv;
  private TextView validateTimeTv;
  private TextView validateIconTv;
  private TextView certifyTimeTv;
  private Button refreshButton;
  private Button upgradeButton;
  private TextView bottomTv;

  /**
   * Read once when the fragment is created; initView and showAccountInfo call methods on it, so
   * user_info must be cached before construction.
   */
  UserInfo userInfo = (UserInfo) CacheManager.getInstance().get("user_info");

  public static RealNameUserInfoFragment newInstance() {
    return new RealNameUserInfoFragment();
  }


  /**
   * Empty override, so results forwarded to this screen are ignored.
   */
  @Override public void onForwardResult(int requestCode, int resultCode, Intent data) {
  }

  /**
   * The cached PARTNER_USER_ID and userType are the defaults, and a cached UserInfo overrides them
   * with its own id and type INNER. For example, partner id p1 with user_info holding u9 queries
   * u9 as INNER. A null or empty id skips the request.
   */
  public void fetchUserInfo() {
    String userId = (String) CacheManager.getInstance().get("PARTNER_USER_ID");
    String user_type = (String) CacheManager.getInstance().get("userType");
    UserInfo u = (UserInfo) CacheManager.getInstance().get("user_info");


    if (u != null) {
      userId = u.getUserId();
      user_type = "INNER";
    }
    if (userId == null ) {
      return;
    }
    if (userId.length() == 0) {
      return;
    }
    requestUserInfo(userId, user_type);
  }

  /**
   * Removes every key that the ByAir, ByBank and ByDriver submit listeners write, plus other
   * verification keys and TOTAL_NUM; the names must match the writers' spelling exactly.
   */
  final void clearVerificationCache() {
    CacheManager.getInstance().remove("VERIFICATION_CARD_NO");
    CacheManager.getInstance().remove("VERIFICATION_CARD_TYPE");
    CacheManager.getInstance().remove("VERIFICATION_BANKCARDNO");
    CacheManager.getInstance().remove("VERIFICATION_BANKCARDNO_OTHER");
    CacheManager.getInstance().remove("VERIFICATION_SHOOL_NUM");
    CacheManager.getInstance().remove("VERIFICATION_SHOOL_YEAR");
    CacheManager.getInstance().remove("VERIFICATION_POHONE_NUM");
    CacheManager.getInstance().remove("VERIFICATION_DRIVER_NUM");
    CacheManager.getInstance().remove("TOTAL_NUM");
  }

  @Override public void initView() {

    // The activity's result becomes success with EXECUTE_SUCCESS as soon as this screen's view is
    // built, before any server data arrives.
    Intent i = new Intent();
    i.putExtra("resultCode", "EXECUTE_SUCCESS");
    i.putExtra("message", "审核成功");
    getActivity().setResult(Activity.RESULT_OK, i);
    setContentLayout(R.layout.sp_realname_userinfo_factivity);
    titleBar = findViewById2(R.id.sp_realname_userinfo_factivity_titlebar);
    profileImg = findViewById2(R.id.sp_realname_userinfo_factivity_profile_img);
    usernameTv = findViewById2(R.id.sp_realname_userinfo_factivity_username_tv);
    certNoTv = findViewById2(R.id.sp_realname_userinfo_factivity_certno_tv);
    levelTv = findViewById2(R.id.sp_realname_userinfo_factivity_level_tv);
    validateTimeTv = findViewById2(R.id.sp_realname_userinfo_factivity_validatetime_tv);
    certifyTimeTv = findViewById2(R.id.sp_realname_userinfo_factivity_certifytime_tv);
    refreshButton = findViewById2(R.id.sp_realname_userinfo_refreshvalidatetime_btn);
    upgradeButton = findViewById2(R.id.sp_realname_userinfo_upgradelevel_btn);
    validateIconTv = findViewById2(R.id.sp_realname_userinfo_factivity_validatetime_icon_tv);
    bottomTv = findViewById2(R.id.sp_realname_userinfo_buttom_tv);

    // Set title text
    titleBar.setTitleText(getStringRes(R.string.sp_realname_certify_title));

    usernameTv.setText(userInfo.getRealName());


    refreshButton.setOnClickListener(new RefreshValidTimeListener(this));

    upgradeButton.setOnClickListener(new UpgradeLevelListener(this));


    // Local data is shown first, so the screen is filled whether or not the server query below
    // returns.
    showAccountInfo();
    // try to get user info from server.
    fetchUserInfo();
  }

  private void requestUserInfo(String userId, String userType) {
    try {

      // Any exception thrown while issuing the query is caught and dropped, so initView still
      // finishes; any reply goes to UserInfoCallback.
      UserInfoApi.queryUserInfo(userId, userType, new UserInfoCallback(this));
    } catch (Exception e) {

    }
  }


  /**
   * Returns early when not attached to an activity. Level 3 hides the upgrade button and bottom
   * text, level 2 only relabels, and other levels keep the layout's text.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN) final void showAccountInfo() {
    if (getActivity() == null) {
      return;
    }

    if ("3".equals(userInfo.getAccountLevel())) {
      upgradeButton.setVisibility(View.GONE);
      bottomTv.setVisibility(View.GONE);
      levelTv.setText("Ⅲ类");
    }

    if ("2".equals(userInfo.getAccountLevel())) {
      levelTv.setText("II类");
    }
      certNoTv.setText(String.format(String
          .format(getStringRes(R.string.sp_realname_cardno), userInfo.getCertNo()), userInfo.getCertNo()));


    String openPayAccountTime = userInfo.getOpenPayAccountTime();
    certifyTimeTv.setText(openPayAccountTime);
    String licenseValidTime = userInfo.getLicenseValidTime();
    validateTimeTv.setText(licenseValidTime);
    // A licence valid long-term ('长期') hides the refresh button.
    if ("长期".equals(licenseValidTime)) {
      refreshButton.setVisibility(View.GONE);
    } else if ("长期".equals(licenseValidTime)) {
      if ("UU".equals(userInfo.getUpdateValidityStatus())) {
        refreshButton.setEnabled(false);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(getColor(android.R.color.darker_gray));
        gradientDrawable.setCornerRadius(9.0f);
        refreshButton.setBackground(gradientDrawable);
        refreshButton.setTextColor(getColor(android.R.color.white));
      }
    }
    String remind = userInfo.getRemind();
    String updateValidityStatus = userInfo.getUpdateValidityStatus();

    // Both badges share validateIconTv. When remind is 1 and the status is UU, the later UU block
    // wins and leaves the review text with the type-2 color.
    if ("1".equals(remind)) {
      validateIconTv.setVisibility(View.VISIBLE);
      validateIconTv.setText("即将过期");
      applyCornerBackground(validateIconTv,1);
    }

    if ("UU".equals(updateValidityStatus)) {
      validateIconTv.setVisibility(View.VISIBLE);
      validateIconTv.setText("审核中");
      applyCornerBackground(validateIconTv,2);

      // While the status is UU, the refresh button is disabled and grayed.
      refreshButton.setEnabled(false);
      GradientDrawable gradientDrawable = new GradientDrawable();
      gradientDrawable.setColor(getColor(android.R.color.darker_gray));
      gradientDrawable.setCornerRadius(9.0f);
      refreshButton.setBackground(gradientDrawable);
    }
  }

  /**
   * Skips styling when no context is attached. Type 1 picks the sp_withdraw_fail color and any
   * other value sp_pmt_payproccess; the 9.0f radius is in pixels.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  private void applyCornerBackground (View view,int type){
    if(context==null){
      return;
    }
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setColor(getColor(type==1?R.color.sp_withdraw_fail:R.color.sp_pmt_payproccess));
    gradientDrawable.setCornerRadius(9.0f);
    view.setBackground(gradientDrawable);

  }

  @Override public void onAttach(Context context) {
    // Stored so applyCornerBackground can tell whether the fragment is attached.
    this.context=context;
    super.onAttach(context);
  }
}
