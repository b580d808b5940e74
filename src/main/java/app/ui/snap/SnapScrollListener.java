package app.ui.snap;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps once scrolling stops, but only if the list actually moved.
 */
public class SnapScrollListener extends RecyclerView.OnScrollListener {
    public final SnapToViewHelper snapHelper;
    public boolean scrolled = false;

    public SnapScrollListener(final SnapToViewHelper snapHelper) {
        this.snapHelper = snapHelper;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        // Zero-delta callbacks, such as on layout, do not count as scrolling.
        if (dx != 0 || dy != 0) {
            scrolled = true;
        }
    }

    /**
     * Callback invoked when RecyclerView's scroll state changes.
     *
     * @param recyclerView The RecyclerView whose scroll state has changed.
     * @param newState     The updated scroll state. One of {@link RecyclerView#SCROLL_STATE_IDLE},
     *                     {@link RecyclerView#SCROLL_STATE_DRAGGING} or {@link RecyclerView#SCROLL_STATE_SETTLING}.
     */
    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
            // Cleared before snapping; the snap's own scroll sets it again and one more idle check
            // follows.
            scrolled = false;
            snapHelper.snapToTargetView();
        }
    }
}
