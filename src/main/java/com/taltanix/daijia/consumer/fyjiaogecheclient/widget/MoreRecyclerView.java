/*
 * RecyclerView that asks its listener for more data when scrolling stops near the end of the list.
 * The isLoading flag blocks repeat requests: loadMore and setNoMore set it, while setComplete and
 * reset clear it. MoreAdapter appends one footer item, which loadMore shows and setComplete hides.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class MoreRecyclerView extends RecyclerView {
    private static final int PRE_NUMBER = 1;//预留部分item,提前去加载
    /**
     * While true, idle scroll events do not trigger loadMore.
     */
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;
    public MoreRecyclerView(Context context) {
        super(context);
    }
    public MoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public MoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Takes the last laid-out child as the last visible item and requests more once it is within
     * PRE_NUMBER of the final data item.
     */
    private void loadMore() {
        LayoutManager manager = getLayoutManager();
        int visibleChildCount = manager.getChildCount();
        // A single visible child skips the check.
        if (visibleChildCount > 1) {
            View lastVisibleView = getChildAt(getChildCount()-1);
            int lastVisiblePosition = getChildLayoutPosition(lastVisibleView);
            Log.e("TAG","visibleChildCount = "+visibleChildCount+", lastVisiblePosition = "
                    +lastVisiblePosition+", count = "+manager.getItemCount());
            // The item count includes the footer. For example, 20 data items plus the footer give
            // 21, so loading starts once the last visible position reaches 21-1-1=19, the last
            // data item.
            if (lastVisiblePosition >= manager.getItemCount() - 1 - PRE_NUMBER
                    && onLoadMoreListener != null) {
                isLoading = true;
                Adapter adapter = getAdapter();
                if (adapter instanceof MoreAdapter)
                    ((MoreAdapter) adapter).loading();
                onLoadMoreListener.onLoadMore();
            }
        }
    }
    /**
     * Only the first non-null listener is kept and its scroll hook installed; later calls are
     * ignored.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        if (this.onLoadMoreListener == null && onLoadMoreListener != null) {
            this.onLoadMoreListener = onLoadMoreListener;
            addOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    switch (newState) {
                        case SCROLL_STATE_IDLE:
                            if (!isLoading)
                                loadMore();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Clears the loading flag and hides the footer, so the next idle scroll can load again.
     */
    public void setComplete() {
        if (onLoadMoreListener != null) {
            isLoading = false;
            Adapter adapter = getAdapter();
            if (adapter instanceof MoreAdapter)
                ((MoreAdapter) adapter).hideLoading();
        }
    }

    /**
     * Leaves the flag set so further idle scrolls do not load; only reset or setComplete reopens
     * loading.
     */
    public void setNoMore() {
        if (onLoadMoreListener != null) {
            isLoading = true;
        }
    }

    public void reset() {
        isLoading = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * 需要继承使用
     */
    public static abstract class MoreAdapter extends RecyclerView.Adapter {
        /**
         * Captured when the footer holder is created; null until then, so loading and hideLoading
         * do nothing before the footer has been built.
         */
        private View footView;
        /**
         * Footer view type; subclass view types must not use this value.
         */
        private static final int FOOT_ITEM = 0x1111;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //创建脚view
            return viewType == FOOT_ITEM ? new FootViewHolder(getFootView(parent)) : onCreateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!(holder instanceof FootViewHolder)) {//脚view不绑定数据
                onBindHolder(holder, position);
            }
        }

        /**
         * One extra position for the footer.
         */
        @Override
        public int getItemCount() {
            return getCount() + 1;
        }

        /**
         * The last position is always the footer; every other position takes the subclass's type.
         */
        @Override
        public int getItemViewType(int position) {
            return getItemCount() == position + 1 ? FOOT_ITEM : getViewType(position);
        }

        /**
         * @return 底部View
         */
        protected abstract View getFootView(ViewGroup parent);

        protected abstract int getCount();

        protected abstract ViewHolder onCreateHolder(ViewGroup parent, int viewType);

        protected abstract void onBindHolder(ViewHolder holder, int position);


        protected int getViewType(int position) {
            return 0;
        }

        void loading() {
            if (footView != null)
                footView.setVisibility(VISIBLE);
        }

        /**
         * INVISIBLE keeps the footer's space in the layout while hiding its content.
         */
        void hideLoading() {
            if (footView != null)
                footView.setVisibility(INVISIBLE);
        }

        /**
         * Records its view as footView so the adapter can toggle its visibility.
         */
        private class FootViewHolder extends ViewHolder {
            FootViewHolder(View itemView) {
                super(itemView);
                footView = itemView;
            }
        }
    }
}
