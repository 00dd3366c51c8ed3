/*
 * Watches a RecyclerView's scroll events to spot the end of a paged list; it reads the load-more
 * listener from the shared ScrollPaginator on every event, so that listener can be set or swapped
 * after attaching.
 */
package app.scroll;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks the paginator's listener for the next page once the last row scrolls into view. It asks
 * once per list length, so a page that adds nothing is not requested again and again, until the
 * user scrolls back up: reaching the end again then asks again, e.g. after a failed page.
 */
public class ScrollListener extends RecyclerView.OnScrollListener {
    public final ScrollPaginator paginator;
    public final RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means no request yet; no item count is negative, so it never matches.
     */
    private int requestedAt = -1;

    public ScrollListener(ScrollPaginator paginator, RecyclerView.LayoutManager layoutManager) {
        this.paginator = paginator;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy < 0)
            requestedAt = -1;
        if (dy <= 0 || layoutManager == null || paginator.loadMoreListener == null) {
            return;
        }
        int count = layoutManager.getItemCount();
        View last = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
        // For example 20 items with row 19 visible asks once and stores 20; further down-scrolls
        // ask again only after a page lifts the count, say to 40.
        if (last != null && layoutManager.getPosition(last) >= count - 1 && count != requestedAt) {
            requestedAt = count;
            paginator.loadMoreListener.onLoadMore();
        }
    }
}
