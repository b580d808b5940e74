/*
 * Callbacks for a shown express ad: view, failure and click, with no close event.
 */
package com.prinotec.cnadunion.adtype.express

interface HBExpressAdListener {
  fun onAdViewed()
  fun onAdFailed(msg: String)
  fun onAdClicked()
}
