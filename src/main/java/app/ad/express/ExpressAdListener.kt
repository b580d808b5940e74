/*
 * Callbacks from a shown express ad: viewed, failed with a message, and clicked.
 */
package app.ad.express

interface ExpressAdListener {
    fun onAdViewed()
    fun onAdFailed(msg: String)
    fun onAdClicked()
}
