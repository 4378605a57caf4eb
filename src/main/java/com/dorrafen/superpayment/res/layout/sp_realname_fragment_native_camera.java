package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;


/**
 * layout sp_realname_fragment_native_camera: no lookups in the code
 */
public class sp_realname_fragment_native_camera {
    public static View getView(Context context) {
        return new FrameLayout(context);
    }
}
