/*
 * Draws a grey ring with an orange arc and centred text, and animates the arc's growth.
 * setProgressNum stores the target value and runs a ValueAnimator from 0 to 1. Each frame stores
 * the fraction in temp, lets the listener rewrite text and restyle progressPaint, then redraws.
 * onDraw multiplies the fraction by the target to size the arc, so the arc grows from nothing to
 * the target's share of 100.
 */
package com.meltavex.evmenia.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress with a text in the middle. setProgressNum animates from 0 to the given value
 * (out of 100) over the given milliseconds; the listener supplies the text and may recolour the
 * progress paint at every step.
 */
public class CircleBarView extends View {

    public interface OnAnimationListener {
        void howTiChangeProgressColor(Paint progressPaint, float progress, float temp, float max);

        String howToChangeText(float progress, float temp, float max);
    }

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float maxNum = 100;
    private float progressNum;
    /**
     * Animated fraction from 0 to 1. It stays 0 until setProgressNum runs, so before then only the
     * grey ring and empty text show.
     */
    private float temp;
    private String text = "";
    private OnAnimationListener onAnimationListener;

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(3 * density);
        bgPaint.setColor(Color.parseColor("#ededed"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#ff5500"));
        textPaint.setColor(Color.parseColor("#ff5500"));
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnAnimationListener(OnAnimationListener onAnimationListener) {
        this.onAnimationListener = onAnimationListener;
    }

    public void setProgressNum(final float progressNum, int time) {
        this.progressNum = progressNum;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // The duration is in milliseconds; ValueAnimator rejects a negative one with
        // IllegalArgumentException.
        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                temp = (float) animation.getAnimatedValue();
                if (onAnimationListener != null) {
                    // The listener gets the fraction first and the target second, with 100 as the
                    // maximum. Without a listener, the text keeps its last value.
                    text = onAnimationListener.howToChangeText(temp, CircleBarView.this.progressNum, maxNum);
                    onAnimationListener.howTiChangeProgressColor(progressPaint, temp, CircleBarView.this.progressNum, maxNum);
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = bgPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // Drawn in a square of the smaller side, inset by the stroke width so the stroke is not
        // cut at the edges. A non-square view keeps the ring in its top-left corner.
        rect.set(stroke, stroke, size - stroke, size - stroke);
        canvas.drawArc(rect, 0, 360, false, bgPaint);
        // The sweep starts at the top (-90°). For example, target 75 at fraction 0.5 gives
        // 360×0.5×75/100 = 135°.
        canvas.drawArc(rect, -90, 360 * temp * progressNum / maxNum, false, progressPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting the average of ascent and descent shifts the baseline so the glyphs are
        // centred vertically on the middle. A null text from the listener draws as empty.
        canvas.drawText(text == null ? "" : text, size / 2, size / 2 - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
