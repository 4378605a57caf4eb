/*
 * EditText that shows a clear icon as its right compound drawable while it holds text and is
 * enabled. The icon is updated after every text change. An ACTION_UP touch that lands within the
 * icon's width of the right padding edge empties the field and consumes the event.
 */
package com.dorrafen.superpayment.ui.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.utils.ResourceHelper;

/**
 * EditText with a clear icon at its right end while it holds text; touching the icon empties it.
 */
public class DeleteEditText extends EditText {

    private final Drawable clearDrawable;

    public DeleteEditText(Context context) {
        this(context, null);
    }

    public DeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bounds must be set here because setCompoundDrawables draws each drawable with its own
        // bounds, unlike the WithIntrinsicBounds variant.
        clearDrawable = ResourceHelper.getDrawable2(context, R.drawable.sp_ic_cancle);
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    void updateClearIcon() {
        // The left, top and bottom drawables are kept; only the right slot is replaced.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 && isEnabled() ? clearDrawable : null,
                drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is measured from the right padding edge. For a 300px-wide view with 20px
        // right padding and a 40px icon, touches with x above 240 clear the text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
