package com.dorrafen.loading;

import android.view.animation.Interpolator;

/**
 * Turns the spin in twelve even steps, like a clock hand.
 */
class SpinInterpolator implements Interpolator {

    private static final int STEPS = 12;
    final LoadingDialog2 dialog;

    SpinInterpolator(LoadingDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) Math.floor(input * STEPS) / STEPS;
    }
}
