@file:JvmName("ExtensionsKt")

package com.prinotec.cnadunion.utils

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
