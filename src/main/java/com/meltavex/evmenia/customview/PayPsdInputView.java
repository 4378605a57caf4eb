/*
 * Turns an EditText into a six-box digit entry. init limits input to number digits, caps it at six
 * and hides the real text and cursor. onDraw paints one outlined box per slot and a dot for each
 * typed digit. onTextChanged redraws on every edit and fires a callback once the length reaches
 * six. At that point a non-null compare password together with its listener takes precedence over
 * the completion listener. clear empties the text, which redraws empty boxes without reaching
 * either listener, since the length is then zero.
 */
package com.meltavex.evmenia.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Six-digit payment password field drawn as six boxes with a dot per digit typed. When the
 * sixth digit is typed: if a password to compare with was set, its listener hears onEqual or
 * onDifference; otherwise the completion listener gets the six digits.
 */
public class PayPsdInputView extends AppCompatEditText {
    private static final int MAX_COUNT = 6;

    public interface onPasswordCompleteListener {
        void complete(String content);
    }

    public interface onPasswordListener {
        void onDifference();

        void onEqual(String psd);
    }

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private onPasswordCompleteListener completeListener;
    private onPasswordListener passwordListener;
    private String comparePassword;

    public PayPsdInputView(Context context) {
        super(context);
        init();
    }

    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps the text at six, so onTextChanged sees lengths from 0 to 6 and
        // reaches the callbacks only when exactly six digits are present.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_COUNT)});
        setCursorVisible(false);
        // Transparent text keeps the digits themselves invisible; only the dots drawn in onDraw
        // show how many were entered.
        setTextColor(Color.TRANSPARENT);
        setLongClickable(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#d1d2d6"));
        borderPaint.setStrokeWidth(2);
        dotPaint.setColor(Color.BLACK);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    public void setEditComplete(onPasswordCompleteListener listener) {
        this.completeListener = listener;
    }

    /**
     * The next complete entry is checked against password instead of going to the completion
     * listener.
     */
    public void setComparePassword(String password, onPasswordListener listener) {
        this.comparePassword = password;
        this.passwordListener = listener;
    }

    public void clear() {
        setText("");
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // With fewer than six digits, for example after deleting back from six to five, the view
        // only redraws and notifies nobody.
        if (text == null || text.length() != MAX_COUNT) {
            return;
        }
        String content = text.toString();
        // The comparison path needs both the compare password and its listener; if either is null,
        // the entry falls through to the completion listener.
        if (comparePassword != null && passwordListener != null) {
            if (comparePassword.equals(content)) {
                passwordListener.onEqual(content);
            } else {
                passwordListener.onDifference();
            }
        } else if (completeListener != null) {
            completeListener.complete(content);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width splits into six equal boxes: a 300 px wide view gives 50 px boxes, the third
        // spanning 100 to 150 before the 1 px inset.
        float boxWidth = getWidth() / (float) MAX_COUNT;
        float height = getHeight();
        int length = getText() == null ? 0 : getText().length();
        for (int i = 0; i < MAX_COUNT; i++) {
            // Insetting by 1 px on each side keeps the 2 px stroke inside the view and leaves a
            // small gap between neighbouring boxes.
            rect.set(i * boxWidth + 1, 1, (i + 1) * boxWidth - 1, height - 1);
            canvas.drawRect(rect, borderPaint);
            if (i < length) {
                // The dot radius is an eighth of the box's smaller side, so a 50 by 40 box gets a
                // 5 px dot.
                canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(boxWidth, height) / 8f, dotPaint);
            }
        }
    }
}
