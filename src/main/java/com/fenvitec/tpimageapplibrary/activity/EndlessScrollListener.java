/*
 * Scroll callback that drives paging for a RecyclerView laid out by a LinearLayoutManager; the
 * cast fails for any other manager. The loading flag and previousTotal together gate
 * RoflService.update(), so that only one request goes out per growth of the list.
 */
package com.fenvitec.tpimageapplibrary.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fenvitec.tpimageapplibrary.service.RoflService;

/**
 * Asks RoflService for the next page once the last visible item comes within visibleThreshold of
 * the list's end, and not again until that page has grown the list.
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private final int visibleThreshold;
    private int previousTotal = 0;
    private boolean loading = true;

    public EndlessScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int totalItemCount = layoutManager.getItemCount();
        // Only a rise above previousTotal clears loading, e.g. 8 items after a start of 0; if a
        // page adds nothing, no further request is made.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // With a threshold of 2 and 8 items, reaching position 6 triggers a request: 6 + 2 >= 8.
        if (!loading && layoutManager.findLastVisibleItemPosition() + visibleThreshold >= totalItemCount) {
            loading = true;
            RoflService.getInstance().update();
        }
    }

    /**
     * Starts over for a list that is being reloaded from its first page.
     */
    public void reset() {
        previousTotal = 0;
        loading = true;
    }
}
