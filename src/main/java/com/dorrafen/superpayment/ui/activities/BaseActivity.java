/*
 * Hosts fragment navigation inside one container for the payment screens. pushFragment replaces
 * the container's content and records the fragment in two places: a local stack and the
 * FragmentManager back stack, where the entry is tagged with the fragment's class name so that
 * popBackTo can unwind to a class. A back-stack listener registered in onCreate trims the local
 * stack to the back-stack entry count, which keeps getTopFragment in step after any pop. Back
 * presses go first to the top BaseActivityFragment; if it does not consume them, the activity
 * finishes once one entry or none remains.
 */
package com.dorrafen.superpayment.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dorrafen.log.Logger;
import com.dorrafen.navigation.FragmentHost;
import com.dorrafen.stack.ActivityStack;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 活动
 * 
 */
public abstract class BaseActivity extends FragmentActivity implements FragmentHost {
    /**
     * Mirrors the FragmentManager back stack: each push adds one fragment here and one back-stack
     * entry, and the listener in onCreate drops extras after pops.
     */
    Stack<Fragment> fragmentStack = new Stack<>();
    private static List<Activity> activityStack = new ArrayList<Activity>();

    /**
     * Gives the most recently pushed fragment still matched by a back-stack entry, or null when
     * nothing has been pushed.
     */
    private Fragment getTopFragment() {
        if (fragmentStack==null||fragmentStack.size()==0) return null;
        return fragmentStack.get(fragmentStack.size()-1);
    }

    @Override
    public void pushFragment(Fragment fracment) {
        fragmentStack.add(fracment);
        String tag = fracment.getClass().getName();
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        // Replace leaves only the new fragment in the container; the previous one comes back only
        // when this transaction is popped.
        tx.replace(R.id.sp_pmt_payment_activity_fragmentContainer_fl, fracment);
        Logger.debug("BaseActivity",  "onBackStackChanged push -> %s",tag);
        // The class-name tag is what popBackTo matches, so pushing the same class twice creates
        // two entries with the same tag.
        tx.addToBackStack(tag);
        tx.commit();
    }

    @Override
    public void forwardTo(BaseActivityFragment fracment, int requestCode) {
        fracment.setRequestCode(requestCode);
        pushFragment(fracment);
    }

    @Override
    public void popBackTo(Class<? extends Fragment> backFragmentClass) {
        final String name = backFragmentClass.getName();
        Logger.debug("BaseActivity",  "pop back -> %s", name);
        // With flag 0, entries above the most recent entry with this tag are popped and that entry
        // stays on top; if no entry has the tag, nothing is popped.
        getSupportFragmentManager().popBackStackImmediate(name, 0);
    }


    @Override
    public void onBackPressed() {

        Fragment fragment = getTopFragment();
        // A fragment whose handleBackPressed returns true consumes the press, and no pop or finish
        // happens.
        if (fragment!=null&&fragment instanceof BaseActivityFragment){
            BaseActivityFragment acfragment = (BaseActivityFragment) fragment;
            if (acfragment.handleBackPressed()){
                return;
            }
        }
        // Popping the last entry would leave the container empty, so the activity finishes
        // instead: with a count of 1 it finishes, and with a count of 3 super pops down to 2.
        if (1>=getSupportFragmentManager().getBackStackEntryCount()){
            finish();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.addActivity(this);
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                int count = getSupportFragmentManager().getBackStackEntryCount();
                // Pushes also fire this listener, but the sizes are then equal. Example: three
                // pushes followed by a popBackTo to the first leave a count of 1, so two fragments
                // are popped here.
                while (fragmentStack.size() > count) {
                    fragmentStack.pop();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {

        ActivityStack.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated through ResourceHelper with no parent, and that view becomes the
        // content.
        View contentView = ResourceHelper.inflateLayout(this, layoutResID, null);
        super.setContentView(contentView);
    }


}
