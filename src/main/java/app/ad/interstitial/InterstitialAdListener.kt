package app.ad.interstitial

/**
 * Callbacks of a shown interstitial: viewed, closed and clicked.
 */
interface InterstitialAdListener {
    fun onAdViewed()
    fun onAdClosed()
    fun onAdClicked()
}
