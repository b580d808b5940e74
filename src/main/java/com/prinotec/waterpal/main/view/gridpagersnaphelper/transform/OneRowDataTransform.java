/*
 * Fixes the row count at one for the grid transform base and maps every data index to itself,
 * unchanged.
 */
package com.prinotec.waterpal.main.view.gridpagersnaphelper.transform;

public class OneRowDataTransform<T> extends AbsRowDataTransform<T> {
    public static final int ROW = 1;

    public OneRowDataTransform(int column) {
        super(ROW, column);
    }

    @Override
    public int transformIndex(int index, int column, int row) {
        return index;
    }

}
