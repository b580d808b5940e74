// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting; served on JitPack, not Maven Central):
// a data renderer that knows the visible x range of a data set.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class BarLineScatterCandleBubbleRenderer extends DataRenderer {
    protected XBounds mXBounds = new XBounds();

    public BarLineScatterCandleBubbleRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) { super(animator, viewPortHandler); }

    protected boolean shouldDrawValues(IDataSet set) { return set.isVisible() && (set.isDrawValuesEnabled() || set.isDrawIconsEnabled()); }

    protected boolean isInBoundsX(Entry e, IBarLineScatterCandleBubbleDataSet set) {
        if (e == null) return false;
        float entryIndex = set.getEntryIndex(e);
        return e != null && entryIndex < set.getEntryCount() * mAnimator.getPhaseX();
    }

    /** The first and last index of the entries within the visible x range, and their distance. */
    protected class XBounds {
        public int min;
        public int max;
        public int range;

        public void set(BarLineScatterCandleBubbleDataProvider chart, IBarLineScatterCandleBubbleDataSet dataSet) {
            float phaseX = Math.max(0.f, Math.min(1.f, mAnimator.getPhaseX()));
            float low = chart.getLowestVisibleX();
            float high = chart.getHighestVisibleX();
            int count = dataSet.getEntryCount();
            int lo = count, hi = -1;
            // A linear scan widened by one neighbour on each side; the library looks up the
            // entries nearest the visible bounds, rounding down and up.
            for (int i = 0; i < count; i++) {
                float x = dataSet.getEntryForIndex(i).getX();
                if (x >= low && lo == count) lo = Math.max(0, i - 1);
                if (x <= high) hi = Math.min(count - 1, i + 1);
            }
            if (lo == count) lo = Math.max(0, count - 1);
            if (hi < lo) hi = lo;
            min = count == 0 ? 0 : lo;
            max = count == 0 ? 0 : hi;
            range = (int) ((max - min) * phaseX);
        }
    }
}
