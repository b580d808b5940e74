/*
 * Callback pair for a pager's scroll-state changes and newly selected page positions.
 */
package app.pager.indicator;

public interface OnPageChangeListener {
    void onPageScrollStateChanged(int state);

    void onPageSelected(int position);
}
