/*
 * Stores a chosen language code and country code in HBMMKV and reads them back, falling back to
 * the default Locale's fields when a stored value is empty. changeLanguageLocale writes both keys,
 * and getCurrentLanguage and getCurrentCountry read them back. getLanguageString turns a language
 * code into a display name and uses the current country to choose between the two Chinese names.
 * attachBaseContext and setupLanguageLocale both apply Locale.CHINA to a configuration, whatever
 * values are stored.
 */
package com.prinotec.cnframework.utils

import android.content.Context
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils

import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.mmkv.HBMMKV

import java.util.Locale

@Suppress("DEPRECATION")
object HBLanguageUtil {
    const val TAG: String = "LanguageUtils"
    /**
     * Keys that changeLanguageLocale writes and the getters read; each holds a plain code string
     * such as "zh" or "CN".
     */
    const val MMKV_COUNTRY: String = "MMKV_LANGUAGE_COUNTRY"
    const val MMKV_LANGUAGE: String = "MMKV_LANGUAGE_LOCALE"
    const val LANGUAGE_ENGLISH: String = "English"
    const val LANGUAGE_PORTUGUESE: String = "Português"
    const val LANGUAGE_GERMAN: String = "Deutsch"
    const val LANGUAGE_CHINESE: String = "简体中文"
    const val LANGUAGE_TRADITIONAL_CHINESE: String = "繁體中文"
    const val LANGUAGE_FRENCH: String = "Français"
    const val LANGUAGE_RUSSIAN: String = "русский"
    const val LANGUAGE_SPANISH: String = "Español"
    const val LANGUAGE_TURKISH: String = "Türkçe"
    const val LANGUAGE_INDONESIAN: String = "Indonesia"
    const val LANGUAGE_KOREAN: String = "한국어"
    const val LANGUAGE_HINDI: String = "हिंदी"
    const val LANGUAGE_VIETNAMESE: String = "Tiếng Việt"
    const val LANGUAGE_THAI: String = "ไทย"
    const val LANGUAGE_JAPANESE: String = "日本語"
    const val LANGUAGE_ARABIC: String = "العربية"
    const val LANGUAGE_ITALIAN: String = "Italiano"
    const val LANGUAGE_DUTCH: String = "Dutch"

    /**
     * On API 24+ wraps the context in a configuration fixed to Locale.CHINA.
     */
    fun attachBaseContext(context: Context): Context {
        // Below API 24 the context is returned unchanged, because LocaleList and setLocales only
        // exist from that level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return context
        }
        val locale = Locale.CHINA
        val res = context.resources
        val config = res.configuration
        config.setLocale(locale)
        config.setLocales(LocaleList(locale))
        return context.createConfigurationContext(config)
    }

    /**
     * Both values are written before the notification, and the notification names only the country
     * key, so a listener on that key can read both new values. An empty countryStr is stored as it
     * is, and getCurrentCountry then reads it as "use the default country".
     */
    fun changeLanguageLocale(localeStr: String, countryStr: String = "") {
        HBMMKV.putString(MMKV_LANGUAGE, localeStr)
        HBMMKV.putString(MMKV_COUNTRY, countryStr)
        HBMMKV.notifyChange(HBApplication.context, MMKV_COUNTRY)
    }

    /**
     * Builds a language-only Locale when the country resolves to empty, for example stored "en"
     * with no default country gives Locale("en"), and stored "zh" with "TW" gives Locale("zh",
     * "TW").
     */
    private fun getLocale(): Locale {
        return if (TextUtils.isEmpty(getCurrentCountry())) Locale(getCurrentLanguage()) else Locale(getCurrentLanguage(), getCurrentCountry())
    }

    /**
     * Returns the stored country, or the default Locale's country when the stored value is empty.
     * The result can still be empty if the default Locale has no country.
     */
    fun getCurrentCountry(): String {
        var country = HBMMKV.getString(MMKV_COUNTRY, "")
        if (TextUtils.isEmpty(country)) country = Locale.getDefault().country
        return country
    }

    /**
     * Returns the stored language, or the default Locale's language when the stored value is
     * empty.
     */
    fun getCurrentLanguage(): String {
        var lang = HBMMKV.getString(MMKV_LANGUAGE, "")
        if (TextUtils.isEmpty(lang)) lang = Locale.getDefault().language
        return lang
    }

    /**
     * A null key, or any code not listed below, keeps the English default.
     */
    fun getLanguageString(key: String?): String {
        var result = LANGUAGE_ENGLISH
        if (key != null) {
            when (key) {
                "en" -> result = LANGUAGE_ENGLISH
                "pt" -> result = LANGUAGE_PORTUGUESE
                "de" -> result = LANGUAGE_GERMAN
                "zh" -> result = if (TextUtils.equals("CN", getCurrentCountry())) LANGUAGE_CHINESE else LANGUAGE_TRADITIONAL_CHINESE
                "fr" -> result = LANGUAGE_FRENCH
                "ru" -> result = LANGUAGE_RUSSIAN
                "es" -> result = LANGUAGE_SPANISH
                "tr" -> result = LANGUAGE_TURKISH
                "id", "in" -> result = LANGUAGE_INDONESIAN
                "ko" -> result = LANGUAGE_KOREAN
                "hi" -> result = LANGUAGE_HINDI
                "vi" -> result = LANGUAGE_VIETNAMESE
                "th" -> result = LANGUAGE_THAI
                "ja" -> result = LANGUAGE_JAPANESE
                "ar" -> result = LANGUAGE_ARABIC
                "it" -> result = LANGUAGE_ITALIAN
                "nl" -> result = LANGUAGE_DUTCH
            }
        }
        return result
    }

    /**
     * The stored values are read, but the locale applied is always Locale.CHINA. Returns that
     * locale once the resources are updated, or the default Locale when the application has no
     * resources.
     */
    fun setupLanguageLocale(): Locale {
        val application = HBApplication.context.applicationContext
        var localeStr = HBMMKV.getString(MMKV_LANGUAGE, "")
        val country = HBMMKV.getString(MMKV_COUNTRY, "")
        if (TextUtils.isEmpty(localeStr)) {
            localeStr = Locale.getDefault().language
            val curCountry = Locale.getDefault().country
            if (TextUtils.equals("zh", localeStr) && !TextUtils.equals("CN", curCountry)) {
                TextUtils.equals("HK", curCountry)
            }
        }
        val resource = application.resources
        if (resource != null) {
            val config = resource.configuration
            val locale = Locale.CHINA
            // Uses setLocale on API 24 and above, and assigns the locale field directly on older
            // levels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocale(locale)
            } else {
                config.locale = locale
            }
            // Applies the changed configuration to the application's own resources, so later
            // lookups through them use it.
            resource.updateConfiguration(config, resource.displayMetrics)
            return locale
        }
        return Locale.getDefault()
    }
}
