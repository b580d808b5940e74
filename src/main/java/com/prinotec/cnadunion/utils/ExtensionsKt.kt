@file:JvmName("ExtensionsKt")

package com.prinotec.cnadunion.utils

import android.util.Log
import com.prinotec.cnadunion.HBAdConfigManager

/**
 * In debug builds the exception is rethrown so problems surface at once; otherwise only the stack
 * trace is printed.
 */
fun Throwable.reportException() {
    this.printStackTrace()
    if (HBAdConfigManager.debug) {
        throw this
    }
}

/** Logs the message under this tag: `TAG log "message"`. */
infix fun String.log(message: String) {
    Log.d(this, message)
}

/** Logs the message as an error under this tag: `TAG logE "message"`. */
infix fun String.logE(message: String) {
    Log.e(this, message)
}
