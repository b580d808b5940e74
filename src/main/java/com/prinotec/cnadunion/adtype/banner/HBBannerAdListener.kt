/*
 * Callbacks through which a shown banner reports view, close, failure and click.
 */
package com.prinotec.cnadunion.adtype.banner

interface HBBannerAdListener {
  fun onAdViewed()
  fun onAdClosed()
  fun onAdFailed(msg: String)
  fun onAdClicked()
}
