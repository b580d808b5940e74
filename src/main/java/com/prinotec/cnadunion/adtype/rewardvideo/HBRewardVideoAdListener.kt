/*
 * Rewarded video callbacks, adding reward verification and video completion to the usual events.
 */
package com.prinotec.cnadunion.adtype.rewardvideo

interface HBRewardVideoAdListener {
  fun onAdViewed()
  fun onAdClose()
  fun onAdFailed(msg: String)
  fun onAdClicked()
  fun onRewardVerify()
  fun onVideoComplete()
}
