/*
 * Snap rules for a RecyclerView laid out in pages of rowCount × columnCount items. It finds the
 * child nearest the centre or the start edge. It then computes how far a target view must move so
 * that its slot within the page lines up with the viewport. Measurements go through a
 * HorizontalHelper or VerticalHelper, cached per layout manager. SnapToViewHelper calls these
 * methods for idle snapping and fling paging, and SnapScroller calls calculateDistanceToFinalSnap
 * when a smooth scroll reaches its target.
 */
package app.ui.snap;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class GridSnapHelper extends SnapToViewHelper {
    /**
     * Grid dimensions, both defaulting to 1. Each must stay nonzero, because getPageIndex divides
     * by their product and distanceToView divides by each.
     */
    public int rowCount = 1;
    public int columnCount = 1;
    @Nullable
    public OrientationHelper2 verticalHelper;
    @Nullable
    public OrientationHelper2 horizontalHelper;

    /**
     * Horizontally, a slot is width / columnCount wide and its index is (position within page) /
     * rowCount. For example, width 1000, 2 columns, 3 rows and position 10 give page start 6, 4 /
     * 3 = 1, offset 500, so a view starting at 620 must move 120. Vertically, the roles of rows
     * and columns swap. Uses recyclerView, so it must be attached.
     */
    public final int distanceToView(
            @NonNull final RecyclerView.LayoutManager layoutManager,
            @NonNull final View targetView,
            final OrientationHelper2 helper
    ) {
        int offset;
        if (layoutManager.canScrollHorizontally()) {
            offset = recyclerView.getWidth() / columnCount;
            final int pos = layoutManager.getPosition(targetView);
            offset = (pos - getPageSize() * getPageIndex(pos)) / rowCount * offset;
        } else {
            offset = recyclerView.getHeight() / rowCount;
            final int pos = layoutManager.getPosition(targetView);
            offset = (pos - getPageSize() * getPageIndex(pos)) / columnCount * offset;
        }
        // Difference between the view's distance from the start of the viewport and the offset
        // of its position within the page.
        return helper.getDecoratedStart(targetView) - offset;
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(
            @NonNull final RecyclerView.LayoutManager layoutManager,
            @NonNull final View targetView
    ) {
        // An axis the layout manager cannot scroll gets 0, so snapping never asks for movement
        // along it.
        final int[] out = new int[2];

        // Calculates the distance to the final snap position horizontally.
        if (layoutManager.canScrollHorizontally()) {
            final OrientationHelper2 horizontalHelper = getHorizontalHelper(layoutManager);
            out[0] = distanceToView(layoutManager, targetView, horizontalHelper);
        } else {
            out[0] = 0;
        }

        // Calculates the distance to the final snap position vertically.
        if (layoutManager.canScrollVertically()) {
            final OrientationHelper2 verticalHelper = getVerticalHelper(layoutManager);
            out[1] = distanceToView(layoutManager, targetView, verticalHelper);
        } else {
            out[1] = 0;
        }

        return out;
    }

    @NonNull
    public final OrientationHelper2 getHorizontalHelper(
            @NonNull final RecyclerView.LayoutManager layoutManager
    ) {
        // Recreated whenever the layout manager changes, so the cached helper never measures with
        // a stale manager.
        if (horizontalHelper == null
                || horizontalHelper.layoutManager != layoutManager) {
            horizontalHelper = new HorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    @NonNull
    public final OrientationHelper2 getVerticalHelper(
            @NonNull final RecyclerView.LayoutManager layoutManager
    ) {
        if (verticalHelper == null
                || verticalHelper.layoutManager != layoutManager) {
            verticalHelper = new VerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    /**
     * Returns the child whose decorated centre is closest to the centre of the child area, or null
     * when no children are attached. The child area is inside the padding when the manager clips
     * to padding, and the whole size otherwise. On a tie, the earlier child wins.
     */
    @Nullable
    public final View findCenterView(
            RecyclerView.LayoutManager layoutManager,
            OrientationHelper2 helper
    ) {
        final int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        } else {
            View closestChild = null;
            final int center;
            if (layoutManager.getClipToPadding()) {
                final int start = helper.getStartPadding();
                center = start + helper.getSpaceForChildren() / 2;
            } else {
                center = helper.getTotalSpace() / 2;
            }

            int absClosest = Integer.MAX_VALUE;

            for (int i = 0; i < childCount; ++i) {
                final View child = layoutManager.getChildAt(i);
                final int childCenter = helper.getDecoratedStart(child) +
                        helper.getDecoratedMeasurement(child) / 2;
                final int absDistance = Math.abs(childCenter - center);
                if (absDistance < absClosest) {
                    absClosest = absDistance;
                    closestChild = child;
                }
            }

            return closestChild;
        }
    }

    /**
     * Returns the child with the smallest decorated start along the helper's axis, or null when
     * none are attached; on a tie, the first child in child order wins.
     */
    @Nullable
    public final View findStartView(
            final RecyclerView.LayoutManager layoutManager,
            final OrientationHelper2 helper
    ) {
        final int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        } else {
            View startChild = null;
            int absClosest = Integer.MAX_VALUE;

            for (int i = 0; i < childCount; ++i) {
                final View child = layoutManager.getChildAt(i);
                final int childStart = helper.getDecoratedStart(child);
                if (childStart < absClosest) {
                    absClosest = childStart;
                    startChild = child;
                }
            }

            return startChild;
        }
    }

    /**
     * Uses integer division; with a page size of 6, positions 0 to 5 are page 0 and 6 to 11 are
     * page 1.
     */
    public final int getPageIndex(final int pos) {
        return pos / getPageSize();
    }

    public final int getPageSize() {
        return rowCount * columnCount;
    }
}
