/*
 * Builds a page of a tip text, a default placeholder image and a centred upload-ready label, none
 * of them given an id.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_realname_imageupload_fragment: no lookups in the code
 */
public class sp_realname_imageupload_fragment {
    public static View getView(Context context) {
        LinearLayout root = ResViews.page(context);
        ResViews.text(root, View.NO_ID, R.string.sp_realname_tip);
        ResViews.image(root, View.NO_ID, R.drawable.sp_ic_default_img);
        // setGravity goes on the TextView that text() returns, so only this last label is centred
        // and the tip above keeps its own gravity.
        ResViews.text(root, View.NO_ID, R.string.sp_realname_uploadready_btn).setGravity(Gravity.CENTER);
        return root;
    }
}
