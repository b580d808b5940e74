/*
 * Vertical measurements for the snap code: the height, top and bottom padding, and child extents
 * including item decorations and margins, all read from the layout manager this helper was built
 * with.
 */
package app.ui.snap;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class VerticalHelper extends OrientationHelper2 {
    public VerticalHelper(final RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    public int getTotalSpace() {
        return layoutManager.getHeight();
    }

    @Override
    public int getStartPadding() {
        return layoutManager.getPaddingTop();
    }

    @Override
    public int getSpaceForChildren() {
        // The height left for children after removing top and bottom padding, used to find the
        // centre when the manager clips to padding.
        return layoutManager.getHeight() - layoutManager.getPaddingTop()
                - layoutManager.getPaddingBottom();
    }

    @Override
    public int getDecoratedMeasurement(final View view) {
        final RecyclerView.LayoutParams params =
                (RecyclerView.LayoutParams) view.getLayoutParams();
        return layoutManager.getDecoratedMeasuredHeight(view)
                + params.topMargin + params.bottomMargin;
    }

    @Override
    public int getDecoratedStart(final View view) {
        final RecyclerView.LayoutParams params =
                (RecyclerView.LayoutParams) view.getLayoutParams();
        // Subtracting the top margin puts the start at the outer margin edge, matching
        // getDecoratedMeasurement, which adds both margins.
        return layoutManager.getDecoratedTop(view) - params.topMargin;
    }
}
