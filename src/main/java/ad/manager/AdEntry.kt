package ad.manager

/**
 * Told when a fetched ad config turns ads on.
 */
interface AdEntry {
    /**
     * Runs after the SDKs have been started with the new placement and vendor maps.
     */
    fun onAdEnabled()
}
