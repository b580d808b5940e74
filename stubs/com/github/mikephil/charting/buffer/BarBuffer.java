// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting; served on JitPack, not Maven Central):
// the rectangles (left, top, right, bottom per bar or stack segment) of a bar data set in values.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarBuffer {
    public float[] buffer;
    protected int index = 0;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected int mDataSetIndex = 0;
    protected int mDataSetCount = 1;
    protected boolean mContainsStacks = false;
    protected boolean mInverted = false;
    protected float mBarWidth = 1f;

    public BarBuffer(int size, int dataSetCount, boolean containsStacks) {
        buffer = new float[size];
        mDataSetCount = dataSetCount;
        mContainsStacks = containsStacks;
    }

    public void reset() { index = 0; }

    public int size() { return buffer.length; }

    public void setPhases(float phaseX, float phaseY) { this.phaseX = phaseX; this.phaseY = phaseY; }

    public void setBarWidth(float barWidth) { mBarWidth = barWidth; }

    public void setDataSet(int index) { mDataSetIndex = index; }

    public void setInverted(boolean inverted) { mInverted = inverted; }

    protected void addBar(float left, float top, float right, float bottom) {
        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }

    public void feed(IBarDataSet data) {
        int needed = 0;
        for (int i = 0; i < data.getEntryCount(); i++) {
            float[] v = data.getEntryForIndex(i).getYVals();
            needed += 4 * (v == null || !mContainsStacks ? 1 : v.length);
        }
        // The buffer is resized to fit the entries here; in MPAndroidChart the renderer sizes it
        // in initBuffers and feed never reallocates.
        if (buffer.length != needed) buffer = new float[needed];
        float size = data.getEntryCount() * phaseX;
        float barWidthHalf = mBarWidth / 2f;
        for (int i = 0; i < size; i++) {
            BarEntry e = data.getEntryForIndex(i);
            if (e == null) continue;
            float x = e.getX();
            float y = e.getY();
            float[] vals = e.getYVals();
            float left = x - barWidthHalf;
            float right = x + barWidthHalf;
            if (!mContainsStacks || vals == null) {
                float bottom, top;
                if (mInverted) { bottom = y >= 0 ? y : 0; top = y <= 0 ? y : 0; }
                else { top = y >= 0 ? y : 0; bottom = y <= 0 ? y : 0; }
                if (top > 0) top *= phaseY; else bottom *= phaseY;
                addBar(left, top, right, bottom);
            } else {
                float posY = 0f;
                float negY = -e.getNegativeSum();
                for (float value : vals) {
                    float yStart;
                    if (value == 0.0f && (posY == 0.0f || negY == 0.0f)) { y = value; yStart = y; }
                    else if (value >= 0.0f) { y = posY; yStart = posY + value; posY = yStart; }
                    else { y = negY; yStart = negY + Math.abs(value); negY += Math.abs(value); }
                    float top, bottom;
                    if (mInverted) { bottom = y >= yStart ? y : yStart; top = y <= yStart ? y : yStart; }
                    else { top = y >= yStart ? y : yStart; bottom = y <= yStart ? y : yStart; }
                    addBar(left, top * phaseY, right, bottom * phaseY);
                }
            }
        }
        reset();
    }
}
