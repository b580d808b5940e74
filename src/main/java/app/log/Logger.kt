package app.log

import android.util.Log

/**
 * The app's debug log: messages go to logcat under the caller's tag, or "Logger" when none is given.
 */
object Logger {
    private const val TAG = "Logger"

    /** The logger itself, for callers that reach it as `Logger.instance`. */
    val instance: Logger
        get() = this

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    /**
     * debug and info take a nullable message; null is logged as the text "null".
     */
    @JvmStatic
    fun debug(tag: String, message: String?) {
        Log.d(tag, message.toString())
    }

    @JvmStatic
    fun info(tag: String, message: String?) {
        Log.i(tag, message.toString())
    }

    @JvmStatic
    fun logError(tag: String, message: String, throwable: Throwable) {
        Log.e(tag, message, throwable)
    }

    /**
     * With no tag argument, the entry is logged under "Logger" with the throwable's message, which
     * may be null.
     */
    @JvmStatic
    fun logException(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }
}
