/*
 * Animates red packets on a transparent SurfaceView drawn by its own thread. When the surface is
 * created, twelve rectangles get random columns, random start heights above the top edge and
 * random speeds. The render thread then loops: it moves each rectangle down by its speed, draws a
 * red rounded body with a gold circle, and puts any rectangle that has passed the bottom back
 * above the top in a new column. It sleeps about 16 ms between frames. surfaceDestroyed stops and
 * joins that thread. Touch handling on the UI thread reads the same rectangles under the lock on
 * packets.
 */
package com.meltavex.evmenia.customview.redPacket;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Red packets falling over a transparent surface. Tapping one reports it to the click listener
 * (once per touch).
 */
public class RedPacketsSurfaceVew extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    public interface RedPacketsViewClick {
        /**
         * Receives a fixed string, not data about which packet was hit.
         */
        void onRedPacketsClick(String content);
    }

    private static final int COUNT = 12;
    /**
     * packets and speeds are parallel lists: speeds.get(i) is the per-frame pixel step of
     * packets.get(i). Both are locked through packets in run and onTouchEvent.
     */
    private final List<RectF> packets = new ArrayList<>();
    private final List<Float> speeds = new ArrayList<>();
    private final Random random = new Random();
    private final Paint packetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint coinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Packet size is 40 by 54 dp, e.g. 120 by 162 px at density 3.
     */
    private final float packetWidth;
    private final float packetHeight;
    /**
     * Volatile so the render thread sees the false written by surfaceDestroyed on the UI thread.
     */
    private volatile boolean running;
    private Thread thread;
    private RedPacketsViewClick onClick;

    public RedPacketsSurfaceVew(Context context) {
        this(context, null);
    }

    public RedPacketsSurfaceVew(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        packetWidth = 40 * density;
        packetHeight = 54 * density;
        packetPaint.setColor(Color.parseColor("#e8322b"));
        coinPaint.setColor(Color.parseColor("#fbd34d"));
        // Drawing on top with a translucent pixel format lets the cleared pixels show what is
        // behind the view.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().addCallback(this);
    }

    public void setOnClick(RedPacketsViewClick onClick) {
        this.onClick = onClick;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Cleared so a recreated surface starts again with exactly COUNT packets.
        packets.clear();
        speeds.clear();
        for (int i = 0; i < COUNT; i++) {
            RectF r = new RectF();
            // Start top is between -(height - 1) and 0, so packets enter at staggered times;
            // max(…, 1) keeps nextInt from throwing when the height is still 0.
            place(r, -random.nextInt(Math.max(getHeight(), 1)));
            packets.add(r);
            // Speed is 4 to 11 px per frame, since nextInt(8) yields 0 to 7.
            speeds.add(4f + random.nextInt(8));
        }
        // running must be true before the thread starts, or run would exit at once.
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
        if (thread != null) {
            // Interrupting wakes the thread from its sleep so it ends without waiting out the
            // frame delay.
            thread.interrupt();
            boolean interrupted = false;
            // Keeps joining until the render thread has ended, even if this thread is interrupted
            // meanwhile. The interrupt is remembered and restored afterwards.
            while (true) {
                try {
                    thread.join();
                    break;
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            // Cleared so the next surfaceCreated starts a fresh thread.
            thread = null;
        }
    }

    private void place(RectF r, float top) {
        // left lies in [0, width - packetWidth), keeping the packet inside the view; max(…, 1)
        // covers views narrower than a packet.
        float left = random.nextFloat() * Math.max(getWidth() - packetWidth, 1);
        r.set(left, top, left + packetWidth, top + packetHeight);
    }

    @Override
    public void run() {
        while (running) {
            Canvas canvas = null;
            try {
                canvas = getHolder().lockCanvas();
                if (canvas == null) {
                    // With no canvas available the loop retries at once, skipping the sleep.
                    continue;
                }
                // CLEAR wipes the previous frame to full transparency instead of painting over it.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                synchronized (packets) {
                    for (int i = 0; i < packets.size(); i++) {
                        RectF r = packets.get(i);
                        r.offset(0, speeds.get(i));
                        if (r.top > getHeight()) {
                            // Once its top passes the bottom edge, a packet restarts exactly one
                            // packet height above the view in a new random column.
                            place(r, -packetHeight);
                        }
                        canvas.drawRoundRect(r, 6, 6, packetPaint);
                        // The coin sits at 60% of the packet height with radius width / 5, e.g. 24
                        // px for a 120 px wide packet.
                        canvas.drawCircle(r.centerX(), r.top + r.height() * 0.6f, r.width() / 5, coinPaint);
                    }
                }
            } finally {
                if (canvas != null) {
                    getHolder().unlockCanvasAndPost(canvas);
                }
            }
            try {
                // About 16 ms per frame, roughly 60 frames a second, not counting drawing time.
                Thread.sleep(16);
            } catch (InterruptedException e) {
                // An interrupt during sleep ends the thread even if running is still true.
                return;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press is tested, so a single touch calls the listener at most once.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            synchronized (packets) {
                for (RectF r : packets) {
                    if (r.contains(event.getX(), event.getY())) {
                        if (onClick != null) {
                            onClick.onRedPacketsClick("红包");
                        }
                        // The first packet containing the point wins; overlapping packets still
                        // give one call, and the event is consumed.
                        return true;
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
