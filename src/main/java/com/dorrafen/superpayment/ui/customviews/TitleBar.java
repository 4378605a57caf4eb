/*
 * Builds a title bar in code: a RelativeLayout holding a left text with a back arrow, a
 * right-aligned text, and a centered single-line title between them. The constructor creates the
 * views before installing the default left click, so the null checks in the setters pass once
 * construction finishes. By default the left text acts as a back button that pops a fragment or
 * finishes the activity, and setLeftOnClickListener replaces that behaviour.
 */
package com.dorrafen.superpayment.ui.customviews;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.utils.ResourceHelper;

/**
 * 标题栏
 *
 */

public class TitleBar extends RelativeLayout {
    private static final String TAG = "TitleBar";

    /**
     * The three views are created only in initViews and reached through the setters below.
     */
    protected TextView mTitleTV; // 标题
    protected TextView mLeftTextTV;
    protected TextView mRightTextTV;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initDefaultEvents();
    }

    /**
     * back键是否有返回的fragment，没有则finish
     */
    final void handleLeftDefaultOnClick() {
        // Acts only when the context is a FragmentActivity; with any other context the click does
        // nothing.
        if (getContext() instanceof FragmentActivity) {// 执行返回逻辑
            FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
            // Finishes when nothing was popped or when the pop emptied the stack. With 2 entries,
            // one is popped, 1 remains and the activity stays. With 1 entry, the pop leaves 0 and
            // the activity finishes. With 0 entries, the pop fails and the activity finishes.
            if (!(fm.popBackStackImmediate() && fm.getBackStackEntryCount() > 0)) {// 弹出一个fragment
                ((FragmentActivity) getContext()).finish();
            }
        }
    }

    private void initDefaultEvents() {
        setLeftOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleLeftDefaultOnClick();
            }
        });

    }

    private void initViews() {
        // Sizes come from dimension resources and are applied as pixels through COMPLEX_UNIT_PX,
        // so they are not scaled again.
        setBackgroundColor(ResourceHelper.getColor2(getContext(), R.color.sp_colorPrimary));
        // left tv
        TextView tvLeft = new TextView(getContext());
        // Ids are set before the views are added because the title's RIGHT_OF and LEFT_OF rules
        // refer to them.
        tvLeft.setId(R.id.sp_view_titleBar_leftText_tv);
        tvLeft.setCompoundDrawables(ResourceHelper.getDrawable2(getContext(), R.drawable.sp_ic_arrow_left), null, null, null);
        tvLeft.setText("");
        tvLeft.setTextColor(ResourceHelper.getColor2(getContext(), R.color.sp_textColor));
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimension(getContext(), R.dimen.sp_textSize_x));
        int spLeftRightPadding = ResourceHelper.getDimension(getContext(), R.dimen.sp_margin);
        tvLeft.setPadding(spLeftRightPadding, 0, spLeftRightPadding, 0);
        tvLeft.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getDrawable2(getContext(), R.drawable.sp_ic_arrow_left), null, null, null);
        tvLeft.setCompoundDrawablePadding(ResourceHelper.getDimension(getContext(), R.dimen.sp_margin_sss));
        tvLeft.setGravity(Gravity.CENTER_VERTICAL);
        // The side texts span the full bar height, so their vertical centering lines up with the
        // title.
        tvLeft.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, ResourceHelper.getDimension(getContext(), R.dimen.sp_titleBar_height)));
        addView(tvLeft);
        mLeftTextTV = tvLeft;

        // 右边tv
        TextView tvRight = new TextView(getContext());
        tvRight.setId(R.id.sp_view_titleBar_rightText_tv);
        tvRight.setText("");
        tvRight.setTextColor(ResourceHelper.getColor2(getContext(), R.color.sp_textColorLabel));
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimension(getContext(), R.dimen.sp_textSize_x));
        spLeftRightPadding = ResourceHelper.getDimension(getContext(), R.dimen.sp_margin);
        tvRight.setPadding(spLeftRightPadding, 0, spLeftRightPadding, 0);
        tvRight.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, ResourceHelper.getDimension(getContext(), R.dimen.sp_titleBar_height));
        // Pins the right text to the parent's right edge; the left text has no rule, so it sits at
        // the top-left.
        lp2.addRule(ALIGN_PARENT_RIGHT);
        tvRight.setLayoutParams(lp2);
        addView(tvRight);
        mRightTextTV = tvRight;

        // 标题
        TextView tv2 = new TextView(getContext());
        tv2.setId(R.id.sp_view_titleBar_titleText_tv);
        tv2.setText("");
        tv2.setTextColor(ResourceHelper.getColor2(getContext(), R.color.sp_textColor));
        tv2.setEllipsize(TextUtils.TruncateAt.END);
        tv2.setSingleLine();
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimension(getContext(), R.dimen.sp_textSizeTitle));
        tv2.setGravity(Gravity.CENTER);
        // The MATCH_PARENT width is limited by the two rules to the space between the side texts;
        // the title is centered there and ellipsized at the end when it overflows one line.
        LayoutParams lp3 = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceHelper.getDimension(getContext(), R.dimen.sp_titleBar_height));
        lp3.addRule(RIGHT_OF, R.id.sp_view_titleBar_leftText_tv);
        lp3.addRule(LEFT_OF, R.id.sp_view_titleBar_rightText_tv);
        tv2.setLayoutParams(lp3);
        addView(tv2);
        mTitleTV = tv2;
    }

    public void setLeftDrawable(int val) {
        // Replaces the left icon with the given drawable resource, sized to its intrinsic bounds.
        mLeftTextTV.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getDrawable2(getContext(), val), null, null, null);
    }

    /**
     * Replaces the default back handling; a listener in this package that still wants it can call
     * handleLeftDefaultOnClick itself.
     */
    public void setLeftOnClickListener(OnClickListener l) {
        if (mLeftTextTV == null) {
            Log.i(TAG, "setLeftOnClickListener: IllegalState");
            return;
        }
        mLeftTextTV.setOnClickListener(l);
    }

    public void setLeftText(int val) {
        // Resolves the string resource and delegates to the CharSequence overload.
        setLeftText(ResourceHelper.getString(getContext(), val));
    }

    public void setLeftText(CharSequence val) {
        if (mLeftTextTV == null) {
            Log.i(TAG, "setLeftText: IllegalState");
            return;
        }
        mLeftTextTV.setText(val);
    }

    public void setLeftTextVisible(boolean visible) {
        if (mLeftTextTV == null) {
            Log.i(TAG, "setLeftTextVisible: IllegalState");
            return;
        }
        // INVISIBLE rather than GONE keeps the left text's space, so the title does not shift
        // sideways.
        mLeftTextTV.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRightDrawable(int val) {
        if (mRightTextTV == null) {
            Log.i(TAG, "setRightDrawable: IllegalState");
            return;
        }
        // The icon goes on the left side of the right text, before its words.
        mRightTextTV.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getDrawable2(getContext(), val), null, null, null);
    }

    public void setRightOnClickListener(OnClickListener l) {
        if (mRightTextTV == null) {
            Log.i(TAG, "setRightOnClickListener: IllegalState");
            return;
        }
        mRightTextTV.setOnClickListener(l);
    }

    public void setRightText(int val) {
        setRightText(ResourceHelper.getString(getContext(), val));
    }

    public void setRightText(CharSequence val) {
        if (mRightTextTV == null) {
            Log.i(TAG, "setRightText: IllegalState");
            return;
        }
        mRightTextTV.setText(val);
    }

    public void setTitleOnClickListener(OnClickListener l) {
        if (mTitleTV == null) {
            Log.i(TAG, "setTitleOnClickListener: IllegalState");
            return;
        }
        // The title is clickable only through this listener; none is set by default.
        mTitleTV.setOnClickListener(l);
    }

    public void setTitleText(int _resId) {
        setTitleText(ResourceHelper.getString(getContext(), _resId));
    }

    public void setTitleText(CharSequence _title) {
        if (mTitleTV == null) {
            Log.i(TAG, "setTitleText: IllegalState");
            return;
        }
        mTitleTV.setText(_title);
    }
}
