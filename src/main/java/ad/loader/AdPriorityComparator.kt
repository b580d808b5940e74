/*
 * Orders ads by descending adSortWeight: weights 7 and 3 sort 7 first.
 */
package ad.loader

/**
 * [AdItem] 优先级比较器
 */
internal class AdPriorityComparator<T> : Comparator<T> {

    override fun compare(first: T, other: T): Int =
            ((other as AdItem).adInfo.adSortWeight compareTo (first as AdItem).adInfo.adSortWeight)
}
