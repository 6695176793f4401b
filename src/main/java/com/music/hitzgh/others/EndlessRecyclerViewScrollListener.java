/*
 * On each scroll it counts the content rows, resets when the list shrank, and calls onLoadMore
 * with the next page once the last visible row is within VISIBLE_THRESHOLD of the end. The loading
 * flag then blocks further calls until the row count grows, so a load that adds no rows stops
 * further requests.
 */
package com.music.hitzgh.others;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled near its end, once per growth of the list.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 5;
    private final LinearLayoutManager layoutManager;
    private int currentPage = 1;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        // A trailing footer row is not counted as content.
        if (totalItemCount > 0 && view.getAdapter() != null
                && view.getAdapter().getItemViewType(totalItemCount - 1) == getFooterViewType(-1)) {
            totalItemCount--;
        }
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 1;
            previousTotalItemCount = totalItemCount;
            // After a shrink, an empty list waits for its first rows, while a non-empty one may
            // ask for more at once.
            loading = totalItemCount == 0;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // For example, with 20 rows, last visible position 15 gives 15 + 5 = 20, not above 20, so
        // nothing happens; position 16 gives 21, and page 2 is requested.
        if (!loading && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }

    /**
     * Subclasses return their footer's view type; the default echoes -1, so only an item of type
     * -1 counts as a footer.
     */
    public int getFooterViewType(int defaultNoFooterViewType) {
        return defaultNoFooterViewType;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
