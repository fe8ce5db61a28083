/*
 * ListView that, after drawing its rows, draws an extra copy of the title row for the topmost
 * section. The adapter marks title rows through PinnedSectionListAdapter.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 当前分组的标题行停在列表顶部，下一个标题上来时把它顶上去
 */
public class PinnedSectionListView extends ListView {
    /**
     * Reused as convertView on the next draw. It is never added as a child, so it is only drawn.
     */
    private View pinnedView;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
            return;
        }
        PinnedSectionListAdapter pinned = (PinnedSectionListAdapter) adapter;
        int first = getFirstVisiblePosition();
        int section = Math.min(first, adapter.getCount() - 1);
        // Walks back from the first visible row to the nearest title. If no title lies above,
        // nothing is pinned.
        while (section >= 0 && !pinned.isItemViewTypePinned(adapter.getItemViewType(section))) {
            section--;
        }
        if (section < 0) {
            return;
        }
        pinnedView = adapter.getView(section, pinnedView, this);
        pinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedView.layout(0, 0, getWidth(), pinnedView.getMeasuredHeight());
        int top = 0;
        // Starts at child 1, because only a title below the top row can push the pinned one.
        for (int i = 1; i < getChildCount() && first + i < adapter.getCount(); i++) {
            if (pinned.isItemViewTypePinned(adapter.getItemViewType(first + i))) {
                // With a 60 px pinned row and the next title's top at 40, top is -20 and the
                // pinned row slides up 20 px. When that title is 60 px or further down, top stays
                // 0.
                top = Math.min(0, getChildAt(i).getTop() - pinnedView.getHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(0, top);
        pinnedView.draw(canvas);
        canvas.restore();
    }

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }
}
