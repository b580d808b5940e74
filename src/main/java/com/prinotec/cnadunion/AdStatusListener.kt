package com.prinotec.cnadunion

/**
 * Told by HBAdConfigManager when a fetched ad config turns ads on that were off before.
 */
interface AdStatusListener {
    fun onAdEnabled()
}
