package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_realname_photo_item, built in code for a grid cell of PhotoGridAdapter (R.id.imageView)
 */
public class sp_realname_photo_item {
    public static View getView(Context context) {
        FrameLayout root = new FrameLayout(context);
        ResViews.image(root, R.id.imageView, R.drawable.sp_ic_default_img);
        return root;
    }
}
