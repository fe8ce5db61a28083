/*
 * Vertical index of 27 labels, A to Z followed by #, each given an equal slice of the view's
 * height. A touch maps the finger's y to a slice and reports the label only when the slice
 * changes. Lifting or cancelling resets the tracked slice and reports touchFinish.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引条：按到哪个字母就回调哪个字母，松手回调 touchFinish
 */
public class LetterIndexView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterIndex listener;
    /**
     * -1 means no letter is being touched, so the first DOWN always reports.
     */
    private int touchIndex = -1;

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 scaled by screen density, for example 36 px at density 3.
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.GRAY);
    }

    public void init(OnTouchLetterIndex listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Each label is centred in its slice: the baseline is the slice centre minus half of
            // descent plus ascent, and since ascent is negative this moves the baseline down.
            canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + h / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // For a 540 px tall bar and y = 100: 100 / 540 * 27 = 5.0, so index 5 and "F". A
                // finger dragged above or below the bar is clamped to "A" or "#".
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                index = Math.max(0, Math.min(index, LETTERS.length - 1));
                // touchIndex only advances while a listener is set.
                if (index != touchIndex && listener != null) {
                    touchIndex = index;
                    listener.touchLetterWitch(LETTERS[index]);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchIndex = -1;
                if (listener != null) {
                    listener.touchFinish();
                }
                break;
        }
        // Returning true keeps the whole gesture, including MOVE and UP, coming to this view.
        return true;
    }

    public interface OnTouchLetterIndex {
        void touchLetterWitch(String letter);

        void touchFinish();
    }
}
