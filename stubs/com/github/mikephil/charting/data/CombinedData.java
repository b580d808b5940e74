// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting; served on JitPack, not Maven Central):
// bar and line data drawn in one chart (this stand-in combines those two kinds).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import java.util.ArrayList;
import java.util.List;

public class CombinedData extends BarLineScatterCandleBubbleData<IBarLineScatterCandleBubbleDataSet<? extends Entry>> {
    private LineData mLineData;
    private BarData mBarData;

    public CombinedData() { super(); }

    public void setData(LineData data) { mLineData = data; notifyDataChanged(); }

    public void setData(BarData data) { mBarData = data; notifyDataChanged(); }

    public LineData getLineData() { return mLineData; }

    public BarData getBarData() { return mBarData; }

    public List<BarLineScatterCandleBubbleData> getAllData() {
        List<BarLineScatterCandleBubbleData> data = new ArrayList<>();
        if (mLineData != null) data.add(mLineData);
        if (mBarData != null) data.add(mBarData);
        return data;
    }

    public BarLineScatterCandleBubbleData getDataByIndex(int index) { return getAllData().get(index); }

    @Override
    public void notifyDataChanged() {
        if (mLineData != null) mLineData.notifyDataChanged();
        if (mBarData != null) mBarData.notifyDataChanged();
        calcMinMax();
    }

    @Override
    protected void calcMinMax() {
        if (mDataSets == null) mDataSets = new ArrayList<>();
        mDataSets.clear();
        for (BarLineScatterCandleBubbleData<?> d : getAllData()) mDataSets.addAll(d.getDataSets());
        super.calcMinMax();
    }

    /**
     * Returns the entry nearest to x, or by y on ties; the library returns null unless an entry
     * sits at exactly x.
     */
    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        if (highlight.getDataIndex() >= getAllData().size()) return null;
        ChartData<?> data = getDataByIndex(highlight.getDataIndex());
        if (highlight.getDataSetIndex() >= data.getDataSetCount()) return null;
        return data.getDataSetByIndex(highlight.getDataSetIndex()).getEntryForXValue(highlight.getX(), highlight.getY());
    }
}
