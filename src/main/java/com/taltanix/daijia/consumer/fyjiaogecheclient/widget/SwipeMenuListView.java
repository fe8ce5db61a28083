/*
 * ListView whose rows slide left to reveal buttons. setAdapter wraps the caller's adapter so that
 * each row view sits inside an ItemLayout holding the content plus the buttons built by the menu
 * creator. A horizontal drag that passes the touch slop and outweighs the vertical movement is
 * taken from the list, and it scrolls the touched row between closed and fully open. On release
 * the row snaps open if it is past half the menu width, and it is then remembered as openItem. A
 * new touch on another row closes the open one, and so does tapping a button before the click is
 * reported.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 列表项向左滑动露出菜单（由 SwipeMenuCreator 生成），点菜单按钮回调 OnMenuItemClickListener
 */
public class SwipeMenuListView extends ListView {
    /**
     * Minimum movement in pixels before a drag counts as a swipe.
     */
    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private float downX, downY;
    /**
     * The touched row's scroll at ACTION_DOWN, so dragging an already open row continues from its
     * open position.
     */
    private int startScrollX;
    private boolean swiping;
    /**
     * touchItem is the row under the current gesture, or null when the finger is not on a wrapped
     * row. openItem is the row left open by the last swipe.
     */
    private ItemLayout touchItem, openItem;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // getAdapter() therefore returns the wrapper; getWrappedAdapter reaches the original.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // pointToPosition gives -1 when the point is off every row, and getChildAt returns
            // null for a negative index, so touchItem becomes null.
            View v = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchItem = v instanceof ItemLayout ? (ItemLayout) v : null;
            // A touch on any other row closes the row left open.
            if (openItem != null && openItem != touchItem) {
                openItem.scrollTo(0, 0);
                openItem = null;
            }
            startScrollX = touchItem == null ? 0 : touchItem.getScrollX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && shouldSwipe(ev)) {
            swiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean shouldSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // A swipe needs a row with buttons and horizontal movement larger than both the slop and
        // the vertical movement. For example, dx 30 and dy 10 with a slop of 24 is a swipe.
        return touchItem != null && touchItem.menuWidth > 0 && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!swiping && shouldSwipe(ev)) {
                    swiping = true;
                    // When the swipe starts in this method, ListView has already seen the gesture.
                    // It gets a CANCEL copy so it drops its own scrolling and pressed state, and
                    // the copy is recycled afterwards.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Moving the finger left raises the scroll: a start of 0 and a finger 80 px to
                    // the left give 80, clamped to 0..menuWidth.
                    int x = startScrollX - (int) (ev.getX() - downX);
                    touchItem.scrollTo(Math.max(0, Math.min(x, touchItem.menuWidth)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // With menuWidth 200, a scrollX of 120 is past half and snaps to 200, while 90
                    // snaps back to 0.
                    boolean open = touchItem.getScrollX() > touchItem.menuWidth / 2;
                    touchItem.scrollTo(open ? touchItem.menuWidth : 0, 0);
                    openItem = open ? touchItem : null;
                    // Consumed so the list does not treat the release as a tap on the row.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 一行：内容占满宽度，菜单排在内容右边，横向滚动时露出
     */
    private class ItemLayout extends ViewGroup {
        View content;
        final SwipeMenu menu = new SwipeMenu();
        /**
         * Sum of the button widths, which is also the furthest this row can scroll.
         */
        int menuWidth;
        /**
         * List position, set on every bind and passed to the click listener.
         */
        int position;

        ItemLayout(Context context) {
            super(context);
            if (menuCreator != null) {
                // Each row gets its own menu from the creator. Without a creator the row has no
                // buttons and never swipes.
                menuCreator.create(menu);
            }
            for (int i = 0; i < menu.items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.items.get(i);
                ImageView button = new ImageView(context);
                button.setBackground(item.background);
                button.setImageResource(item.icon);
                button.setScaleType(ImageView.ScaleType.CENTER);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is closed and openItem cleared before the callback, so the
                        // listener sees the list with nothing open.
                        scrollTo(0, 0);
                        openItem = null;
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                // Buttons are added before the content. setContent inserts the content at index 0,
                // so measure and layout treat child 0 as content and the rest as buttons.
                addView(button, new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
                menuWidth += item.width;
            }
        }

        void setContent(View view) {
            // The same view returned again by the wrapped adapter stays in place; a different view
            // replaces the old content at index 0.
            if (content != view) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                addView(view, 0);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            LayoutParams lp = content.getLayoutParams();
            // The content gets the list's width spec and its own height. The buttons then take
            // exactly that height and their configured width.
            content.measure(widthMeasureSpec, getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
            int h = content.getMeasuredHeight();
            for (int i = 1; i < getChildCount(); i++) {
                View button = getChildAt(i);
                button.measure(MeasureSpec.makeMeasureSpec(button.getLayoutParams().width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            }
            // Only the content width counts, so the buttons lie outside the measured bounds.
            setMeasuredDimension(content.getMeasuredWidth(), h);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int w = r - l;
            content.layout(0, 0, w, b - t);
            for (int i = 1; i < getChildCount(); i++) {
                View button = getChildAt(i);
                // Buttons start at the right edge. For a 1080 px row and two 200 px buttons, they
                // span 1080 to 1280 and 1280 to 1480, and scrolling by up to 400 reveals them.
                button.layout(w, 0, w + button.getMeasuredWidth(), b - t);
                w += button.getMeasuredWidth();
            }
        }
    }

    /**
     * 把原 adapter 的每一行包进 ItemLayout
     */
    private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemLayout layout = convertView == null ? new ItemLayout(getContext()) : (ItemLayout) convertView;
            // The row's previous content is offered as convertView, so the wrapped adapter can
            // still recycle it.
            layout.setContent(adapter.getView(position, layout.content, parent));
            layout.position = position;
            // A recycled row that had been left open is shown closed.
            layout.scrollTo(0, 0);
            return layout;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            // Passing the view types through makes ListView recycle ItemLayouts per type, so the
            // reused content matches the row's type.
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the wrapped adapter, so its notifyDataSetChanged reaches
            // the list.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }
    }

    public interface OnMenuItemClickListener {
        /**
         * position is the list row; index is the button's order in that row's menu, starting at 0.
         */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
