/*
 * Callbacks from a shown reward ad, from view and exposure through click, close and video
 * completion.
 */
package app.ad.reward

interface RewardAdListener {
    fun onAdViewed()

    fun onAdFailed(msg: String)
    fun onAdExposed()
    fun onAdClicked()
    fun onAdClose()
    fun onVideoComplete()
}
