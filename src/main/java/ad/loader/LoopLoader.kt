package ad.loader

import android.content.Context
import android.util.Log
import app.report.ErrorReporter
import kotlin.jvm.internal.Ref
import java.util.LinkedList

/**
 * Load listener for one attempt in a chain of loaders for a placement. On failure it moves on to
 * the next loader until both queues are empty.
 */
class LoopLoader(
    private val adManager: AdManager,
    private val adPlacement: String,
    private val loaderRef: Ref.ObjectRef<AdLoader>,
    private val loaders: LinkedList<AdLoader>,
    private val backupLoaders: LinkedList<AdLoader>,
    private val context: Context,
    private val params: AdParams,
    private val retry: Boolean
) : AdLoadListener<AdItem> {

    override fun onAdLoaded(ad: AdItem) {
        val listener = adManager.listeners
        // A waiting listener is removed before its callback, so it fires only once. Without a
        // listener, the ad is kept in adPool for later use.
        if (listener.containsKey(adPlacement)) {
            listener.remove(adPlacement)?.onAdLoaded(ad)
            Log.d(
                "TAG",
                "loopLoad $adPlacement ${loaderRef.element.adInfo.name} " +
                        "${adManager.placementType.adType} ad success, callback listener"
            )
        } else {
            adManager.adPool.add(ad)
            Log.d(
                "TAG",
                "loopLoad $adPlacement ${loaderRef.element.adInfo.name} " +
                        "${adManager.placementType.adType} ad success, add to adPool"
            )
        }
    }

    override fun onAdLoadFailed(message: String) {
        val msg =
            "loopLoad $adPlacement ${loaderRef.element.adInfo.name} ${adManager.placementType.adType} ad failed, message:$message"
        // loopLoad is expected to take from these same lists, which shrink on each failure until
        // the listener is finally told.
        if (loaders.isNotEmpty() || backupLoaders.isNotEmpty()) {
            adManager.loopLoad(context, adPlacement, loaders, params, backupLoaders, retry)
        } else {
            adManager.listeners.remove(adPlacement)?.onAdLoadFailed("$msg, callback listener")
        }
    }
}
