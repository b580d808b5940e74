// Stand-in for the snap-recycler-view library (com.nc.snaprecycleview), which is not served on Maven
// Central: page changes of a paged RecyclerView (pages count from 1).
package com.nc.snaprecycleview;

public interface GravityPageChangeListener {
    void onPageScrollStateChanged(int state);
    void onPageSelected(int pageCount, int currentPage, int previousPage);
}
