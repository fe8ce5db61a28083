// Stand-in for support design's android.support.design.widget.BottomSheetBehavior: the state of a bottom sheet, one per sheet view.
package android.support.design.widget;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class BottomSheetBehavior<V extends View> {
    public static final int STATE_COLLAPSED = 4;
    private static final Map<View, BottomSheetBehavior<?>> BEHAVIORS = new WeakHashMap<>();
    private int state = STATE_COLLAPSED;
    private boolean hideable;

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        // Any view gets one; the library throws unless its CoordinatorLayout params hold one.
        return (BottomSheetBehavior<V>) BEHAVIORS.computeIfAbsent(view, v -> new BottomSheetBehavior<V>());
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    public void setState(int state) {
        this.state = state;
    }
}
