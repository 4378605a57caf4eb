/*
 * Shows the payment settings menu and wires each entry to a small listener class that calls back
 * into this fragment. If the cached user's certify status is neither AUTHORIZED nor OVERDUE, a
 * bind-card prompt appears at startup. Touches on the version label reach handleTouch, which arms
 * a delayed message on VersionTextHandler. Holding still for five seconds shows the version
 * string, and lifting the finger clears it. Back returns to PaymentFragment when the cache entry
 * FROM_PAYMENT is "true", and finishes the activity otherwise.
 */
package com.dorrafen.paysettings;

import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.dialog.AlertDialog2;
import com.dorrafen.dialog.AlertDialogBuilder;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.activities.payment.PaymentFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;

/**
 * Payment settings page listing the ways to manage the payment password.
 */

public class ChooseResetTypeFragment extends BaseActivityFragment {

  public static ChooseResetTypeFragment newInstance() {
    return new ChooseResetTypeFragment();
  }

  private TitleBar titleBar;

  private TextView resetPwdView;

  private TextView retrieveView;

  private TextView nonPwdView;

  private TextView fingerprintView;

  /**
   * Package-private because VersionTextHandler writes to it.
   */
  TextView versionView;

  /**
   * Filled at the end of initView and read later by BindCardClickListener; null when the cache
   * holds no user info.
   */
  UserInfo userInfo;

  /**
   * Static, so the last press position is shared by every instance of this fragment; handleTouch
   * compares MOVE events against it.
   */
  public static int downX;
  public static int downY;
  /**
   * Move tolerance in pixels; a press that drifts farther right or down than this cancels the
   * pending version display.
   */
  private int touchSlop;
  private Handler handler = new VersionTextHandler(this);

  @Override
  public boolean handleBackPressed() {
    // The cached value is cast to String, and "true".equals(...) is used so a missing entry simply
    // takes the finish branch.
    String backFromPayment = (String) CacheManager.getInstance().get("FROM_PAYMENT");
    if ("true".equals(backFromPayment)) {
      goBackTo(PaymentFragment.class);
    } else {
      getActivity().finish();
    }
    return true;
  }

  @Override
  public void initView() {
    setContentLayout(R.layout.sp_settings_resetpmtpwd_choosetype_factivity);
    // Uses the double-tap slop from ViewConfiguration as the tolerance for a held press.
    touchSlop = ViewConfiguration.get(getActivity()).getScaledDoubleTapSlop();
    titleBar = (TitleBar) findViewById2(R.id.sp_settings_resetpmtpwd_choosetype_factivity_titlebar);
    resetPwdView = (TextView) findViewById2(R.id.sp_settings_resetpmtpwd_choosetype_factivity_resetpwd_rl);
    retrieveView = (TextView) findViewById2(R.id.sp_settings_resetpmtpwd_choosetype_factivity_retrieve_rl);
    nonPwdView = (TextView) findViewById2(R.id.sp_settings_resetpmtpwd_choosetype_factivity_nonpmtpwd_rl);
    fingerprintView = (TextView) findViewById2(R.id.sp_settings_resetpmtpwd_choosetype_factivity_fingerprint_rl);
    versionView = (TextView) findViewById2(R.id.sp_settings_resetpmtpwd_chosetype_version_tv);

    titleBar.setTitleText("支付设置");
    titleBar.setLeftOnClickListener(new TitleBackClickListener(this));
    resetPwdView.setOnClickListener(new ResetPwdEntryClickListener(this));
    retrieveView.setOnClickListener(new RetrievePwdEntryClickListener(this));
    nonPwdView.setOnClickListener(new NonPwdEntryClickListener(this));
    versionView.setOnTouchListener(new VersionTouchListener(this));
    // Only on API 23 (M) and later is the fingerprint entry made visible and clickable, matching
    // the API level FingerprintSettingsFragment targets.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      fingerprintView.setVisibility(View.VISIBLE);
      fingerprintView.setOnClickListener(new FingerprintEntryClickListener(this));
    }
    userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
    // Example: status null or "PENDING" shows the prompt; "AUTHORIZED" or "OVERDUE" skips it. The
    // null checks come first so equals is never called on null.
    if (userInfo == null || userInfo.getCertifyStatus() == null ||
        (!userInfo.getCertifyStatus().equals("AUTHORIZED") &&
            !userInfo.getCertifyStatus().equals("OVERDUE"))) {
      showBindCardPrompt();
    }
  }

  void handleTouch(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        downX = (int) event.getX();
        downY = (int) event.getY();
        // Message 1 fires after 5000 ms unless a large move or the lift removes it first.
        handler.sendEmptyMessageDelayed(1, 5000L);
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        // Only positive differences are compared. With touchSlop 20 and downY 100, a move to y 130
        // gives 30 > 20 and cancels, while a move to y 60 gives -40 and does not.
        if (event.getY() - downY > touchSlop || event.getX() - downX > touchSlop) {
          handler.removeMessages(1);
        }
        break;
      }

      case MotionEvent.ACTION_UP: {
        // Cancels any pending show, then clears the label at once, so the version stays visible
        // only while the finger is still down.
        handler.removeMessages(1);
        handler.sendEmptyMessage(2);
        break;
      }
    }
  }

  /**
   * Close goes to CloseDialogClickListener, bind goes to BindCardClickListener, and Back-cancel
   * goes to ExitOnCancelListener. Touches outside the dialog are ignored, so one of these three
   * paths must close it.
   */
  private void showBindCardPrompt() {
    AlertDialog2 bindCardPrompt = new AlertDialogBuilder(getContext())
        .setMessage("未绑定银行卡,无法进行支付设置, 请绑卡!")
        .setLeftButton("关闭", new CloseDialogClickListener(this))
        .setRightButton("去绑卡", new BindCardClickListener(this)).create();

    bindCardPrompt.setOnCancelListener(new ExitOnCancelListener(this));
    bindCardPrompt.setCanceledOnTouchOutside(false);
    bindCardPrompt.show();
  }

}
