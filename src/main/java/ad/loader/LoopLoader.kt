/*
 * Passes the result of one ad loader for one placement back to the AdManager. On success, the ad
 * goes to the listener waiting on that placement, which is removed so it fires once. If no
 * listener is waiting, the ad goes into the manager's adPool. On failure, the same loaders and
 * backupLoaders queues are handed back to adManager.loopLoad. Only when both queues are empty and
 * retry is false is the waiting listener removed and told of the failure.
 */
package ad.loader

import ad.manager.AdInfo
import android.content.Context
import android.util.Log
import app.report.ErrorReporter
import java.util.LinkedList

class LoopLoader<T : AdItem>(
    private val adManager: AdManager<T>,
    private val adPlacement: String,
    private val loader: AdLoader<T>,
    private val loaders: LinkedList<AdInfo>,
    private val backupLoaders: LinkedList<AdInfo>,
    private val context: Context,
    private val params: AdParams?,
    private val retry: Boolean
) : AdLoadListener<T> {

    override fun onAdLoaded(ad: T) {
        val listener = adManager.listeners
        if (listener.containsKey(adPlacement)) {
            // remove returns the listener it takes out, so a later success for this placement goes
            // to the pool instead of calling the same listener twice.
            listener.remove(adPlacement)?.onAdLoaded(ad)
            Log.d(
                "TAG",
                "loopLoad $adPlacement ${loader.adInfo.getAdVendorTypeName()} " +
                        "${adManager.placementType.typeName} ad success, callback listener"
            )
        } else {
            adManager.adPool.addAd(ad)
            Log.d(
                "TAG",
                "loopLoad $adPlacement ${loader.adInfo.getAdVendorTypeName()} " +
                        "${adManager.placementType.typeName} ad success, add to adPool"
            )
        }
    }

    override fun onAdLoadFailed(message: String?) {
        val msg =
            "loopLoad $adPlacement ${loader.adInfo.getAdVendorTypeName()} ${adManager.placementType.typeName} ad failed, message:$message"
        // The queue instances are passed back unchanged, so whatever entries remain in them decide
        // whether another attempt is made.
        if (loaders.isNotEmpty() || backupLoaders.isNotEmpty()) {
            adManager.loopLoad(context, adPlacement, loaders, params, backupLoaders, retry)
        } else if (!retry) {
            // With retry true and both queues empty, nothing is reported and the listener stays
            // registered.
            adManager.listeners.remove(adPlacement)?.onAdLoadFailed("$msg, callback listener")
        }
    }
}
