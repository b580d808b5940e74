/*
 * Observes a content change and, on each change, reapplies the locale from LocaleUtil.getLocale to
 * the application, running on the given handler.
 */
package app.core.user

import android.database.ContentObserver
import android.os.Handler
import app.util.LocaleUtil
import com.prinotec.waterpal.WaterApplication

class LanguageObserver(private val application: WaterApplication, handler: Handler)
    : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        WaterApplication.setLocale(application, LocaleUtil.getLocale())
    }
}
