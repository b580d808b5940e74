/*
 * Configures the analytics SDK and forwards events to it. preInit and init use
 * HBApplication.context, so they run only after the application has attached its context. init
 * also stores the debug flag that reportException reads.
 */
package com.prinotec.cnframework.analytics

import android.content.Context
import com.prinotec.cnframework.HBApplication
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.statistics.common.DeviceConfig
import java.util.HashMap

object HBAnalytics {

    fun preInit(umengId: String, channelId: String) {
        UMConfigure.preInit(HBApplication.context, umengId, channelId)
    }

    /**
     * Stays false until init runs, so reportException reports instead of rethrowing before then.
     */
    internal var debug = false

    /**
     * 用于获取设备信息
     */
    private fun printDeviceInfo(context: Context?) {
        try {
            val publicData = arrayOfNulls<String>(2)
            if (context != null) {
                publicData[0] = DeviceConfig.getDeviceIdForGeneral(context)
                publicData[1] = DeviceConfig.getMac(context)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 友盟统计初始化
     */
    fun init(umengId: String, channelId: String, debug: Boolean) {
        this.debug = debug
        if (debug) {
            // SDK logging is enabled before init, so the init step itself is logged in debug mode.
            UMConfigure.setLogEnabled(true)
            printDeviceInfo(HBApplication.context)
        }
        UMConfigure.init(HBApplication.context, umengId, channelId, UMConfigure.DEVICE_TYPE_PHONE, null)
        // The SDK collects page views by itself in this mode.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    fun logEvent(context: Context, eventId: String, eventValue: String) {
        MobclickAgent.onEvent(context, eventId, eventValue)
    }

    fun logEvent(context: Context, eventId: String, eventKey: String, eventValue: String) {
        // The single key/value pair becomes a one-entry map that is sent through the map overload.
        val logMap = HashMap<String, String>()
        logMap[eventKey] = eventValue
        logEvent(context, eventId, logMap)
    }

    fun logEvent(context: Context, eventId: String, eventMap: HashMap<String, String>) {
        MobclickAgent.onEvent(context, eventId, eventMap)
    }
}
