/*
 * Abstract view of one scroll axis of a layout manager, so GridSnapHelper can measure space and
 * child positions without knowing the axis; HorizontalHelper and VerticalHelper implement it.
 */
package app.ui.snap;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OrientationHelper2 {
    public final RecyclerView.LayoutManager layoutManager;
    private final Rect childBounds = new Rect();

    public OrientationHelper2(final RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract int getTotalSpace();

    public abstract int getStartPadding();

    public abstract int getSpaceForChildren();

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getDecoratedStart(View view);
}
