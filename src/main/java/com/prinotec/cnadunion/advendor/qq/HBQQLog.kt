@file:JvmName("HBQQLogKt")

package com.prinotec.cnadunion.advendor.qq

import android.util.Log

/** Logs this message under the tag: `"message".logD(TAG)`. */
fun String.logD(tag: String) {
    Log.d(tag, this)
}

/** Logs this message under the tag at info level. */
fun String.logI(tag: String) {
    Log.i(tag, this)
}

/** Logs this message under the tag as an error. */
fun String.logE(tag: String) {
    Log.e(tag, this)
}
