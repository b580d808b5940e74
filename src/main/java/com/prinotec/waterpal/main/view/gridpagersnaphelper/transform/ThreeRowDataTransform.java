/*
 * Reorders data indices for a paged grid with three rows: each index keeps its page, and its slot
 * within the page is chosen by the in-page position modulo the column count.
 */
package com.prinotec.waterpal.main.view.gridpagersnaphelper.transform;

public class ThreeRowDataTransform<T> extends AbsRowDataTransform<T> {
    public static final int ROW = 3;

    public ThreeRowDataTransform(int column) {
        super(ROW, column);
    }

    @Override
    public int transformIndex(int index, int column, int row) {
        int countPerPage = column * row;
        int page = index / countPerPage;
        int inPage = index % countPerPage;
        int targetIndexInPage;
        // With three columns, index 1 maps to 3 and index 3 maps to 1.
        if (inPage % column == 0) {
            targetIndexInPage = inPage / column;
        } else if (inPage % column == 1) {
            targetIndexInPage = row + inPage / column;
        } else {
            targetIndexInPage = row * 2 + inPage / column;
        }
        return page * countPerPage + targetIndexInPage;
    }

}
