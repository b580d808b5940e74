/*
 * Base for snapping a RecyclerView to views. attachToRecyclerView registers the helper as the
 * fling listener and its SnapScrollListener as a scroll listener. When a scroll that moved the
 * list goes idle, snapToTargetView smooth-scrolls the child nearest the centre into its grid slot.
 * A fast fling instead starts a SnapScroller aimed at the next or previous page. The concrete
 * helper has to be a GridSnapHelper, since both paths cast this to that class.
 */
package app.ui.snap;

import android.graphics.PointF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SnapToViewHelper extends RecyclerView.OnFlingListener {

    /**
     * Null while detached. onFling reads it without a null check; this helper is registered as the
     * fling listener only while this field is set.
     */
    @Nullable
    public RecyclerView recyclerView;
    /**
     * Created once per helper, so the same instance can be removed again on detach.
     */
    public final RecyclerView.OnScrollListener scrollListener = new SnapScrollListener(this);

    /**
     * Calculates the distance to move the target view in order for it to snap.
     *
     * @param layoutManager RecyclerView's layout manager
     * @param targetView Target view
     * @return a pair of x,y distance
     */
    @Nullable
    public abstract int[] calculateDistanceToFinalSnap(
            @NonNull RecyclerView.LayoutManager layoutManager,
            @NonNull View targetView
    );

    /**
     * Attaches to a RecyclerView (or detaches with null): listens to its scrolling and flings and
     * snaps to the nearest view at once.
     */
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        // Attaching to the same list again returns early, so the scroll listener is not added
        // twice.
        if (this.recyclerView == recyclerView) return;
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
            this.recyclerView.setOnFlingListener(null);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
            recyclerView.setOnFlingListener(this);
            // Snaps immediately so an already-scrolled list lines up on attach; this returns early
            // if no layout manager is set.
            snapToTargetView();
        }
    }

    /**
     * Scroll to the view that nearest to the center
     */
    public void snapToTargetView() {
        if (recyclerView == null) return;

        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return;

        final GridSnapHelper gridHelper = (GridSnapHelper) this;
        @Nullable final View targetView;
        // Vertical scrolling is checked first when both axes scroll; a manager that scrolls
        // neither axis gives no target.
        if (layoutManager.canScrollVertically()) {
            final OrientationHelper2 helper = gridHelper.getVerticalHelper(layoutManager);
            targetView = gridHelper.findCenterView(layoutManager, helper);
        } else if (layoutManager.canScrollHorizontally()) {
            final OrientationHelper2 helper = gridHelper.getHorizontalHelper(layoutManager);
            targetView = gridHelper.findCenterView(layoutManager, helper);
        } else {
            targetView = null;
        }
        if (targetView == null) return;

        final int[] snapDistances = calculateDistanceToFinalSnap(layoutManager, targetView);
        // When this scroll settles, the scroll listener calls back here; the loop ends once both
        // distances are 0.
        if (snapDistances[0] != 0 || snapDistances[1] != 0) {
            recyclerView.smoothScrollBy(snapDistances[0], snapDistances[1]);
        }
    }

    /**
     * Returns true only when a fling faster than the minimum velocity on either axis was turned
     * into a page snap; returning false lets RecyclerView run its normal fling.
     */
    @Override
    public boolean onFling(final int velocityX, final int velocityY) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        final RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return false;
        }
        final int minFlingVelocity = recyclerView.getMinFlingVelocity();
        return (Math.abs(velocityY) > minFlingVelocity || Math.abs(velocityX) > minFlingVelocity)
                && snapFromFling(layoutManager, velocityX, velocityY);
    }

    private boolean snapFromFling(
            @NonNull final RecyclerView.LayoutManager layoutManager, final int velocityX,
            final int velocityY
    ) {
        // Page snapping needs the manager's scroll vectors, both for SnapScroller and for
        // detecting a reversed layout.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return false;
        }

        final GridSnapHelper gridHelper = (GridSnapHelper) this;
        final RecyclerView.SmoothScroller smoothScroller =
                new SnapScroller(gridHelper, gridHelper.recyclerView.getContext());
        if (smoothScroller == null) {
            return false;
        }

        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return false;
        }

        // The child at the start edge defines the current page.
        final View currentView;
        if (layoutManager.canScrollVertically()) {
            currentView = gridHelper.findStartView(
                    layoutManager,
                    gridHelper.getVerticalHelper(layoutManager)
            );
        } else if (layoutManager.canScrollHorizontally()) {
            currentView = gridHelper.findStartView(
                    layoutManager,
                    gridHelper.getHorizontalHelper(layoutManager)
            );
        } else {
            currentView = null;
        }
        if (currentView == null) {
            return false;
        } else {
            final int currentPosition = layoutManager.getPosition(currentView);
            if (currentPosition == RecyclerView.NO_POSITION) {
                return false;
            } else {
                final boolean forwardDirection;
                // Horizontal is checked first here, unlike the child search above. A positive
                // velocity counts as forward.
                if (layoutManager.canScrollHorizontally()) {
                    forwardDirection = velocityX > 0;
                } else {
                    forwardDirection = velocityY > 0;
                }

                final boolean reverseLayout;
                if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
                    final RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider =
                            (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
                    final PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(
                            itemCount - 1
                    );
                    // A negative component in the vector toward the last item means items run
                    // against the axis, which is treated as a reversed layout.
                    if (vectorForEnd != null) {
                        reverseLayout = vectorForEnd.x < 0.0F || vectorForEnd.y < 0.0F;
                    } else {
                        reverseLayout = false;
                    }
                } else {
                    reverseLayout = false;
                }

                // Example with page size 6 and start child position 14: page 2, page start 12. A
                // normal layout targets 18 going forward and 17 (the current page's last item)
                // going back. A reversed layout targets 6 or 12.
                final int pageStartIndex = gridHelper.getPageIndex(currentPosition)
                        * gridHelper.getPageSize();
                int requestedSnapPosition;
                if (reverseLayout) {
                    if (forwardDirection) {
                        requestedSnapPosition = pageStartIndex - gridHelper.getPageSize();
                    } else {
                        requestedSnapPosition = pageStartIndex;
                    }
                } else {
                    if (forwardDirection) {
                        requestedSnapPosition = pageStartIndex + gridHelper.getPageSize();
                    } else {
                        requestedSnapPosition = pageStartIndex + gridHelper.getPageSize() - 1;
                    }
                }
                // -1 arises when the page size is 1 and a reversed layout is flung forward from
                // position 0.
                if (requestedSnapPosition == -1) {
                    return false;
                } else {
                    // From here, SnapScroller moves toward the position and applies the grid snap
                    // distance once the view is laid out.
                    smoothScroller.setTargetPosition(requestedSnapPosition);
                    layoutManager.startSmoothScroll(smoothScroller);
                    return true;
                }
            }
        }
    }
}
