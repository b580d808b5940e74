// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting; served on JitPack, not Maven Central):
// a pool of reusable points.
package com.github.mikephil.charting.utils;

import java.util.ArrayDeque;

public class ObjectPool<T extends ObjectPool.Poolable> {
    public abstract static class Poolable {
        protected abstract Poolable instantiate();
    }

    private final ArrayDeque<T> free = new ArrayDeque<>();
    private final T modelObject;

    private ObjectPool(T modelObject) { this.modelObject = modelObject; }

    public static synchronized <T extends Poolable> ObjectPool<T> create(int capacity, T modelObject) { return new ObjectPool<>(modelObject); }

    public void setReplenishPercentage(float percentage) {}

    @SuppressWarnings("unchecked")
    public synchronized T get() { return free.isEmpty() ? (T) modelObject.instantiate() : free.pop(); }

    /**
     * Drops objects past 64; the library grows its pool instead.
     */
    public synchronized void recycle(T object) { if (free.size() < 64) free.push(object); }
}
