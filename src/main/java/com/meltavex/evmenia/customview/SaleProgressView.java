/*
 * Draws a rounded sale-progress pill: a light full-width background, an orange fill sized to sold
 * over total, and centred white text. setTotalAndCurrentCount clamps the sold count into 0..total
 * and asks for a redraw. onDraw derives everything from those two counts and the view size.
 */
package com.meltavex.evmenia.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Flash-sale stock bar: the sold share of the total is filled, with "已售N件" (or "已抢光" when
 * all are sold) written on it.
 */
public class SaleProgressView extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int totalCount;
    private int currentCount;

    public SaleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setColor(Color.parseColor("#ffd9c9"));
        fillPaint.setColor(Color.parseColor("#ff5500"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param totalCount   the stock put up for sale
     * @param currentCount how many are sold
     */
    public void setTotalAndCurrentCount(int totalCount, int currentCount) {
        this.totalCount = totalCount;
        // Clamping keeps the fill within the bar: with a total of 100, a sold count of 130 is
        // stored as 100 and -5 as 0.
        this.currentCount = Math.max(0, Math.min(currentCount, totalCount));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), radius = h / 2;
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, bgPaint);
        // A zero or negative total gives an empty bar instead of dividing by zero.
        float scale = totalCount > 0 ? currentCount / (float) totalCount : 0;
        if (scale > 0) {
            // The fill is at least as wide as the bar is tall, so its rounded ends still form a
            // full circle. With h 20 on a 300 px bar and 3 of 100 sold, w*scale is 9 px but 20 px
            // is drawn.
            rect.set(0, 0, Math.max(w * scale, h), h);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
        String text = totalCount > 0 && currentCount >= totalCount ? "已抢光" : "已售" + currentCount + "件";
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifting the baseline by half of ascent plus descent centres the glyphs vertically
        // around h/2.
        canvas.drawText(text, w / 2, h / 2 - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
