// Stands in for the wefika HorizontalPicker library's view: a row of values with the selected one in the middle
// (one neighbour on each side); tapping a neighbour selects it and tells the listener.
package com.wefika.horizontalpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class HorizontalPicker extends View {
    private CharSequence[] values = new CharSequence[0];
    private int selectedItem;
    private OnItemSelected onItemSelected;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Only View reads attrs here; the library's picker also takes its values and side item count
     * from XML.
     */
    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setValues(CharSequence[] values) {
        this.values = values;
        invalidate();
    }

    public void setSelectedItem(int index) {
        selectedItem = index;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelected onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemWidth = getWidth() / 3f;
        float y = (getHeight() - paint.ascent() - paint.descent()) / 2;
        for (int i = selectedItem - 1; i <= selectedItem + 1; i++) {
            if (i >= 0 && i < values.length) {
                paint.setAlpha(i == selectedItem ? 255 : 120);
                canvas.drawText(values[i].toString(), getWidth() / 2f + (i - selectedItem) * itemWidth, y, paint);
            }
        }
    }

    /**
     * A tap's release moves the selection by one item; the library's view also scrolls and flings
     * by drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int index = selectedItem + (int) (event.getX() * 3 / getWidth()) - 1;
            if (index != selectedItem && index >= 0 && index < values.length) {
                selectedItem = index;
                invalidate();
                if (onItemSelected != null) {
                    onItemSelected.onItemSelected(index);
                }
            }
        }
        return true;
    }

    public interface OnItemSelected {
        void onItemSelected(int index);
    }
}
