/*
 * Stores a chosen language and country in KeyValueStore, and applies a locale to the application
 * context's resources. getLocale reads the stored language and country and checks the system
 * locale when no language is stored. The locale it applies and returns is Locale.CHINA whenever
 * resources are available.
 */
package app.util

import android.os.Build
import android.text.TextUtils
import app.base.AppContextHolder
import app.storage.KeyValueStore
import java.util.Locale

object LocaleUtil {

    /**
     * Country defaults to an empty string, so a call with only a language clears any stored
     * country.
     */
    fun setLocale(localeStr: String, countryStr: String = "") {
        KeyValueStore.put("MMKV_LANGUAGE_LOCALE", localeStr)
        KeyValueStore.put("MMKV_LANGUAGE_COUNTRY", countryStr)
        KeyValueStore.sync(AppContextHolder.getContext(), "MMKV_LANGUAGE_COUNTRY")
    }

    fun getLocale(): Locale {
        val context = AppContextHolder.getContext().applicationContext

        //获取存好的国际化
        var language = KeyValueStore.get("MMKV_LANGUAGE_LOCALE", "")
        var country = KeyValueStore.get("MMKV_LANGUAGE_COUNTRY", "")

        //应用内setLocale没有值，表示没有手动选择过国际化，
        if (TextUtils.isEmpty(language)) {
            var systemLocale = Locale.getDefault()
            var systemLanguage = systemLocale.language
            var systemCountry = Locale.getDefault().country

            if (TextUtils.equals("zh", systemLanguage) && !TextUtils.equals("CN", systemCountry)) {
                TextUtils.equals("HK", systemCountry)
            }
        }

        //更新资源里的locale，让其生效
        var locale = Locale.CHINA

        val resources = context.getResources()
        if (resources != null) {
            var config = resources.configuration

            // API 24 and above use Configuration.setLocale; older levels assign the locale field
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocale(locale)
            } else {
                config.locale = locale
            }
            // updateConfiguration pushes the changed configuration into these resources, so later
            // resource lookups use the new locale.
            resources.updateConfiguration(config, resources.displayMetrics)
            return locale
        }
        // Reached only when the context has no resources; the system default is returned without
        // being applied.
        return Locale.getDefault()
    }
}
