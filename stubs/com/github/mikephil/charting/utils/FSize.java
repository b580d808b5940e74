// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting; served on JitPack, not Maven Central):
// a width and height.
package com.github.mikephil.charting.utils;

public class FSize {
    public float width;
    public float height;

    public FSize(float width, float height) { this.width = width; this.height = height; }

    public static FSize getInstance(float width, float height) { return new FSize(width, height); }

    /**
     * Drops the instance; the library returns it to a pool.
     */
    public static void recycleInstance(FSize instance) {}
}
