/*
 * Horizontal measurements for the snap code: the width, left and right padding, and child extents
 * including item decorations and margins, all read from the layout manager this helper was built
 * with.
 */
package app.ui.snap;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HorizontalHelper extends OrientationHelper2 {
    public HorizontalHelper(final RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    public int getTotalSpace() {
        return layoutManager.getWidth();
    }

    @Override
    public int getStartPadding() {
        return layoutManager.getPaddingLeft();
    }

    @Override
    public int getSpaceForChildren() {
        // The width left for children after removing left and right padding, used to find the
        // centre when the manager clips to padding.
        return layoutManager.getWidth() - layoutManager.getPaddingLeft()
                - layoutManager.getPaddingRight();
    }

    @Override
    public int getDecoratedMeasurement(final View view) {
        final RecyclerView.LayoutParams params =
                (RecyclerView.LayoutParams) view.getLayoutParams();
        return layoutManager.getDecoratedMeasuredWidth(view)
                + params.leftMargin + params.rightMargin;
    }

    @Override
    public int getDecoratedStart(final View view) {
        final RecyclerView.LayoutParams params =
                (RecyclerView.LayoutParams) view.getLayoutParams();
        // Subtracting the left margin puts the start at the outer margin edge, matching
        // getDecoratedMeasurement, which adds both margins.
        return layoutManager.getDecoratedLeft(view) - params.leftMargin;
    }
}
