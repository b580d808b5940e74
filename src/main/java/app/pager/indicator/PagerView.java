package app.pager.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinotec.waterpal.main.view.recyclerviewindicator.OnPageChangeListener;
import com.prinotec.waterpal.main.view.recyclerviewindicator.PageIndicator;

/**
 * Base of the page indicators bound to a paged RecyclerView: a page of a GridLayoutManager holds
 * spanCount * pageColumn items, of any other layout one item. The current page follows the list
 * when its scrolling settles (PageScrollListener).
 */
public abstract class PagerView extends View implements PageIndicator {
    /**
     * Null until setRecyclerView. Every count below treats a missing list as empty.
     */
    public RecyclerView recyclerView;
    public int currentItem;
    public int pageColumn = 1;
    public OnPageChangeListener listener;

    public PagerView(Context context) {
        super(context);
    }

    public PagerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PagerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /** Items of one page per span (the columns of a page). */
    public static int getRowCount(PagerView pagerView) {
        return pagerView.pageColumn;
    }

    /**
     * With a grid of 4 spans and pageColumn 2, a page is 8 items. With no list or no grid, it is 1
     * item.
     */
    public int getPageSize() {
        RecyclerView.LayoutManager layoutManager = recyclerView == null ? null : recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount() * pageColumn;
        }
        return 1;
    }

    /**
     * Rounds up, so a partly filled page counts. For example, 10 items at 8 per page gives 2
     * pages. No list or no adapter gives 0. pageColumn must be at least 1 for a grid, or pageSize
     * is 0.
     */
    public int getPageCount() {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return 0;
        }
        int pageSize = getPageSize();
        return (recyclerView.getAdapter().getItemCount() + pageSize - 1) / pageSize;
    }

    @Override
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Each call registers one more scroll listener, and earlier ones stay on their lists.
        recyclerView.addOnScrollListener(new PageScrollListener(this));
        invalidate();
    }

    @Override
    public void setRecyclerView(RecyclerView recyclerView, int column) {
        setPageColumn(column);
        setRecyclerView(recyclerView);
    }

    @Override
    public void setPageColumn(int column) {
        this.pageColumn = column;
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        this.currentItem = item;
        if (recyclerView != null) {
            // Jumps to the first item of the page. For example, page 2 at 8 per page scrolls to
            // position 16.
            recyclerView.scrollToPosition(item * getPageSize());
        }
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Called from PageScrollListener once scrolling settles. It updates the indicator without
        // scrolling the list, unlike setCurrentItem.
        this.currentItem = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
