/*
 * A single callback that the paged list's owner implements to fetch and append another page.
 */
package pagination;

/**
 * Asked for the next page when a paged list is scrolled to its end.
 */
public interface RefreshListener {
    void onLoadMore();
}
