/*
 * Base for fragments shown in a FragmentHost activity. Each navigation call checks that the
 * activity is attached and is a host, hides the keyboard, and then delegates to that activity. On
 * top of this it adds an activity-style result convention. forwardTo stores a request code on the
 * target fragment. The target records its outcome with setResult2 or finishWithResult. When the
 * target is popped through popBack or destroyed, callOnForwardResult passes requestCode,
 * resultCode and resultData to the second-to-last fragment in the FragmentManager's list.
 * Subclasses override handleBackPressed to consume the back key and onForwardResult to receive
 * results.
 */
package com.dorrafen.superpayment.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.dorrafen.fragment.BaseFragment2;
import com.dorrafen.navigation.FragmentHost;
import com.dorrafen.superpayment.utils.FragmentUtil;

public abstract class BaseActivityFragment extends BaseFragment2  implements FragmentHost {

    protected Intent resultData;
    /**
     * -9999 means the fragment was not opened for a result; while it holds, no result is
     * delivered.
     */
    protected int requestCode = -9999;
    /**
     * Starts as cancelled, so a fragment that never sets a result reports RESULT_CANCELED.
     */
    protected int resultCode = Activity.RESULT_CANCELED;



    private void callOnForwardResult() {
        if (getActivity()==null){
            Log.i("BaseActivityFragment", "callOnForwardResult: IllegalState.");
            return;
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Delivery needs a request code and at least two fragments. The second-to-last fragment is
        // taken as the receiver: with the list [A, B], B's values go to A.
        if (-9999!=requestCode&&fragmentManager.getFragments()!=null&&1<fragmentManager.getFragments().size()){
            Fragment ffragment= fragmentManager.getFragments().get(fragmentManager.getFragments().size()-2);
            // Only a BaseActivityFragment receives the result; a receiver of any other type is
            // skipped without a log.
            if (ffragment instanceof BaseActivityFragment){
                ((BaseActivityFragment)ffragment).onForwardResult(requestCode, resultCode, resultData);
            }
        }
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Empty by default; subclasses override it to read results from fragments they opened with
     * forwardTo.
     */
    public void onForwardResult(int requestCode, int resultCode, Intent data){

    }

    /**
     * Only stores the values; they are sent later by callOnForwardResult.
     */
    public void setResult2(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.resultData = data;
    }



    @Override
    public void pushFragment(Fragment fracment) {

        // A null fragment is logged and ignored, and nothing is pushed.
        if (null==fracment) {
            Log.i("BaseActivityFragment", "forwardTo: IllegalParameter");
            return;
        }

        // Navigation needs an attached activity that implements FragmentHost; otherwise the
        // request is dropped with a log.
        if (getActivity()==null || !(getActivity() instanceof FragmentHost)) {
            Log.i("BaseActivityFragment", "forwardTo: IllegalState");
            return;
        }
        // The keyboard is hidden before the host replaces this fragment.
        FragmentUtil.hideKeyboard(getContext());
        ((FragmentHost) getActivity()).pushFragment(fracment);
    }

    @Override
    public void forwardTo(BaseActivityFragment fracment, int requestCode) {
        if (null==fracment) {
            Log.i("BaseActivityFragment", "forwardTo: IllegalParameter");
            return;
        }

        if (getActivity()==null || !(getActivity() instanceof FragmentHost)) {
            Log.i("BaseActivityFragment", "forwardTo: IllegalState");
            return;
        }
        FragmentUtil.hideKeyboard(getContext());
        ((FragmentHost)getActivity()).forwardTo(fracment, requestCode);
    }

    @Override
    public void popBackTo(Class<? extends Fragment> backFragment){

        if (null==backFragment) {
            Log.i("BaseActivityFragment", "goBackTo: IllegalParameter");
            return;
        }

        if (getActivity()==null || !(getActivity() instanceof FragmentHost)) {
            Log.i("BaseActivityFragment", "goBackTo: IllegalState");
            return;
        }
        FragmentUtil.hideKeyboard(getContext());
        ((FragmentHost)getActivity()).popBackTo(backFragment);
    }


    /**
     * Alias of pushFragment, which carries no request code.
     */
    public void forwardTo(Fragment fragment) {
        pushFragment(fragment);
    }

    /**
     * Alias of forwardTo with a request code, so the target reports back through onForwardResult.
     */
    public void forwardToForResult(BaseActivityFragment fragment, int requestCode) {
        forwardTo(fragment, requestCode);
    }

    public void goBackTo(Class<? extends Fragment> backFragment) {
        popBackTo(backFragment);
    }

    /**
     * Returning false by default lets BaseActivity apply its normal pop-or-finish rule.
     */
    public boolean handleBackPressed(){
        return false;
    }

    public void popBack() {
        // The result is delivered only if the pop actually removed an entry.
        if (getActivity().getSupportFragmentManager().popBackStackImmediate()) {
            callOnForwardResult();
        }
    }


    /**
     * Records the code with null data; navigating away is left to the caller.
     */
    public void finishWithResult(int resultCode) {
        setResult2(resultCode, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A fragment opened with a request code sends its stored result when it is destroyed.
        if (requestCode!=-9999){
            callOnForwardResult();
        }
    }
}
