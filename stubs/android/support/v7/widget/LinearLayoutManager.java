// Stand-in for recyclerview-v7's android.support.v7.widget.LinearLayoutManager: tells RecyclerView to lay its items in one line.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        // Any value is kept here; the library throws IllegalArgumentException unless it is
        // HORIZONTAL or VERTICAL.
        this.orientation = orientation;
        if (owner != null) owner.requestLayout();
    }

    @Override
    boolean horizontal() {
        return orientation == HORIZONTAL;
    }
}
