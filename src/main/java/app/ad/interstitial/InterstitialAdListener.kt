package app.ad.interstitial

/**
 * Marker interface with no callbacks declared.
 */
interface InterstitialAdListener
