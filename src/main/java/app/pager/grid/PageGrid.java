/*
 * Abstract holder of a grid page's row and column counts, each at least 1 once constructed.
 */
package app.pager.grid;

public abstract class PageGrid<T> {
    public int rowCount = 1;
    public int columnCount = 1;

    public PageGrid(int rowCount, int columnCount) {
        // Zero or negative counts are rejected, so a page never has zero cells.
        if (rowCount <= 0 || columnCount <= 0) {
            throw new IllegalArgumentException("row or column must be not null");
        }
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }
}
