// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting; served on JitPack, not Maven Central):
// a point in chart values, pooled.
package com.github.mikephil.charting.utils;

public class MPPointD extends ObjectPool.Poolable {
    private static final ObjectPool<MPPointD> pool = ObjectPool.create(64, new MPPointD(0, 0));

    public double x;
    public double y;

    private MPPointD(double x, double y) { this.x = x; this.y = y; }

    public static MPPointD getInstance(double x, double y) {
        MPPointD p = pool.get();
        p.x = x;
        p.y = y;
        return p;
    }

    public static void recycleInstance(MPPointD instance) { pool.recycle(instance); }

    @Override
    protected ObjectPool.Poolable instantiate() { return new MPPointD(0, 0); }
}
