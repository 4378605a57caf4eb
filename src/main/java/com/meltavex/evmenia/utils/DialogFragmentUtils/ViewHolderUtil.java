/*
 * Keeps an item view alongside an empty int-keyed sparse array of views created with it.
 */
package com.meltavex.evmenia.utils.DialogFragmentUtils;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderUtil {

    private SparseArray<View> mViews;
    private View mItemView;

    public ViewHolderUtil(View mItemView) {

        this.mItemView = mItemView;
        mViews = new SparseArray<>();
    }

}
