package com.prinotec.waterpal.main.view.gridpagersnaphelper.transform;

/**
 * Base of the grid pager's index transforms (written from its subclasses): the grid's rows and
 * columns, and the mapping from an adapter index to its place in the paged grid.
 */
public abstract class AbsRowDataTransform<T> {
    public final int row;
    public final int column;

    public AbsRowDataTransform(int row, int column) {
        this.row = row;
        this.column = column;
    }

    /**
     * The parameter order is (column, row), the reverse of the constructor's (row, column).
     */
    public abstract int transformIndex(int index, int column, int row);
}
