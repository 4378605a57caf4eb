package com.dorrafen.navigation;

import android.support.v4.app.Fragment;

import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;

/**
 * A screen that shows fragments one above the other: push a fragment, push one that reports a
 * result back (requestCode), or pop back to the entry of a fragment class.
 */
public interface FragmentHost {
    void pushFragment(Fragment fragment);

    void forwardTo(BaseActivityFragment fragment, int requestCode);

    void popBackTo(Class<? extends Fragment> backFragmentClass);
}
