/*
 * Base fragment that mirrors the activity's helpers: a child-fragment stack driven by
 * startChildFragment, a bundle handed over by the starting code, view inflation that fills its
 * parent, and toast and loading dialog helpers. The starter reads the start mode from
 * registStartMode to decide whether an instance already on the stack is re-shown. Page start and
 * end are reported to the statistics SDK from onResume and onPause under the subclass's simple
 * name.
 */
package com.meltavex.evmenia.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.meltavex.evmenia.customview.dialog.LoadingDialog;

import java.util.Stack;

public class BaseFragment extends Fragment {

  /**
   * Start modes read by startFragment and startChildFragment: standard always adds, while
   * singleTask re-shows an instance already on the stack.
   */
  public static final int standard = 1;

  public static final int singleTask = 2;

  /**
   * Set by the starter through setBundle before the add or show commits, replacing any earlier
   * bundle; it may be null.
   */
  private Bundle bundle;

  private FragmentManager fragmentManager;

  private Stack<BaseFragment> fragmentStack;

  private LoadingDialog loadingDialog;

  private int childContainerId;
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return container;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  /**
   * Subclasses return singleTask to be reused, instead of added again, when started while on the
   * stack.
   */
  public int registStartMode(){
    return standard;
  }

  /**
   * 处理Fragment配置
   */
  public void setChildContainerId(int id) {
    childContainerId = id;
  }

  /**
   * 开启fragment;
   */
  public void startChildFragment(Bundle bundle, BaseFragment fragment,String fragmentTag) {
    // Same stack logic as the activity's startFragment, but it uses the child manager and
    // childContainerId, which setChildContainerId must set first.
    if (fragment == null) return;
    if (fragmentManager == null) {
      fragmentManager = getChildFragmentManager();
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
      transaction.add(childContainerId,fragment,fragmentTag).commitAllowingStateLoss();
      fragmentStack.push(fragment);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public Bundle getBundle() {
    return bundle;
  }

  public void setBundle(Bundle bundle) {
    this.bundle = bundle;
  }

  public View inflateView(int layoutResID){
    // Needs an attached activity, since getActivity() is null before attach and after detach.
    return inflateView(layoutResID,getActivity().getLayoutInflater());
  }
  public View inflateView(int layoutResID,LayoutInflater inflater){
    // A null root applies no parent params, so MATCH_PARENT (-1) in both directions is set by
    // hand; the view is also kept in contentView.
    contentView = inflater.inflate(layoutResID,null);
    contentView.setLayoutParams(new ViewGroup.LayoutParams(-1,-1));
    return contentView;
  }
  private View contentView;

  public void showTips(String message, int duration) {
    // Returns quietly when the fragment is detached.
    if (getActivity() == null) return;
    try {
      Context applicationContext = getActivity().getApplicationContext();
      if (applicationContext != null) {
        Toast toast = Toast.makeText(applicationContext, message, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
      }
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }

  public void showDialog(String message) {
    if (null == loadingDialog) {
      // Built with the current activity on first use and reused afterwards.
      loadingDialog = new LoadingDialog(getActivity());
    }
    loadingDialog.showLoading(message);
  }

  /**
   * dismiss dialog
   */
  public void dismiss() {
    // Created if needed, so dismiss works before showDialog.
    if (null == loadingDialog) {
      loadingDialog = new LoadingDialog(getActivity());
    }
    loadingDialog.dismiss();
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  @Override public void onResume() {
    // The page name is the runtime class's simple name, so each subclass is counted separately;
    // onPause ends the same name.
    super.onResume();
    // 集成百度统计SDK 页面统计开始
    StatService.onPageStart(getActivity(), getClass().getSimpleName());
  }

  @Override public void onPause() {
    super.onPause();
    // 集成百度统计SDK 页面统计结束
    StatService.onPageEnd(getActivity(), getClass().getSimpleName());
  }
}
