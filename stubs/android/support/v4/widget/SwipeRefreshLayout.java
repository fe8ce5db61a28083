// Stand-in for support-v4's android.support.v4.widget.SwipeRefreshLayout: holds its child; pulling down while
// the child is at its top starts a refresh and calls the listener (no spinner is drawn).
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        // Only stores the flag, while the library also shows or hides its spinner; in both,
        // setting it true does not call the listener.
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** 只定转圈的位置, 这里不画转圈 */
    public void setProgressViewOffset(boolean scale, int start, int end) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
                && e.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && !(getChildCount() > 0 && getChildAt(0).canScrollVertically(-1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        if (e.getActionMasked() == MotionEvent.ACTION_UP && !refreshing
                && e.getY() - downY > 64 * getResources().getDisplayMetrics().density) {
            refreshing = true;
            if (listener != null) listener.onRefresh();
        }
        return true;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
