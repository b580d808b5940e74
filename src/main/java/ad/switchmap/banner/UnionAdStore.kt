package ad.switchmap.banner

import com.tencent.mmkv.MMKV

/**
 * Shared init flag and show-time record for the union source.
 */
internal object UnionAdStore
{
    var initialized = false
    fun recordShowTime(adPlacement: String, showTime: Long = System.currentTimeMillis())
    {
        // Multi-process mode so show times written here are visible from other processes of the
        // app.
        val kv = MMKV.mmkvWithID("hb_ad_union", MMKV.MULTI_PROCESS_MODE)
        // One key per placement; a later show overwrites the earlier time.
        kv.putLong("qq_last_show_ad_placement_time_$adPlacement", showTime)
    }
}
