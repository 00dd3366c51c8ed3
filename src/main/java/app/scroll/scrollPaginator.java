package app.scroll;

import androidx.recyclerview.widget.RecyclerView;

import pagination.RefreshListener;

/**
 * A paged list and the listener that loads its next page; scrollListener reads both.
 */
public class scrollPaginator {
    public RecyclerView recyclerView;
    public RefreshListener loadMoreListener;
}
