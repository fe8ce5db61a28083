/*
 * Wraps LoopView as a wheel whose labels come from a WheelAdapter, keeping its own copy of the
 * selected index and feeding two listener lists. When a drag settles on a new row, the listener
 * installed in the constructor updates currentItem and tells every changing listener the old and
 * new index. Touch handling brackets LoopView's own gesture: scroll-start listeners run on
 * ACTION_DOWN before LoopView sees the event, and scroll-finish listeners run after it on UP or
 * CANCEL. On release, the change callbacks therefore fire before onScrollingFinished.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.LoopScrollListener;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.LoopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：显示 WheelAdapter 的各项，选中项改变和拖动开始/结束时通知监听
 */
public class WheelView extends LoopView {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    /**
     * Mirrors LoopView's selection and is read through getCurrentItem.
     */
    private int currentItem;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                // old is captured before the overwrite so listeners receive both indices, for
                // example 2 then 3.
                int old = currentItem;
                currentItem = item;
                for (OnWheelChangedListener l : changingListeners) {
                    l.onChanged(WheelView.this, old, item);
                }
            }
        });
    }

    /**
     * Copies every label into a new list up front, so later adapter changes are not seen until
     * this runs again. Changing listeners are not notified here.
     */
    public void setAdapter(WheelAdapter adapter) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            items.add(adapter.getItem(i));
        }
        setDataList(items);
        // setDataList may have clamped the selection to the new size (index 7 becomes 4 for five
        // items), so the index is read back rather than kept.
        currentItem = getSelectedItem();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingStarted(this);
            }
        }
        boolean handled = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingFinished(this);
            }
        }
        return handled;
    }
}
