// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting; served on JitPack, not Maven Central):
// a bar, plain or stacked (several values at one x).
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class BarEntry extends Entry {
    private float[] mYVals;
    private float mNegativeSum;
    private float mPositiveSum;

    public BarEntry(float x, float y) { super(x, y); }

    public BarEntry(float x, float y, Object data) { super(x, y, data); }

    public BarEntry(float x, float y, Drawable icon) { super(x, y, icon); }

    public BarEntry(float x, float y, Drawable icon, Object data) { super(x, y, icon, data); }

    public BarEntry(float x, float[] vals) { super(x, sum(vals)); setVals(vals); }

    public BarEntry(float x, float[] vals, Object data) { super(x, sum(vals), data); setVals(vals); }

    public BarEntry(float x, float[] vals, Drawable icon) { super(x, sum(vals), icon); setVals(vals); }

    private static float sum(float[] vals) {
        float s = 0f;
        if (vals != null) for (float v : vals) s += v;
        return s;
    }

    private void setVals(float[] vals) {
        mYVals = vals;
        mNegativeSum = 0f;
        mPositiveSum = 0f;
        if (vals != null) for (float v : vals) { if (v <= 0f) mNegativeSum += Math.abs(v); else mPositiveSum += v; }
    }

    public float[] getYVals() { return mYVals; }

    public void setVals(float[] vals, boolean unused) { setY(sum(vals)); setVals(vals); }

    public boolean isStacked() { return mYVals != null; }

    public float getNegativeSum() { return mNegativeSum; }

    public float getPositiveSum() { return mPositiveSum; }

    @Override
    public BarEntry copy() {
        BarEntry c = mYVals != null ? new BarEntry(getX(), mYVals.clone()) : new BarEntry(getX(), getY(), getIcon(), getData());
        c.setData(getData());
        return c;
    }
}
