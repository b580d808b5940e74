/*
 * Callbacks a splash ad sends to its caller; a dismissal carries a DismissedType plus a message.
 */
package com.prinotec.cnadunion.adtype.splash

interface HBSplashAdListener {

    fun onAdViewed()

    fun onAdDismissed(dismissedType: DismissedType, message: String)

    fun onAdClicked()

    enum class DismissedType {
        SKIP, TIME_OVER, ERROR, OTHER
    }
}
