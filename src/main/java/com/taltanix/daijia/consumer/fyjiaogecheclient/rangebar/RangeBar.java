/*
 * Custom view with two thumbs snapped to evenly spaced ticks. Touches map an x position to the
 * nearest tick and move whichever thumb was chosen on touch-down. Every accepted change goes
 * through setThumbIndices, which validates the pair, redraws and notifies the listener. The thumbs
 * can meet but never cross: leftIndex <= rightIndex is kept.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 区间选择条：两个滑块落在刻度 0..TICK_COUNT-1 上，改变时回调左右刻度
 */
public class RangeBar extends View {
    private static final int TICK_COUNT = 7;//租车价格筛选的 7 档
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius in pixels, 10dp. On a density-2 screen it is 20px, and it also sets the track's
     * end margins and the default height.
     */
    private final float radius;
    private int connectingLineColor = Color.BLUE;
    /**
     * Starts with the full range selected, ticks 0 and 6.
     */
    private int leftIndex = 0, rightIndex = TICK_COUNT - 1;
    /**
     * Fixed on ACTION_DOWN and reused for the move and up events of the same gesture.
     */
    private boolean movingLeft;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The density from DisplayMetrics converts dp to pixels.
        radius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setConnectingLineColor(int color) {
        connectingLineColor = color;
        invalidate();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    public void setThumbIndices(int left, int right) {
        // Invalid pairs are ignored silently; equal indices are allowed, so both thumbs can rest
        // on one tick.
        if (left < 0 || right >= TICK_COUNT || left > right) {
            return;
        }
        leftIndex = left;
        rightIndex = right;
        invalidate();
        // The listener fires for programmatic changes too, not just for drags.
        if (listener != null) {
            listener.onIndexChangeListener(this, leftIndex, rightIndex);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec. Height asks for 4 radius, 40dp, via resolveSize.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (radius * 4), heightMeasureSpec));
    }

    /**
     * Maps a tick to x in float arithmetic. With width 700 and radius 20, tick 3 gives 20 + 660 *
     * 3 / 6 = 350.
     */
    private float tickX(int index) {
        return radius + (getWidth() - 2 * radius) * index / (TICK_COUNT - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Everything is drawn on the vertical centre line.
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(tickX(0), y, tickX(TICK_COUNT - 1), y, paint);
        // Each tick gets a grey dot a quarter of the thumb radius wide, drawn over the grey track.
        for (int i = 0; i < TICK_COUNT; i++) {
            canvas.drawCircle(tickX(i), y, radius / 4, paint);
        }
        // The selected segment and both thumbs use connectingLineColor, drawn after the grey parts
        // so they cover them.
        paint.setColor(connectingLineColor);
        canvas.drawLine(tickX(leftIndex), y, tickX(rightIndex), y, paint);
        canvas.drawCircle(tickX(leftIndex), y, radius, paint);
        canvas.drawCircle(tickX(rightIndex), y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        // Inverse of tickX. With width 700 and radius 20, x = 350 gives 330 / 660 * 6 = 3.0, so
        // tick 3.
        int index = Math.round((x - radius) / (getWidth() - 2 * radius) * (TICK_COUNT - 1));
        // Clamped because touches outside the track would give ticks below 0 or above 6.
        index = Math.max(0, Math.min(index, TICK_COUNT - 1));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //按下时拖离手指近的那个滑块
                movingLeft = Math.abs(x - tickX(leftIndex)) <= Math.abs(x - tickX(rightIndex)) && index <= rightIndex;
                // This stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            // ACTION_DOWN has no break and falls through here, so a tap moves the chosen thumb
            // straight to the touched tick.
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Changes that would cross the other thumb are ignored. When both thumbs sit on
                // tick 3 and the touch lands on tick 5, the distances tie but 5 > rightIndex, so
                // the right thumb moves instead.
                if (movingLeft && index != leftIndex && index <= rightIndex) {
                    setThumbIndices(index, rightIndex);
                } else if (!movingLeft && index != rightIndex && index >= leftIndex) {
                    setThumbIndices(leftIndex, index);
                }
                break;
        }
        return true;
    }

    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }
}
