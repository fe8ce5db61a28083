// Stand-in for recyclerview-v7's android.support.v7.widget.GridLayoutManager: tells RecyclerView to lay its items spanCount to a row.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // No check here; the library throws IllegalArgumentException when spanCount is below 1.
        this.spanCount = spanCount;
    }

    @Override
    int spans() {
        return spanCount;
    }
}
