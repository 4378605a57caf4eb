/*
 * Places every subclass window at the bottom of the screen, at the full display width and half its
 * height. This is applied right after BaseActivity's own onCreate.
 */
package com.dorrafen.superpayment.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Activity shown as a sheet over the lower half of the screen, full width.
 */
public abstract class BaseHalfActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = dm.widthPixels;
        // Integer halving of the pixel height: 1920 gives 960, and an odd 2001 gives 1000.
        params.height = dm.heightPixels / 2;
        // The changed attributes take effect only once they are written back with setAttributes.
        window.setAttributes(params);
    }
}
