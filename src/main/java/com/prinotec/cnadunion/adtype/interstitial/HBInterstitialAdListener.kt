/*
 * Callbacks through which a shown interstitial reports view, close, failure and click.
 */
package com.prinotec.cnadunion.adtype.interstitial

interface HBInterstitialAdListener {
  fun onAdViewed()
  fun onAdClosed()
  fun onAdFailed(msg: String)
  fun onAdClicked()
}
