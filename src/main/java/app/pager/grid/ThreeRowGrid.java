/*
 * PageGrid fixed at three rows; the column count must still be positive.
 */
package app.pager.grid;

public class ThreeRowGrid<T> extends PageGrid<T> {

    public ThreeRowGrid(int columnCount) {
        super(3, columnCount);
    }
}
