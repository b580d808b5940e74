// Stand-in for the snap-recycler-view library (com.nc.snaprecycleview), which is not served on Maven
// Central: tracks which page (of `pageColumn` items, counted from 1) a RecyclerView shows once it comes to
// rest, tells the listener when the page changes, and can scroll to a given page.
package com.nc.snaprecycleview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PageIndicatorHelper {
    private int pageColumn = 1;
    private int currentPage = 1;
    private RecyclerView recyclerView;
    private GravityPageChangeListener listener;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int state) {
            if (listener != null) listener.onPageScrollStateChanged(state);
            if (state != RecyclerView.SCROLL_STATE_IDLE || !(rv.getLayoutManager() instanceof LinearLayoutManager)) return;
            LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
            int first = lm.findFirstCompletelyVisibleItemPosition();
            if (first == RecyclerView.NO_POSITION) first = lm.findFirstVisibleItemPosition();
            if (first == RecyclerView.NO_POSITION) return;
            select(first / pageColumn + 1);
        }
    };

    public void setPageColumn(int column) { pageColumn = Math.max(1, column); }

    public void setOnPageChangeListener(GravityPageChangeListener listener) { this.listener = listener; }

    public int getCurrentPage() { return currentPage; }

    public int getPageCount() {
        RecyclerView.Adapter<?> a = recyclerView == null ? null : recyclerView.getAdapter();
        return a == null ? 0 : (a.getItemCount() + pageColumn - 1) / pageColumn;
    }

    public void setRecyclerView(RecyclerView rv) {
        if (recyclerView != null) recyclerView.removeOnScrollListener(scrollListener);
        recyclerView = rv;
        rv.addOnScrollListener(scrollListener);
    }

    /** Attaches to rv and shows the given page (from 1) at once. */
    public void setRecyclerView(RecyclerView rv, int page) {
        setRecyclerView(rv);
        currentPage = Math.max(1, page);
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (lm instanceof LinearLayoutManager) ((LinearLayoutManager) lm).scrollToPositionWithOffset((currentPage - 1) * pageColumn, 0);
    }

    private void select(int page) {
        if (page == currentPage) return;
        int previous = currentPage;
        currentPage = page;
        if (listener != null) listener.onPageSelected(getPageCount(), page, previous);
    }
}
