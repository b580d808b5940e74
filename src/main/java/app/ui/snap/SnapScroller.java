/*
 * Smooth scroller used for fling paging. SnapToViewHelper gives it a target position. Once the
 * target view is laid out, this scroller replaces the remaining movement with GridSnapHelper's
 * snap distance, so the scroll ends with the page aligned.
 */
package app.ui.snap;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SnapScroller extends LinearSmoothScroller {
    public final GridSnapHelper helper;

    public SnapScroller(final GridSnapHelper helper, final Context context) {
        super(context);
        this.helper = helper;
    }

    @Override
    public void onTargetFound(final View targetView, final RecyclerView.State state, final RecyclerView.SmoothScroller.Action action) {
        final RecyclerView.LayoutManager layoutManager = helper.recyclerView.getLayoutManager();
        final int[] snapDistances = helper.calculateDistanceToFinalSnap(layoutManager, targetView);

        final int dx = snapDistances[0];
        final int dy = snapDistances[1];
        // The duration comes from the larger axis distance. A zero distance yields zero time, so
        // the action is left unchanged.
        final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
        if (time > 0) {
            action.update(dx, dy, time, mDecelerateInterpolator);
        }
    }

    @Override
    public int calculateTimeForScrolling(final int dx) {
        // Caps each scroll step at 100 ms, which also bounds the deceleration time that
        // LinearSmoothScroller derives from this value.
        return Math.min(100, super.calculateTimeForScrolling(dx));
    }

    @Override
    public float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
        // Takes 100 ms per inch of pixels; at 420 dpi, each pixel takes about 0.24 ms.
        return 100f / (float) displayMetrics.densityDpi;
    }

    @Nullable
    @Override
    public PointF computeScrollVectorForPosition(final int targetPosition) {
        // Uses the layout manager's own vector while searching; null when it cannot provide one.
        final RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return ((RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager)
                    .computeScrollVectorForPosition(targetPosition);
        }
        return null;
    }
}
