/*
 * Draws the loading spinner's ring: a round-capped white arc, a quarter short of a circle, centred
 * in the view. Its size and stroke scale with the view's shorter side. The view stays still; the
 * turning comes from the animation applied to it.
 */
package com.dorrafen.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A white three-quarter ring in the middle of the view; the dialog spins it.
 */
class LoadingView extends View {

    /**
     * Built once and reused by every onDraw, so drawing allocates nothing; only the stroke width
     * changes per draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    LoadingView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring spans a third of the shorter side. For a 300×240 view: size 80, stroke about
        // 13.3, box from (110,80) to (190,160), arc from 3 o'clock sweeping 270° clockwise.
        float size = Math.min(getWidth(), getHeight()) / 3f;
        paint.setStrokeWidth(size / 6f);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
        canvas.drawArc(oval, 0, 270, false, paint);
    }
}
