/*
 * Reorders data indices for a paged grid with two rows, keeping each index's page and moving it to
 * a new slot within that page.
 */
package com.prinotec.waterpal.main.view.gridpagersnaphelper.transform;

public class TwoRowDataTransform<T> extends AbsRowDataTransform<T> {
  public static final int ROW = 2;

  public TwoRowDataTransform(int column) {
    super(ROW, column);
  }

  @Override
  public int transformIndex(int index, int column, int row) {
    int countPerPage = column * row;
    int page = index / countPerPage;
    int inPage = index % countPerPage;
    int targetIndexInPage;
    // With two columns, index 1 maps to 2 and index 2 maps to 1.
    if (inPage % column == 0) {
      targetIndexInPage = inPage / column;
    } else {
      targetIndexInPage = row + inPage / column;
    }
    return page * countPerPage + targetIndexInPage;
  }
}
