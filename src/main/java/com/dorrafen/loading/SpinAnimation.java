/*
 * One full 360° rotation around the centre of the view it animates; the interpolator in use
 * decides how smoothly time maps to angle.
 */
package com.dorrafen.loading;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * One full turn around the view's centre.
 */
class SpinAnimation extends Animation {

    private float centerX;
    private float centerY;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The pivot is half of the animated view's own size, so the ring turns in place.
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // An interpolated time of 0.25 gives a 90° turn.
        t.getMatrix().setRotate(360f * interpolatedTime, centerX, centerY);
    }
}
