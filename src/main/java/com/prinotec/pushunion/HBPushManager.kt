/*
 * Registers the device with exactly one vendor push service, or none, picked by a fixed chain in
 * init. The chain tries vivo when its SDK reports support, then Huawei or Honor by manufacturer
 * name, then OPPO's Heytap service when it reports support, and finally Xiaomi by manufacturer
 * name. A device that matches none of these registers nothing. The caller's PushCallback is stored
 * in ManufacturerUtil first, and each vendor's adapter forwards its results to that callback.
 * Empty credential resources throw only when debug is true; otherwise registration goes ahead with
 * the empty strings.
 */
package com.prinotec.pushunion

import android.content.Context
import android.util.AndroidRuntimeException
import com.prinotec.waterpal.R
import app.push.HeytapCallbackAdapter
import app.push.HmsTurnOnListener
import app.push.ManufacturerUtil
import app.push.PushCallback
import app.push.VivoPushListener
import app.push.XiaomiPushCallback
import com.heytap.msp.push.HeytapPushManager
import com.huawei.hms.push.HmsMessaging
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.Logger
import com.xiaomi.mipush.sdk.MiPushClient

object HBPushManager {
    const val TAG = "HBPushManager"
    const val BRAND_TYPE_OPPO = 1
    const val BRAND_TYPE_VIVO = 2
    const val BRAND_TYPE_HUAWEI = 4

    private fun getManufacturer(): String = ManufacturerUtil.getManufacturer()

    /**
     * Honor devices also count as Huawei, so they take the HMS branch.
     */
    private fun isHuawei(): Boolean {
        return (getManufacturer().toLowerCase().contains("huawei") || getManufacturer().toLowerCase().contains("honor"))
    }

    private fun isXiaomi(): Boolean {
        return getManufacturer().toLowerCase().contains("xiaomi")
    }

    /**
     * Only the first matching branch runs; the vivo check comes before the brand checks, so a
     * device whose vivo SDK reports support never reaches the HMS, Heytap or Xiaomi paths.
     */
    fun init(context: Context, debug: Boolean, callback: PushCallback) {
        // Stored before any SDK call, so callbacks that fire during registration already find the
        // listener.
        ManufacturerUtil.pushCallback = callback
        val pushClient = PushClient.getInstance(context)
        if (pushClient.isSupport) {
            val appID = context.getString(R.string.vivo_app_id)
            val appKey = context.getString(R.string.vivo_app_key)
            val appSecret = context.getString(R.string.vivo_app_secret)
            if (appID.isEmpty() && debug) {
                throw AndroidRuntimeException("应用的string.xml需要覆盖vivo_app_id")
            }
            if (appKey.isEmpty() && debug) {
                throw AndroidRuntimeException("应用的string.xml需要覆盖vivo_app_key")
            }
            if (appSecret.isEmpty() && debug) {
                throw AndroidRuntimeException("应用的string.xml需要覆盖vivo_app_secret")
            }
            PushClient.getInstance(context).initialize()
            // The outcome of turnOnPush reaches the caller's callback through VivoPushListener.
            PushClient.getInstance(context).turnOnPush(VivoPushListener(context, callback))
        } else if (isHuawei()) {
            val instance = HmsMessaging.getInstance(context);
            // The token comes by HMS's own path (app.push.HuaweiPushService.onNewToken), not here.
            instance.isAutoInitEnabled = true
            // HmsTurnOnListener reports to the callback when turnOnPush completes.
            HmsMessaging.getInstance(context).turnOnPush().addOnCompleteListener(HmsTurnOnListener<Void>(callback))
        } else {
            // Heytap must be initialized before isSupportPush is asked; debug is passed through to
            // it as well.
            HeytapPushManager.init(context, debug)
            if (HeytapPushManager.isSupportPush()) {
                val appID = context.getString(R.string.oppo_app_key)
                val appKey = context.getString(R.string.oppo_app_secret)
                if (appID.isEmpty() && debug) {
                    throw AndroidRuntimeException("应用的string.xml需要覆盖oppo_app_key")
                }
                if (appKey.isEmpty() && debug) {
                    throw AndroidRuntimeException("应用的string.xml需要覆盖oppo_app_secret")
                }
                HeytapPushManager.register(
                    context,
                    context.getString(R.string.oppo_app_key),
                    context.getString(R.string.oppo_app_secret),
                    HeytapCallbackAdapter(callback)
                )
            } else {
                // Xiaomi is matched by brand only, with no support query, and is tried only after
                // Heytap declines.
                if (isXiaomi()) {
                    val appId = context.getString(R.string.xiaomi_app_id)
                    val appKey = context.getString(R.string.xiaomi_app_key)
                    if (appId.isEmpty() && debug) {
                        throw AndroidRuntimeException("应用的string.xml需要覆盖xiaomi_app_id")
                    }
                    if (appKey.isEmpty() && debug) {
                        throw AndroidRuntimeException("应用的string.xml需要覆盖xiaomi_app_key")
                    }
                    MiPushClient.registerPush(context, appId, appKey)
                    // The logger is attached after registerPush, so it is set only on devices that
                    // take this branch.
                    Logger.setLogger(context, XiaomiPushCallback())
                }
            }
        }
    }
}
