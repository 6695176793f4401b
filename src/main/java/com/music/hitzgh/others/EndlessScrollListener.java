/*
 * Watches a linear RecyclerView's scrolling and asks the subclass for more items once the last
 * item is visible, at most once per list length. requestedAt remembers the length at the last
 * request, and page counts the requests.
 */
package com.music.hitzgh.others;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore when the last item comes into view and the list has grown since the last call.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;
    private int page = 1;
    private int requestedAt = 0;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int total = layoutManager.getItemCount();
        // A list shorter than at the last call has been replaced, as by a refresh: count anew.
        if (total < requestedAt) {
            requestedAt = 0;
            page = 1;
        }
        // Example: with 10 items and item 9 visible, this calls onLoadMore(2, 10). It stays quiet
        // at 10 items until the list reaches 20 and item 19 shows, then calls onLoadMore(3, 20).
        // An empty list never calls, since 0 is not greater than 0.
        if (total > requestedAt && layoutManager.findLastVisibleItemPosition() >= total - 1) {
            requestedAt = total;
            onLoadMore(++page, total, view);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
