/*
 * Connects a load-more trigger to DashboardActivity's search: each onLoadMore moves the owner
 * activity's page forward and starts a load, with nothing undone here if that load fails.
 */
package com.melrefen.app.Acitivties;

import pagination.RefreshListener;

public class SearchLoadMoreListener implements RefreshListener {
    public final DashboardActivity.SearchOwner owner;

    public SearchLoadMoreListener(DashboardActivity.SearchOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        // Advances searchPage before loading, so loadSearchResults sees the next page, e.g. 1
        // becomes 2.
        owner.activity.searchPage = owner.activity.searchPage + 1;
        owner.activity.loadSearchResults();
    }
}
