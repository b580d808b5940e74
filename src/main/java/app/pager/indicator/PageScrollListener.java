/*
 * Turns RecyclerView scroll events into page callbacks on a PagerView. Every scroll-state change
 * is forwarded as it happens. When scrolling settles to idle, the first visible item is converted
 * to a page index and reported as the selected page. Per-pixel scroll movement is ignored.
 */
package app.pager.indicator;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PageScrollListener extends RecyclerView.OnScrollListener {
    public final PagerView pager;

    public PageScrollListener(PagerView pagerView) {
        this.pager = pagerView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        this.pager.onPageScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // Stays 0 when the layout manager is neither kind or is null, so page 0 is reported.
            int position = 0;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                // A page holds spanCount * rowCount items
                int firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                // With 4 spans and 3 rows a page holds 12 items, so first visible item 25 gives
                // page 25 / 12 = 2. An empty list yields -1, which integer division also turns
                // into page 0.
                position = firstVisibleItemPosition / (((GridLayoutManager) layoutManager).getSpanCount() * PagerView.getRowCount(PageScrollListener.this.pager));
            } else if (layoutManager instanceof LinearLayoutManager) {
                // A linear layout counts each item as one page, so the item position is the page
                // index.
                position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
            PageScrollListener.this.pager.onPageSelected(position);
        }
    }
}
