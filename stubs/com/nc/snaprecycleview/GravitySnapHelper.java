// Stand-in for the snap-recycler-view library (com.nc.snaprecycleview), which is not served on Maven
// Central: the served GravitySnapHelper (com.github.rubensousa), which with canPageScroll turns a fling into
// a move of one whole page of `column` items.
package com.nc.snaprecycleview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GravitySnapHelper extends com.github.rubensousa.gravitysnaphelper.GravitySnapHelper {
    private int column = 1;
    private boolean canPageScroll;

    public GravitySnapHelper(int gravity) { super(gravity); }

    public void setColumn(int column) { this.column = Math.max(1, column); }

    public boolean getCanPageScroll() { return canPageScroll; }

    public void setCanPageScroll(boolean canPageScroll) { this.canPageScroll = canPageScroll; }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager lm, int velocityX, int velocityY) {
        if (!canPageScroll || !(lm instanceof LinearLayoutManager)) return super.findTargetSnapPosition(lm, velocityX, velocityY);
        int first = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) return RecyclerView.NO_POSITION;
        int velocity = lm.canScrollHorizontally() ? velocityX : velocityY;
        int page = first / column + (velocity > 0 ? 1 : 0);
        int target = Math.min(page * column + column / 2, lm.getItemCount() - 1);
        return Math.max(0, target);
    }
}
