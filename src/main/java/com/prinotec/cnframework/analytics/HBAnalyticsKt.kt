/*
 * Prints the stack trace, then rethrows the throwable in debug mode or otherwise sends it as a
 * custom crash log.
 */
@file:JvmName("HBAnalyticsKt")

package com.prinotec.cnframework.analytics

import com.umeng.umcrash.UMCrash

fun Throwable.reportException() {
    printStackTrace()
    if (HBAnalytics.debug) {
        throw this
    } else {
        UMCrash.generateCustomLog(this, "catch_report_exception")
    }
}
