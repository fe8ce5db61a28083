// Stand-in for recyclerview-v7's android.support.v7.widget.RecyclerView: makes and binds one ViewHolder per
// adapter item (again on notifyDataSetChanged), lays them out in a line or grid as its LayoutManager says,
// scrolls by dragging and tells its scroll listeners. Item animations and decorations are not drawn.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private Adapter adapter;
    private LayoutManager layout;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private int scrollState = SCROLL_STATE_IDLE;
    private int contentLength; // 沿滚动方向的内容长度
    private float lastPos;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.owner = null;
        this.adapter = adapter;
        if (adapter != null) adapter.owner = this;
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        layout.owner = this;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    /**
     * Ignored, so items change without animation, unlike the library.
     */
    public void setItemAnimator(ItemAnimator animator) {
    }

    /**
     * Ignored, so decorations add no offsets or drawing here.
     */
    public void addItemDecoration(ItemDecoration decoration) {
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public int getChildLayoutPosition(View child) {
        int i = indexOfChild(child);
        return i < 0 ? NO_POSITION : holders.get(i).position;
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        for (ViewHolder h : holders) h.position = NO_POSITION;
        holders.clear();
        removeAllViews();
        if (adapter == null) return;
        // A holder is made and bound for every item, so children match adapter items one to one;
        // the library makes views only for what is on screen and recycles them.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder h = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            h.position = i;
            holders.add(h);
            addView(h.itemView);
            adapter.onBindViewHolder(h, i);
        }
    }

    private boolean horizontal() {
        return layout != null && layout.horizontal();
    }

    private int spans() {
        return layout == null ? 1 : layout.spans();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean h = horizontal();
        int spans = spans();
        int crossSpec = h ? heightSpec : widthSpec;
        int crossPad = h ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int cell = MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(crossSpec) - crossPad) / spans,
                MeasureSpec.getMode(crossSpec));
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int length = 0, cross = 0, rowLength = 0, rowCross = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            ViewGroup.LayoutParams lp = c.getLayoutParams();
            c.measure(getChildMeasureSpec(h ? free : cell, 0, lp.width), getChildMeasureSpec(h ? cell : free, 0, lp.height));
            rowLength = Math.max(rowLength, h ? c.getMeasuredWidth() : c.getMeasuredHeight());
            rowCross += h ? c.getMeasuredHeight() : c.getMeasuredWidth();
            if (i % spans == spans - 1 || i == getChildCount() - 1) {
                length += rowLength;
                cross = Math.max(cross, rowCross);
                rowLength = rowCross = 0;
            }
        }
        contentLength = length + (h ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(h ? contentLength : cross + crossPad, widthSpec),
                resolveSize(h ? cross + crossPad : contentLength, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean h = horizontal();
        int spans = spans();
        int cell = (h ? b - t - getPaddingTop() - getPaddingBottom() : r - l - getPaddingLeft() - getPaddingRight()) / spans;
        int at = h ? getPaddingLeft() : getPaddingTop();
        int rowLength = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            int across = (h ? getPaddingTop() : getPaddingLeft()) + (i % spans) * cell;
            int x = h ? at : across, y = h ? across : at;
            c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
            rowLength = Math.max(rowLength, h ? c.getMeasuredWidth() : c.getMeasuredHeight());
            if (i % spans == spans - 1) {
                at += rowLength;
                rowLength = 0;
            }
        }
        scrollClamped(0);
    }

    private void scrollClamped(int delta) {
        boolean h = horizontal();
        int max = Math.max(0, contentLength - (h ? getWidth() : getHeight()));
        int to = Math.max(0, Math.min((h ? getScrollX() : getScrollY()) + delta, max));
        scrollTo(h ? to : 0, h ? 0 : to);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return drag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        drag(e);
        return true;
    }

    private boolean drag(MotionEvent e) {
        float pos = horizontal() ? e.getX() : e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastPos = pos;
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollState == SCROLL_STATE_IDLE
                        && Math.abs(pos - lastPos) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) break;
                setScrollState(SCROLL_STATE_DRAGGING);
                scrollClamped((int) (lastPos - pos));
                lastPos = pos;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting goes straight to idle, with no fling and no SCROLL_STATE_SETTLING,
                // unlike the library.
                setScrollState(SCROLL_STATE_IDLE);
                break;
        }
        return scrollState == SCROLL_STATE_DRAGGING;
    }

    private void setScrollState(int state) {
        if (state == scrollState) return;
        scrollState = state;
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) l.onScrollStateChanged(this, state);
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        RecyclerView owner;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (owner != null) owner.rebuild();
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public static abstract class LayoutManager {
        RecyclerView owner;

        boolean horizontal() {
            return false;
        }

        int spans() {
            return 1;
        }

        public int getChildCount() {
            return owner == null ? 0 : owner.getChildCount();
        }

        public int getItemCount() {
            return owner == null || owner.adapter == null ? 0 : owner.adapter.getItemCount();
        }
    }

    /**
     * Unlike the library's class, there is no onScrolled callback, so listeners learn only of
     * scroll state changes.
     */
    public static abstract class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }

    public static abstract class ItemAnimator {
    }

    public static abstract class ItemDecoration {
    }
}
