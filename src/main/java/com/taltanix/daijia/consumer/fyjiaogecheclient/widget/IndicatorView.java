/*
 * Horizontal row of dot images, one per count, in which a single focused dot marks the current
 * position. setCount rebuilds the row with the first dot focused, and setCurrent moves the focus
 * by swapping the two drawables.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

public class IndicatorView extends LinearLayout {

    /**
     * Starts at 1, so a new view shows one focused dot.
     */
    private int mCount = 1;

    /**
     * Index of the dot that currently shows the focus drawable.
     */
    private int lastPosition = 0;

    private ImageView mDots[];

    private Drawable dot_normal, dot_focus;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public Drawable getDotNormal() {
        return getContext().getResources().getDrawable(R.drawable.point_normal);
    }

    public Drawable getDotFocus() {
        return getContext().getResources().getDrawable(R.drawable.point_focus);
    }

    /**
     * Rebuilds every dot and returns the focus to index 0.
     */
    public void setCount(int count) {
        mCount = count;
        lastPosition = 0;
        initView();
    }

    private void initView() {
        removeAllViews();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mDots = new ImageView[mCount];
        dot_normal = getDotNormal();
        dot_focus = getDotFocus();
        // One LayoutParams is shared by every dot, giving each a 10-pixel margin on the left and
        // right.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);
        for (int i = 0; i < mCount; i++) {
            mDots[i] = new ImageView(getContext());
            mDots[i].setLayoutParams(params);
            mDots[i].setImageDrawable(dot_normal);

            addView(mDots[i]);
        }

        // With a count of 0 there are no dots, and setCurrent then rejects every position.
        if (mCount > 0)
            mDots[0].setImageDrawable(dot_focus);
    }

    /**
     * Ignores positions out of range or already focused, so at most one dot is ever focused.
     */
    public void setCurrent(int position) {
        if (position < 0 || position > mCount - 1 || position == lastPosition)
            return;
        mDots[position].setImageDrawable(dot_focus);
        mDots[lastPosition].setImageDrawable(dot_normal);

        lastPosition = position;
    }
}
