/*
 * Plain holder with public fields; loadMoreListener may stay null, which ScrollListener treats as
 * nothing to load.
 */
package app.scroll;

import androidx.recyclerview.widget.RecyclerView;

import pagination.RefreshListener;

/**
 * A paged list and the listener that loads its next page; ScrollListener reads both.
 */
public class ScrollPaginator {
    public RecyclerView recyclerView;
    public RefreshListener loadMoreListener;
}
