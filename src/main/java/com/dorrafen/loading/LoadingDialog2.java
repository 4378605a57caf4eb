/*
 * Shows a small loading box that the screen behind does not darken and the user cannot cancel: a
 * 100dp-square transparent window holding a rounded, semi-transparent black frame with a full-size
 * LoadingView that runs a two-second SpinAnimation, restarting endlessly. onCreate builds the
 * views and the animation, show() starts the animation on them, and dismiss() notifies before
 * closing. A single static DialogListener, shared by every instance, hears each show and dismiss.
 */
package com.dorrafen.loading;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.animation.Animation;
import android.widget.FrameLayout;

public class LoadingDialog2 extends AlertDialog {

    /**
     * Static, so one listener set here receives events from every LoadingDialog2, and it stays set
     * until replaced.
     */
    private static DialogListener listener;

    public LoadingDialog2(Context context) {
        super(context);
    }

    public static DialogListener getListener() {
        return listener;
    }

    public static void setListener(DialogListener listener) {
        LoadingDialog2.listener = listener;
    }

    private LoadingView loadingView;
    private Animation spinAnimation;

    /**
     * Converts dp to whole pixels, rounding half up: 15dp at density 1.5 gives 22.5 + 0.5 = 23.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5F);
    }

    @Override
    public void dismiss() {
        // The listener is told while the dialog is still showing, before super.dismiss closes it.
        if (getListener() != null) {
            getListener().onDismiss(this);
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A transparent window background and zero dim leave only the rounded container visible,
        // with the screen behind it not darkened.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().getAttributes().windowAnimations = android.R.style.Animation_Toast;
        getWindow().setDimAmount(0);
        getWindow().getAttributes().width = dpToPx(100);
        getWindow().getAttributes().height = dpToPx(100);

        FrameLayout container =  new FrameLayout(getContext());
        FrameLayout.LayoutParams cLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(cLp);
        GradientDrawable gradientDrawable =  new GradientDrawable();
        // The radius is in pixels, so how round the corners look varies with screen density.
        gradientDrawable.setCornerRadius(15);
        gradientDrawable.setColor(Color.parseColor("#88000000"));
        container.setBackgroundDrawable(gradientDrawable);

        loadingView = new LoadingView(this.getContext());
        FrameLayout.LayoutParams loadingViewLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(loadingViewLp);
        container.addView(loadingView);

        // Built here but started only in show().
        spinAnimation = new SpinAnimation();
        spinAnimation.setDuration(2000);
        spinAnimation.setRepeatCount(Animation.INFINITE);
        spinAnimation.setRepeatMode(Animation.RESTART);
        spinAnimation.setInterpolator(new SpinInterpolator(this));

        setContentView(container);
    }

    @Override
    public void show() {
        // Dialog.show() runs onCreate on the first show, so loadingView and spinAnimation exist
        // before the animation is started below.
        super.show();

        // Set after showing, so neither the back key nor an outside touch closes the box.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        loadingView.startAnimation(spinAnimation);

        if (getListener() != null) {
            getListener().onShow(this);
        }
    }
}
