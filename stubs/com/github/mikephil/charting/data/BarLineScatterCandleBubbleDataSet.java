// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting; served on JitPack, not Maven Central):
// a data set drawn over axes, with its highlight colour.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import java.util.List;

public abstract class BarLineScatterCandleBubbleDataSet<T extends Entry> extends DataSet<T> implements IBarLineScatterCandleBubbleDataSet<T> {
    protected int mHighLightColor = Color.rgb(255, 187, 115);

    public BarLineScatterCandleBubbleDataSet(List<T> values, String label) { super(values, label); }

    public void setHighLightColor(int color) { mHighLightColor = color; }

    @Override
    public int getHighLightColor() { return mHighLightColor; }
}
