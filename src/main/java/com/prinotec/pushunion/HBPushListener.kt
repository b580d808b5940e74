/*
 * Callbacks reporting each vendor push service's readiness and token; only OPPO's token is
 * nullable.
 */
package com.prinotec.pushunion

interface HBPushListener {
    fun onXiaomiPushInited()
    fun onVivoPushToken(token: String)
    fun onVivoPushInited()
    fun onHuaweiPushToken(token: String)
    fun onHuaweiPushInited()
    fun onOppoPushToken(token: String?)
    fun onOppoPushInited()
}
