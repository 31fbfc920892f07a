/*
 * ListView that asks its listener for another page when the last row scrolls into view. The
 * hasMore and loading flags gate the request: hasMore starts false, so nothing loads until
 * stopLoadMore(true, ...), and loading stays true from each request until the next stopLoadMore.
 */
package com.garrilix.yundong.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/** 滑到底部且还有下一页时通知加载更多 */
public class ScollListView extends ListView implements AbsListView.OnScrollListener {
    public interface OnLoadingListener {
        void onLoading();
    }

    private OnLoadingListener loadingListener;
    private boolean hasMore;
    private boolean loading;
    private TextView footer;

    public ScollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        // Non-selectable footer that shows stopLoadMore's text; it counts in totalItemCount, so 20
        // rows give 21.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadingListener listener) {
        loadingListener = listener;
    }

    /** 一页加载完：hasMore 为 false 时不再加载；text 为底部提示 */
    public void stopLoadMore(boolean hasMore, String text) {
        this.hasMore = hasMore;
        loading = false;
        footer.setText(text);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: 21 items with 15 first and 6 visible gives 15 + 6 = 21, which reaches the end.
        // loading is set before the callback, so further scroll events cannot fire a second
        // request.
        if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && loadingListener != null) {
            loading = true;
            loadingListener.onLoading();
        }
    }
}
