package com.meltavex.evmenia.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Screen size, dp/px conversion and view sizing. The setViewWH_* helpers keep the view's existing
 * layout params (and margins) when they are of the named parent type, and otherwise give it new
 * ones of that type.
 */
public class GraphicUtil {

    /**
     * Screen width (type 0) or height (any other type) in pixels.
     */
    public static int getScreenWH(Activity activity, int type) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return type == 0 ? dm.widthPixels : dm.heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Square of side w in a LinearLayout.
     */
    public static void setViewWH_Line(int w, View view) {
        setViewWH_Line(w, w, view);
    }

    public static void setViewWH_Line(int w, int h, View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof LinearLayout.LayoutParams) {
            lp.width = w;
            lp.height = h;
        } else {
            lp = new LinearLayout.LayoutParams(w, h);
        }
        view.setLayoutParams(lp);
    }

    /**
     * Square of side w in a RelativeLayout.
     */
    public static void setViewWH_Rela(int w, View view) {
        setViewWH_Rela_My(w, w, view);
    }

    public static void setViewWH_Rela_My(int w, int h, View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof RelativeLayout.LayoutParams) {
            lp.width = w;
            lp.height = h;
        } else {
            lp = new RelativeLayout.LayoutParams(w, h);
        }
        view.setLayoutParams(lp);
    }

    /**
     * Size of a list or grid item.
     */
    public static void setViewWH_AbsList(int w, int h, View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof AbsListView.LayoutParams) {
            lp.width = w;
            lp.height = h;
        } else {
            lp = new AbsListView.LayoutParams(w, h);
        }
        view.setLayoutParams(lp);
    }

    /**
     * Gives the image the width and a height of width / scale (scale is width to height, e.g.
     * 2.67 for a wide poster) and returns it.
     */
    public static ImageView setupImageScale(float scale, int width, ImageView imageView) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, (int) (width / scale));
        } else {
            lp.width = width;
            lp.height = (int) (width / scale);
        }
        imageView.setLayoutParams(lp);
        return imageView;
    }

    /**
     * As setupImageScale, for an image inside a RelativeLayout.
     */
    public static ImageView setupImageScaleWithRelativeLayout(float scale, int width, ImageView imageView) {
        setViewWH_Rela_My(width, (int) (width / scale), imageView);
        return imageView;
    }
}
