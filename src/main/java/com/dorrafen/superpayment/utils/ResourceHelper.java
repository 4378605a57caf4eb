/*
 * Resolves dimensions, drawables, colors and strings by resource ID through the Res* lookup
 * classes first. When a lookup throws IllegalStateException, the stack trace is printed and the
 * Context's own Resources answer instead. Any other exception propagates. Layouts come only from
 * ResLayouts.
 */
package com.dorrafen.superpayment.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.dorrafen.superpayment.res.ResColors;
import com.dorrafen.superpayment.res.ResDimens;
import com.dorrafen.superpayment.res.ResDrawables;
import com.dorrafen.superpayment.res.ResLayouts;
import com.dorrafen.superpayment.res.ResStrings;

/**
 * 资源控制
 */
public final class ResourceHelper {

    public static int getDimension(Context context, int resID) {
        try {
            return ResDimens.getDimen(resID);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // The fallback size is in pixels, rounded to a whole number by getDimensionPixelSize.
            return context.getResources().getDimensionPixelSize(resID);
        }
    }

    public static View inflateLayout(Context context, int resID, ViewGroup container) {
        // attachToRoot is taken as true when a container is given and false when it is null.
        return inflateLayout(context, resID, container, container != null);
    }

    public static View inflateLayout(Context context, int resID, ViewGroup container, boolean attachToRoot) {
        return ResLayouts.getLayout(resID, context);
    }

    public static Drawable getDrawable2(Context context, int resID) {
        try {
            return ResDrawables.getDrawable(resID);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return context.getResources().getDrawable(resID);
        }
    }

    public static int getColor2(Context context, int resID) {
        try {
            return ResColors.getColor(resID);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // The fallback color is a packed ARGB int from the app resources.
            return context.getResources().getColor(resID);
        }
    }

    public static String getString(Context context, int resID) {
        try {
            return ResStrings.getString(resID);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return context.getString(resID);
        }
    }
}
