/*
 * Base activity that tints the status bar, hides the action bar, forces portrait, and registers
 * the activity with AppManager. It also registers a restart broadcast receiver and a connectivity
 * receiver, and onDestroy undoes those registrations. It keeps its own stack of BaseFragment
 * instances. startFragment hides the top fragment, then either re-shows an existing singleTask
 * fragment or adds the new one to the container set through setContainerId. Subclasses get loading
 * dialog and toast helpers, and onResume and onPause report page visits to the statistics SDK.
 */
package com.meltavex.evmenia.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.customview.StatusBarUtil;
import com.meltavex.evmenia.customview.dialog.LoadingDialog;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.SystemUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Stack;

public class BaseActivity extends AppCompatActivity {
  /*
   * 此行以下是Activity的Fragment控制逻辑代码
   */
  private FragmentManager fragmentManager;

  /**
   * Order in which startFragment added or re-showed fragments; the top entry is the one left
   * visible. Both startFragment overloads create the stack lazily, and it is cleared in onDestroy
   * but never saved with instance state.
   */
  private Stack<BaseFragment> fragmentStack;

  /**
   * Created on the first showDialog or dismiss call and reused after that.
   */
  private LoadingDialog loadingDialog;

  /**
   * Set this through setContainerId before startFragment adds anything, because it names the
   * container view.
   */
  private int containerId;

  /**
   * Registered in onCreate for connectivity changes and unregistered in onDestroy.
   */
  private NetworkStatusReceiver networkReceiver;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStatusBar();
    hideActionBar();
    // Paired with AppManager.finishActivity(this) in onDestroy.
    AppManager.getAppManager().addActivity(this);

