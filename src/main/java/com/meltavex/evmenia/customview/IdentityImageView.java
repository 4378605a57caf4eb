/*
 * Shows a large circular picture, an optional ring around it, and a small circular picture centred
 * on the ring's middle line. onMeasure makes the view square and sizes both inner image views from
 * bigRadius. onLayout places the big one in the centre and the small one at angle on the ring, and
 * onDraw strokes the ring. bigRadius reads the measured width, so it only has meaning after
 * setMeasuredDimension. It shrinks the picture so the badge, which sticks out past the ring, still
 * fits in the square.
 */
package com.meltavex.evmenia.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A round picture with a border ring and a small round badge sitting on the ring at a given
 * angle (degrees, 0 = right, counter-clockwise). radiusScale is the badge radius as a share of
 * the big radius.
 */
public class IdentityImageView extends ViewGroup {
    private final CircleImageView bigImageView;
    private final CircleImageView smallImageView;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth = 0;
    private float radiusScale = 0.28f;
    private int angle = 45;

    public IdentityImageView(Context context) {
        this(context, null);
    }

    public IdentityImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; without this call the ring would not be painted.
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        bigImageView = new CircleImageView(context);
        smallImageView = new CircleImageView(context);
        addView(bigImageView);
        addView(smallImageView);
    }

    public ImageView getBigCircleImageView() {
        return bigImageView;
    }

    public ImageView getSmallCircleImageView() {
        return smallImageView;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        requestLayout();
        invalidate();
    }

    /**
     * @param colorRes a colour resource id
     */
    public void setBorderColor(int colorRes) {
        borderPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    public void setRadiusScale(float radiusScale) {
        this.radiusScale = radiusScale;
        requestLayout();
        invalidate();
    }

    public void setAngle(int angle) {
        this.angle = angle;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        // The square's side is the smaller spec size, or the other dimension's size when one
        // dimension is unconstrained.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = MeasureSpec.getSize(widthMeasureSpec);
        }
        setMeasuredDimension(size, size);
        // Must follow setMeasuredDimension, since bigRadius reads the measured width.
        int big = (int) (bigRadius() * 2);
        int small = (int) (bigRadius() * radiusScale * 2);
        bigImageView.measure(MeasureSpec.makeMeasureSpec(big, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(big, MeasureSpec.EXACTLY));
        smallImageView.measure(MeasureSpec.makeMeasureSpec(small, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(small, MeasureSpec.EXACTLY));
    }

    private float bigRadius() {
        float half = getMeasuredWidth() / 2f;
        // Example: side 200, scale 0.28, border 4 gives 100/1.28 - 4 = 74.125. The badge's outer
        // edge then reaches 74.125 + 2 + 20.755 ≈ 96.9, inside the half side of 100.
        return half / (1 + radiusScale) - borderWidth;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float center = getMeasuredWidth() / 2f;
        float radius = bigRadius();
        bigImageView.layout((int) (center - radius), (int) (center - radius), (int) (center + radius), (int) (center + radius));
        float ringRadius = radius + borderWidth / 2f;
        double rad = Math.toRadians(angle);
        float cx = (float) (center + ringRadius * Math.cos(rad));
        // y is subtracted because screen y grows downward, so positive angles turn
        // counter-clockwise. At 45° with the example numbers, the badge centre is about (153.8,
        // 46.2).
        float cy = (float) (center - ringRadius * Math.sin(rad));
        float small = radius * radiusScale;
        smallImageView.layout((int) (cx - small), (int) (cy - small), (int) (cx + small), (int) (cy + small));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            float center = getWidth() / 2f;
            // The stroke is centred on bigRadius + border/2, so it covers the band just outside
            // the big picture. The children are drawn after onDraw and sit on top of it.
            canvas.drawCircle(center, center, bigRadius() + borderWidth / 2f, borderPaint);
        }
    }

    private static class CircleImageView extends ImageView {
        private final Path path = new Path();

        CircleImageView(Context context) {
            super(context);
            setScaleType(ScaleType.CENTER_CROP);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            canvas.save();
            // Clipping to the inscribed circle before the ImageView paints makes the cropped
            // picture round; restore removes the clip afterwards.
            canvas.clipPath(path);
            super.onDraw(canvas);
            canvas.restore();
        }
    }
}
