/*
 * Reuses an existing instance of the target activity: everything above it is cleared and the
 * intent goes to its onNewIntent.
 */
package app.ui

import android.content.Context
import android.content.Intent

/**
 * 自定义Intent，处理Activity唯一的需求
 */
class ActivityIntent(context: Context, cls: Class<*>) : Intent(context, cls) {
    init {
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    }
}