    reStartAppReceiver = new ReStartAppReceiver();
    // The action string comes from a resource, so a sender must broadcast with that same action;
    // the receiver reads an int extra named type.
    registerReceiver(reStartAppReceiver, new IntentFilter(getString(R.string.event_restart_App)));
    networkReceiver = new NetworkStatusReceiver();
    registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    // 集成百度统计SDK
    StatService.start(this);
    // 集成百度统计SDK 关闭调试模式
    StatService.setDebugOn(false);
    StatService.setOn(this, 1);
  }

  /**
   * 隐藏ActionBar
   */
  private void hideActionBar() {
    ActionBar supportActionBar = getSupportActionBar();
    // Themes without an action bar give null here, so there is nothing to hide.
    if (null == supportActionBar) return;
    supportActionBar.hide();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
  }

  @Override
  protected void onResume() {
    // Portrait is requested again on every resume, replacing any other orientation requested
    // earlier.
    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    // 集成百度统计SDK 页面统计
    StatService.onResume(this);
    super.onResume();
  }

  @Override
  protected void onPause() {
    // 集成百度统计SDK 页面统计
    StatService.onPause(this);
    super.onPause();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    if (outState != null) {
      // Dropping the support library's saved fragment state stops it from re-creating fragments on
      // restore; fragmentStack is not saved, so re-created fragments would sit outside it.
      outState.remove("android:support:fragments");
    }
    super.onSaveInstanceState(outState);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Both receivers are unregistered below because each was registered in onCreate; a receiver
    // left registered past onDestroy is reported as leaked by Android.
    AppManager.getAppManager().finishActivity(this);
    if (fragmentStack != null) {
      fragmentStack.clear();
      LogUtil.v("销毁 + 结束");
    }
    unregisterReceiver(reStartAppReceiver);
    unregisterReceiver(networkReceiver);
  }

  /**
   * Subclasses may override this to change or skip the status bar color; any exception from the
   * utility is printed and ignored.
   */
  protected void setStatusBar() {
    try {
      StatusBarUtil.setColor(this, getResources().getColor(R.color.color_theam_brown));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * 处理Fragment配置
   */
  public void setContainerId(int id) {
    containerId = id;
  }

  /**
   * Hides the current top fragment in its own transaction. If this fragment is already on the
   * stack and reports singleTask, it is moved to the top and shown; otherwise it gets its bundle,
   * is added to containerId and is pushed. Example: with stack [A, B] and A singleTask, B is
   * hidden, the stack becomes [B, A] and A is shown. Exceptions are printed, not thrown.
   */
  public void startFragment(Bundle bundle, BaseFragment fragment) {
    if (fragment == null) return;
    if (fragmentManager == null) {
      fragmentManager = getSupportFragmentManager();
    }
    if (fragmentStack == null) {
      fragmentStack = new Stack<>();
    }
    try {
      if (fragmentStack.size() > 0) {
        fragmentManager.beginTransaction()
            .hide(fragmentStack.peek())
            .commitAllowingStateLoss();
      }
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      // Fragment equality is instance identity, so only the very same object is reused.
      if (fragmentStack.contains(fragment) && fragment.registStartMode() == BaseFragment.singleTask) {
        fragmentStack.remove(fragment);
        fragmentStack.push(fragment);
        fragment.setBundle(bundle);
        transaction.show(fragment).commitAllowingStateLoss();
        return;
      }
      fragment.setBundle(bundle);
      // commitAllowingStateLoss lets this run after state is saved, at the cost of the change
      // being lost if the activity is restored.
      transaction.add(containerId,fragment).commitAllowingStateLoss();
      fragmentStack.push(fragment);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * 开启fragment;
   */
  public void startFragment(Bundle bundle, BaseFragment fragment,String fragmentTag) {
    // Works like the two-argument overload, except that the fragment is added under fragmentTag;
    // removeAllFragment relies on such tags to find the bottom bar fragments.
    if (fragment == null) return;
    if (fragmentManager == null) {
      fragmentManager = getSupportFragmentManager();
    }
    if (fragmentStack == null) {
      fragmentStack = new Stack<>();
    }
    try {
      if (fragmentStack.size() > 0) {
        fragmentManager.beginTransaction()
            .hide(fragmentStack.peek())
            .commitAllowingStateLoss();
      }
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      if (fragmentStack.contains(fragment) && fragment.registStartMode() == BaseFragment.singleTask) {
        fragmentStack.remove(fragment);
        fragmentStack.push(fragment);
        fragment.setBundle(bundle);
        transaction.show(fragment).commitAllowingStateLoss();
        return;
      }
      fragment.setBundle(bundle);
      transaction.add(containerId,fragment,fragmentTag).commitAllowingStateLoss();
      fragmentStack.push(fragment);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * 移除底部导航栏对应的各个fragment
   */
  public void removeAllFragment() {
    // Looks up six fixed tags, so only fragments added under those tags are removed, all in one
    // transaction; fragmentStack is left unchanged.
    if (fragmentManager == null) {
      fragmentManager = getSupportFragmentManager();
    }
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    Fragment homeFragment = fragmentManager.findFragmentByTag("homeFragment");
    Fragment classifyFragment = fragmentManager.findFragmentByTag("classifyFragment");
    Fragment shoppingFragment = fragmentManager.findFragmentByTag("shoppingFragment");
    Fragment messageBoxFragment = fragmentManager.findFragmentByTag("messageBoxFragment");
    Fragment factoryPersonFragment = fragmentManager.findFragmentByTag("factoryPersonFragment");
    Fragment personalFragment = fragmentManager.findFragmentByTag("personalFragment");
    if (null != homeFragment && homeFragment.isAdded()) {
      transaction.remove(homeFragment);
      LogUtil.v("销毁0");
    }
    if (null != classifyFragment && classifyFragment.isAdded()) {
      transaction.remove(classifyFragment);
      LogUtil.v("销毁1");
    }
    if (null != shoppingFragment && shoppingFragment.isAdded()) {
      transaction.remove(shoppingFragment);
      LogUtil.v("销毁2");
    }
    if (null != messageBoxFragment && messageBoxFragment.isAdded()) {
      transaction.remove(messageBoxFragment);
      LogUtil.v("销毁3");
    }
    if (null != factoryPersonFragment && factoryPersonFragment.isAdded()) {
      transaction.remove(factoryPersonFragment);
      LogUtil.v("销毁4");
    }
    if (null != personalFragment && personalFragment.isAdded()) {
      transaction.remove(personalFragment);
      LogUtil.v("销毁5");
    }
    // Unlike startFragment, this uses commit, which throws IllegalStateException if called after
    // onSaveInstanceState.
    transaction.commit();
    LogUtil.v("销毁");
  }

  public void showTips(String message, int duration) {
    // The application context keeps the toast independent of this activity's lifetime; it is
    // centered on screen.
    Toast toast = Toast.makeText(getApplicationContext(), message, duration);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
  }

  public void showDialog(String message) {
    if (null == loadingDialog) {
      loadingDialog = new LoadingDialog(this);
    }
    loadingDialog.showLoading(message);
  }

  /**
   * dismiss dialog
   */
  public void dismiss() {
    // Creates the dialog if needed, so dismiss can be called before any showDialog without a null
    // check.
    if (null == loadingDialog) {
      loadingDialog = new LoadingDialog(this);
    }
    loadingDialog.dismiss();
  }

  /**
   * Set in onCreate before registration and unregistered in onDestroy.
   */
  private BroadcastReceiver reStartAppReceiver;

  private class ReStartAppReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      // A missing type extra reads as 0, which matches no case below, so no dialog appears.
      int type = intent.getIntExtra("type", 0);
      showReStartAppDilag(type);
    }
  }

  private void showReStartAppDilag(int type) {
    String msg = "";
    // Only types 1 and 7 have a message; any other type leaves msg empty and the method returns
    // before building a dialog.
    switch (type) {
      case 1:
        msg = " 1. 您的实体店资料已认证通过,为保障您的利益,需要重新登陆 \n2.点击右下角的\"确定\"可自动重新登录";
        break;
      case 7:
        msg = "1.恭喜您,会员等级被提升,日后在贝斯达商城购物可享受更多优惠价\n2.点击右下角的\"确定\"可自动重新登录";
        break;
    }
    if (TextUtils.isEmpty(msg)) return;
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(getString(R.string.app_name));
    builder.setMessage(msg);
    // Not cancelable, so the dialog stays until the button is pressed, which calls
    // finishAllActivity and then restartAPP.
    builder.setCancelable(false);
    builder.setPositiveButton(R.string.button_sure, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        AppManager.getAppManager().finishAllActivity();
        SystemUtil.restartAPP(BaseActivity.this);
      }
    });

    builder.show();
  }

  /**
   * 从 TransitionManager 中移除指定 Activity 数据
   */
  public static void removeActivityFromTransitionManager(Activity activity) {
    // The hidden field is only touched on API 21 and higher; below that the method does nothing.
    if (Build.VERSION.SDK_INT < 21) return;
    try {
      // Reads TransitionManager's private static sRunningTransitions by reflection; a platform
      // without that field lands in the NoSuchFieldException branch and nothing is removed.
      Field runningTransFiled = TransitionManager.class.getDeclaredField("sRunningTransitions");
      runningTransFiled.setAccessible(true);
      ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>> runningTrans =
          (ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>>) runningTransFiled.get(
              TransitionManager.class);
      // The ThreadLocal, the WeakReference and the map may each be empty for the current thread,
      // so all three are checked before use.
      if (runningTrans == null || runningTrans.get() == null || runningTrans.get().get() == null) {
        return;
      }
      if (activity == null) return;

      ArrayMap<ViewGroup, ArrayList<Transition>> map = runningTrans.get().get();
      View view = activity.getWindow().getDecorView();
      // The map is keyed by ViewGroup, so the entry removed is the one for this activity's decor
      // view, which drops the map's hold on that window's transitions.
      if (map.containsKey(view)) {
        map.remove(view);
      }
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }


  /**
   * 网络状态变化监听
   */
  public class NetworkStatusReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
          Context.CONNECTIVITY_SERVICE);
      // A null active network, or one that is not available, counts as disconnected.
      NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
      if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
        LogUtil.e("netStatus".toUpperCase(),"无网络连接");
        int appIsFront = SPHelper.readInt(context, "app_is_front", 0);
        // The toast shows only when the stored app_is_front flag is nonzero; with the default 0
        // the disconnect is only logged.
        if (appIsFront != 0){
          showTips("网络连接已断开",Toast.LENGTH_SHORT);
        }
      }else {
        // Only Wi-Fi and mobile types are logged; other connected types pass silently.
        int type = activeNetInfo.getType();
        if (type == ConnectivityManager.TYPE_WIFI){
          LogUtil.e("NETSTATUS","当前网络状态为-wifi");
        }else if (type == ConnectivityManager.TYPE_MOBILE){
          LogUtil.e("netStatus".toUpperCase(),"当前网络状态为-mobile");
        }
      }
    }
  }
}
