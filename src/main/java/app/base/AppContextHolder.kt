package app.base

import android.content.Context
import com.prinotec.cnframework.HBApplication

/**
 * The application context, as HBApplication holds it from attachBaseContext on.
 */
object AppContextHolder {
    @JvmStatic
    fun getContext(): Context = HBApplication.context

    @JvmStatic
    fun get(): Context = getContext()

    val context: Context
        @JvmName("context") get() = getContext()

    val appContext: Context
        @JvmName("appContext") get() = getContext()

    @JvmStatic
    fun getAppContext(): Context = getContext()
}
