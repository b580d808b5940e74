// Stand-in for IndicatorSeekBar 1.x (com.warkiz.widget), which is not served on Maven Central: a plain
// horizontal seek bar over a float range [min, max] with whole-number ticks; dragging moves the thumb and
// reports progress to the listener.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndicatorSeekBar extends View {
    public interface OnSeekBarChangeListener {
        void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch);
        void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch);
        void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick);
        void onStopTrackingTouch(IndicatorSeekBar seekBar);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = 0f;
    private float max = 100f;
    private float progress = 0f;
    private OnSeekBarChangeListener listener;

    public IndicatorSeekBar(Context context) { super(context); }

    public IndicatorSeekBar(Context context, AttributeSet attrs) { super(context, attrs); }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public float getMin() { return min; }

    public void setMin(float min) { this.min = min; setProgress(progress); }

    public float getMax() { return max; }

    public void setMax(float max) { this.max = max; setProgress(progress); }

    public int getProgress() { return Math.round(progress); }

    public float getProgressFloat() { return progress; }

    public void setProgress(float value) { update(value, false); }

    public void setOnSeekChangeListener(OnSeekBarChangeListener listener) { this.listener = listener; }

    private void update(float value, boolean fromUser) {
        float v = Math.max(min, Math.min(max, value));
        int oldTick = Math.round(progress);
        boolean changed = v != progress;
        progress = v;
        invalidate();
        if (listener != null && changed) {
            listener.onProgressChanged(this, getProgress(), progress, fromUser);
            if (Math.round(v) != oldTick) listener.onSectionChanged(this, getProgress(), String.valueOf(getProgress()), fromUser);
        }
    }

    private float valueAt(float x) {
        float track = getWidth() - getPaddingLeft() - getPaddingRight();
        if (track <= 0 || max <= min) return min;
        float f = Math.max(0f, Math.min(1f, (x - getPaddingLeft()) / track));
        return Math.round(min + f * (max - min));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this, getProgress());
                update(valueAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                update(valueAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                update(valueAt(event.getX()), true);
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = getPaddingTop() + getPaddingBottom() + (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float cy = getHeight() / 2f;
        float f = max > min ? (progress - min) / (max - min) : 0f;
        float x = left + f * (right - left);
        float d = getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2 * d);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, cy, right, cy, paint);
        paint.setColor(Color.rgb(0x33, 0x99, 0xff));
        canvas.drawLine(left, cy, x, cy, paint);
        canvas.drawCircle(x, cy, 8 * d, paint);
    }
}
