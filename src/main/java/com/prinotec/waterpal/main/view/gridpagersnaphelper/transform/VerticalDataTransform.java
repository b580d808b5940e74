/*
 * Passes its row and column counts to the base transform and leaves every index unchanged.
 */
package com.prinotec.waterpal.main.view.gridpagersnaphelper.transform;

public class VerticalDataTransform<T> extends AbsRowDataTransform<T> {

    public VerticalDataTransform(int row, int column) {
        super(row, column);
    }

    @Override
    public int transformIndex(int index, int column, int row) {
        return index;
    }

}
