// Stand-in for recyclerview-v7's android.support.v7.widget.DefaultItemAnimator (this RecyclerView does not animate items).
package android.support.v7.widget;

/**
 * Empty: the library's version animates item changes.
 */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
