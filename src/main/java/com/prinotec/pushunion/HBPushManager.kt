package com.prinotec.pushunion

import android.content.Context
import android.os.Build
import android.util.AndroidRuntimeException
import com.prinotec.waterpal.R
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService
import com.huawei.hmf.tasks.OnCompleteListener
import com.huawei.hmf.tasks.Task
import com.huawei.hms.push.HmsMessaging
import com.vivo.push.IPushActionListener
import com.vivo.push.PushClient
import com.xiaomi.channel.commonutils.logger.LoggerInterface
import com.xiaomi.mipush.sdk.Logger
import com.xiaomi.mipush.sdk.MiPushClient

object HBPushManager {
    const val TAG = "HBPushManager"
    /**
     * Read from the SDK callbacks, so init must assign it before any vendor registration starts;
     * reading it earlier throws.
     */
    internal lateinit var listener: HBPushListener

    const val BRAND_TYPE_OPPO = 1
    const val BRAND_TYPE_VIVO = 2
    const val BRAND_TYPE_HUAWEI = 4

    private fun getManufacturer(): String {
        val manufacturer = Build.MANUFACTURER
        // Treats a null manufacturer as empty and strips spaces and control characters, so the
        // brand checks below never see null.
        return manufacturer?.trim { it <= ' ' } ?: ""
    }

    private fun isHuawei(): Boolean {
        // Honor devices take the Huawei branch too; matching ignores case.
        return (getManufacturer().toLowerCase().contains("huawei") || getManufacturer().toLowerCase().contains("honor"))
    }

    private fun isXiaomi(): Boolean {
        return getManufacturer().toLowerCase().contains("xiaomi")
    }

    /**
     * Sets up only one vendor per call, chosen in this order: vivo if its client supports the
     * device, then Huawei or Honor by manufacturer, then OPPO if Heytap supports push, then
     * Xiaomi. Any other device registers nothing.
     */
    fun init(context: Context, debug: Boolean, listener: HBPushListener) {
        HBPushManager.listener = listener
        val pushClient = PushClient.getInstance(context)
        if (pushClient.isSupport) {
            val appID = context.getString(R.string.vivo_app_id)
            val appKey = context.getString(R.string.vivo_app_key)
            val appSecret = context.getString(R.string.vivo_app_secret)
            // Empty credentials throw only when debug is true; otherwise initialization goes ahead
            // with the empty values.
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
            PushClient.getInstance(context).turnOnPush(object : IPushActionListener {
                override fun onStateChanged(state: Int) {
                    // Only state 0 reports to the listener, inited before token; other states are
                    // ignored.
                    if (state == 0) {
                        val regId = PushClient.getInstance(context).regId
                        listener.onVivoPushInited()
                        listener.onVivoPushToken(PushClient.getInstance(context).regId)
                    }
                }
            })
        } else if (isHuawei()) {
            val instance = HmsMessaging.getInstance(context);
            // This branch reports only onHuaweiPushInited; onHuaweiPushToken is not called here.
            instance.isAutoInitEnabled = true
            HmsMessaging.getInstance(context).turnOnPush().addOnCompleteListener(object : OnCompleteListener<Void?> {
                override fun onComplete(task: Task<Void?>) {
                    // On failure the listener is not called.
                    if (task.isSuccessful()) {
                        listener.onHuaweiPushInited()
                    } else {
                        val errorMsg = task.getException().message
                    }
                }
            })
        } else {
            // Runs before the support check, so Heytap is initialised on every device that reaches
            // this branch, including those that fall through to Xiaomi.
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
                    object : ICallBackResultService {
                        override fun onRegister(
                            responseCode: Int,
                            registerID: String?
                        ) {
                            // Only response code 0 calls the listener, inited before token.
                            if (responseCode == 0) {
                                listener.onOppoPushInited()
                                listener.onOppoPushToken(registerID)
                            }
                        }

                        override fun onUnRegister(responseCode: Int) {}
                        override fun onGetPushStatus(responseCode: Int, status: Int) {}
                        override fun onGetNotificationStatus(responseCode: Int, status: Int) {}
                        override fun onSetPushTime(responseCode: Int, s: String?) {}
                    }
                )
            } else {
                // The Xiaomi registration calls no listener method here.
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
                    // Installs a logger whose methods do nothing, so SDK log output is dropped.
                    Logger.setLogger(context, object : LoggerInterface {
                        override fun setTag(tag: String) {}
                        override fun log(content: String) {}
                        override fun log(
                            content: String,
                            t: Throwable
                        ) {
                        }
                    })
                }
            }
        }
    }
}
