/*
 * Wheel picker over a list of strings. It shows about five rows, draws the selected row between
 * two lines, and follows the finger with a pixel offset. On release the offset is rounded to whole
 * rows and the selection moves by that many rows. The offset then returns to zero, and the
 * listener hears the new index only when the row actually changed.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动，松手后停在最近的一项并回调 LoopScrollListener
 */
public class LoopView extends View {
    /**
     * Rows requested by onMeasure: five rows of 40 dp, 200 dp in all.
     */
    private static final int VISIBLE_COUNT = 5;
    private List<String> dataList = new ArrayList<>();
    private int selectedItem;
    private float offset;//拖动的距离，向下为正
    private float lastY;
    /**
     * 40 dp in pixels, for example 120 at density 3.
     */
    private final int itemHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LoopScrollListener loopListener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (40 * density);
    }

    public void setDataList(List<String> list) {
        dataList = list;
        // Keeps the old selection if it still fits, otherwise picks the last row. An empty list
        // gives -1, which is raised to 0.
        selectedItem = Math.max(0, Math.min(selectedItem, list.size() - 1));
        offset = 0;
        invalidate();
    }

    public void setInitPosition(int position) {
        // A negative position becomes 0, and the listener is not notified.
        selectedItem = Math.max(0, position);
        invalidate();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setLoopListener(LoopScrollListener listener) {
        loopListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_COUNT, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Adds the movement since the last event. The clamp below then limits the offset:
                // with row 2 of 5 selected and 120 px rows, the range is -240 to 240.
                offset += event.getY() - lastY;
                lastY = event.getY();
                //不能拖出第一项和最后一项
                offset = Math.max(-(dataList.size() - 1 - selectedItem) * itemHeight,
                        Math.min(offset, selectedItem * itemHeight));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dragging up makes the offset negative and moves to later rows. Offset -170 with
                // 120 px rows rounds -1.42 to -1, so row 2 becomes row 3; offset -50 rounds to 0
                // and snaps back.
                int item = selectedItem - Math.round(offset / itemHeight);
                offset = 0;
                // An unchanged row skips the callback, and the range check keeps the index inside
                // the list.
                if (item != selectedItem && item >= 0 && item < dataList.size()) {
                    selectedItem = item;
                    if (loopListener != null) {
                        loopListener.onItemSelect(item);
                    }
                }
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < dataList.size(); i++) {
            // Row i sits (i - selectedItem) rows from the centre, shifted by the drag offset.
            float y = centerY + (i - selectedItem) * itemHeight + offset;
            // Rows lying more than one row height outside the view are skipped.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            // The row within half a row of the centre is drawn black; the others are gray.
            paint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? Color.BLACK : Color.GRAY);
            canvas.drawText(dataList.get(i), getWidth() / 2f, y - textOffset, paint);
        }
        paint.setColor(Color.LTGRAY);
        // These two lines bound the centre row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }
}
