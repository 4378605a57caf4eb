/*
 * Returns a bare ResViews page built with View.NO_ID, so no view here can be found by id.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;

import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_realname_fragment_photo_gallery: no lookups in the code
 */
public class sp_realname_fragment_photo_gallery {
    public static View getView(Context context) {
        return ResViews.page(context, View.NO_ID);
    }
}
