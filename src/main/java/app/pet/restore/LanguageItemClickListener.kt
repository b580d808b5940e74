/*
 * Turns a tap in the language list into a stored locale and then closes the settings screen. The
 * tapped row's label is matched exactly against fixed display names. Spanish and both Chinese
 * variants write the locale and country keys straight to KeyValueStore and refresh it. All the
 * other languages go through LocaleUtil.setLocale with only a language code. A label that matches
 * nothing changes no setting, but the screen still closes.
 */
package app.pet.restore

import android.view.View
import app.ui.ItemClickListener
import app.util.LocaleUtil
import com.prinotec.waterpal.main.me.setting.LanguageSettingActivity
import app.base.AppContextHolder
import app.storage.KeyValueStore

class LanguageItemClickListener(val activity: LanguageSettingActivity) : app.ui.ItemClickListener {
  override fun onItemClick(view: View, position: Int) {
    // The position indexes languageNames directly, so that list must be loaded and must line up
    // with the adapter rows.
    activity.currentLanguage = activity.languageNames!![position]
    when (activity.currentLanguage) {
      "Español" -> {
        KeyValueStore.put("MMKV_LANGUAGE_LOCALE", "es")
        KeyValueStore.put("MMKV_LANGUAGE_COUNTRY", "")
        KeyValueStore.refresh(AppContextHolder.context,
            "MMKV_LANGUAGE_COUNTRY")
      }
      "Italiano" -> LocaleUtil.setLocale("it")
      "Français" -> LocaleUtil.setLocale("fr")
      "Português" -> LocaleUtil.setLocale("pt")
      "Deutsch" -> LocaleUtil.setLocale("de")
      "Türkçe" -> LocaleUtil.setLocale("tr")
      "English" -> LocaleUtil.setLocale("en")
      "简体中文" -> {
        // Simplified and traditional Chinese share the language code "zh" and differ only in the
        // stored country, CN or HK.
        KeyValueStore.put("MMKV_LANGUAGE_LOCALE", "zh")
        KeyValueStore.put("MMKV_LANGUAGE_COUNTRY", "CN")
        KeyValueStore.refresh(AppContextHolder.context,
            "MMKV_LANGUAGE_COUNTRY")
      }
      "繁體中文" -> {
        KeyValueStore.put("MMKV_LANGUAGE_LOCALE", "zh")
        KeyValueStore.put("MMKV_LANGUAGE_COUNTRY", "HK")
        KeyValueStore.refresh(AppContextHolder.context,
            "MMKV_LANGUAGE_COUNTRY")
      }
      "日本語" -> LocaleUtil.setLocale("ja")
      "한국어" -> LocaleUtil.setLocale("ko")
      "ไทย" -> LocaleUtil.setLocale("th")
      "Dutch" -> LocaleUtil.setLocale("nl")
      "Indonesia" -> LocaleUtil.setLocale("id")
      "русский" -> LocaleUtil.setLocale("ru")
      "العربية" -> LocaleUtil.setLocale("ar")
      "Tiếng Việt" -> LocaleUtil.setLocale("vi")
      "हिंदी" -> LocaleUtil.setLocale("hi")
      else -> {
      }
    }
    // Runs for every tap, including labels that match no case.
    activity.finish()
  }
}
