/*
 * Declares no methods of its own; it only extends OnPageChangeListener.
 */
package app.pager.indicator;

public interface PageChangeObserver extends OnPageChangeListener {
}
