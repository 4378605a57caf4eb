/*
 * Draws a column of 27 index labels and turns touches on it into label callbacks. onTouchEvent
 * maps the finger's height to a label index and stores it in selectIndex. onDraw reads that same
 * field to paint the touched label in the accent colour. The listener fires only when the index
 * changes during a press. onTouchAssortUP fires on release, and on each event whose position falls
 * above or below the column.
 */
package com.meltavex.evmenia.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * Vertical letter index (A..Z, #). Touching or dragging over it reports the letter under the
 * finger, once per change; lifting the finger reports onTouchAssortUP.
 */
public class AssortView extends Button {

    public interface OnTouchAssortListener {
        void onTouchAssortListener(String str);

        void onTouchAssortUP();
    }

    private static final String[] ASSORT = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no label is highlighted; onDraw compares every index against it.
     */
    private int selectIndex = -1;
    private OnTouchAssortListener onTouchListener;

    public AssortView(Context context) {
        super(context);
    }

    public AssortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AssortView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchAssortListener(OnTouchAssortListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        float interval = height / (float) ASSORT.length;
        // Each of the 27 rows gets height/27. For example, a height of 540 gives rows of 20 and a
        // text size of min(16, 0.6 × width), so labels fit both the row and the column.
        paint.setTextSize(Math.min(interval * 0.8f, width * 0.6f));
        for (int i = 0; i < ASSORT.length; i++) {
            paint.setColor(i == selectIndex ? Color.parseColor("#ff5500") : Color.parseColor("#666666"));
            float x = width / 2f - paint.measureText(ASSORT[i]) / 2f;
            // The baseline sits 80% of the way down each row, matching the text size cap, so label
            // i stays inside row i.
            float y = interval * i + interval * 0.8f;
            canvas.drawText(ASSORT[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: with height 540, y 100 gives 100/540×27 = 5, which is label F. A y at or past
        // the bottom gives 27 and falls into the else branch.
        int index = (int) (event.getY() / getHeight() * ASSORT.length);
        if (index >= 0 && index < ASSORT.length) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // Only a change of row notifies, so holding or dragging within one row reports
                    // its letter once.
                    if (selectIndex != index) {
                        selectIndex = index;
                        if (onTouchListener != null) {
                            onTouchListener.onTouchAssortListener(ASSORT[selectIndex]);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (onTouchListener != null) {
                        onTouchListener.onTouchAssortUP();
                    }
                    // Cleared after notifying, so the next press reports its first letter even if
                    // it matches the last one.
                    selectIndex = -1;
                    break;
            }
        } else {
            selectIndex = -1;
            if (onTouchListener != null) {
                onTouchListener.onTouchAssortUP();
            }
        }
        // Returning true keeps this view receiving the rest of the gesture; invalidate repaints
        // the highlight.
        invalidate();
        return true;
    }
}
