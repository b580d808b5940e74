/*
 * Sorts entries by x; x gaps below 1 compare as equal.
 */
package app.weight.history.week

import com.github.mikephil.charting.data.Entry

object WeekEntryXComparator : Comparator<Entry> {
    override fun compare(o1: Entry, o2: Entry): Int {
        return (o1.x - o2.x).toInt()
    }
}
