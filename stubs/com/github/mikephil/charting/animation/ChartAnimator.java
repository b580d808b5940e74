// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting; served on JitPack, not Maven Central):
// the phases (0..1) by which data is drawn while an animation runs.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

public class ChartAnimator {
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    private final ValueAnimator.AnimatorUpdateListener listener;

    public ChartAnimator() { this(null); }

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) { this.listener = listener; }

    public float getPhaseX() { return mPhaseX; }

    public float getPhaseY() { return mPhaseY; }

    public void setPhaseX(float phase) { mPhaseX = phase; }

    public void setPhaseY(float phase) { mPhaseY = phase; }

    private ValueAnimator animator(int millis, ValueAnimator.AnimatorUpdateListener update) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(millis);
        a.addUpdateListener(update);
        if (listener != null) a.addUpdateListener(listener);
        a.start();
        return a;
    }

    public void animateX(int millis) { animator(millis, a -> mPhaseX = (float) a.getAnimatedValue()); }

    public void animateY(int millis) { animator(millis, a -> mPhaseY = (float) a.getAnimatedValue()); }

    public void animateXY(int millisX, int millisY) { animateX(millisX); animateY(millisY); }
}
