package app.common.water.feature.switcher.pager.grid

import app.pager.grid.PageGrid

/**
 * Orders a row-by-row list for a RecyclerView that fills pages column by column (a horizontal grid of
 * grid.rowCount rows, grid.columnCount columns a page): item k of a page goes to cell column*rows + row.
 * The last page is padded with nulls, so every page holds rowCount*columnCount cells.
 */
object GridPagerUtils {
    @JvmStatic
    fun <T> transform(grid: PageGrid<T>, list: List<T>): List<T?> {
        val pageSize = grid.rowCount * grid.columnCount
        // Rounds up to whole pages, and an empty list gives an empty result. rowCount and
        // columnCount must both be above 0.
        val pages = (list.size + pageSize - 1) / pageSize
        val result = ArrayList<T?>(pages * pageSize)
        for (i in 0 until pages * pageSize) {
            val column = (i % pageSize) / grid.rowCount
            val row = (i % pageSize) % grid.rowCount
            // With 2 rows and 3 columns, i=1 is column 0, row 1, so it takes item 3. i=2 is column
            // 1, row 0, so it takes item 1.
            val source = (i / pageSize) * pageSize + row * grid.columnCount + column
            result.add(if (source < list.size) list[source] else null)
        }
        return result
    }
}
