// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting; served on JitPack, not Maven Central):
// a point in pixels, pooled.
package com.github.mikephil.charting.utils;

public class MPPointF extends ObjectPool.Poolable {
    public static ObjectPool<MPPointF> pool = ObjectPool.create(32, new MPPointF(0, 0));

    public float x;
    public float y;

    public MPPointF() {}

    public MPPointF(float x, float y) { this.x = x; this.y = y; }

    public static MPPointF getInstance(float x, float y) {
        MPPointF p = pool.get();
        p.x = x;
        p.y = y;
        return p;
    }

    public static MPPointF getInstance() { return getInstance(0, 0); }

    public static MPPointF getInstance(MPPointF copy) { return getInstance(copy.x, copy.y); }

    public static void recycleInstance(MPPointF instance) { pool.recycle(instance); }

    public float getX() { return x; }

    public float getY() { return y; }

    @Override
    protected ObjectPool.Poolable instantiate() { return new MPPointF(0, 0); }
}
