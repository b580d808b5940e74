/*
 * Builds a help page of permission guides for the user's device. onCreate fills each text with the
 * app name and decides which sections show, based on ad and membership state, SDK level and device
 * brand. It hands each button to PermissionGuideClickListener with a code of its own. onResume
 * runs after onCreate and again whenever the user comes back, for example from system settings,
 * and refreshes the button looks through setPermissionButtonState. This keeps the battery entry in
 * line with the current system state, and the brand and SDK checks in both methods match.
 */
package com.prinotec.waterpal.main.me

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.prinotec.waterpal.R
import com.tencent.mmkv.MMKV
import unnamed.PermissionGuideClickListener
import ad.manager.AdHelper
import app.base.AppContextHolder
import com.prinotec.cnframework.utils.HBDeviceUtil
import app.storage.KeyValueStore
import app.ui.BaseActivity
import com.prinotec.waterpal.module.removead.IAPManager
import app.analytics.AnalyticsTracker

class FAQActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.faq_activity)
        // The toolbar serves as the action bar with its own title hidden; the page title goes into
        // the toolbarTitle view instead.
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val backArrow = VectorDrawableCompat.create(resources, R.drawable.icon_arrow_left_white, null)
        findViewById<Toolbar>(R.id.toolbar).navigationIcon = backArrow
        // Codes 0 to 13 are each passed to PermissionGuideClickListener once in this file, so each
        // button gets its own action; this one handles the back arrow.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(
            PermissionGuideClickListener(5, this)
        )
        val faqTitleText = getString(R.string.faq_desc)
        findViewById<AppCompatTextView>(R.id.toolbarTitle).text = faqTitleText
        val appName = getString(R.string.app_name)

        val faq1TitleTextView = findViewById<AppCompatTextView>(R.id.faqTitle1)
        faq1TitleTextView.text = getString(R.string.faq_1_title, appName)
        val faq2TitleTextView = findViewById<AppCompatTextView>(R.id.faqTitle2)
        faq2TitleTextView.text = getString(R.string.faq_2_title, appName)
        val faq1ContentTextView = findViewById<AppCompatTextView>(R.id.faqContent1)
        // Formats that take the name twice get appName for both arguments; others take it once or,
        // in some brand texts below, not at all.
        faq1ContentTextView.text = getString(R.string.faq_1_content, appName, appName)


        // Each permission description is filled in even when its group stays hidden, so visibility
        // alone decides what the user sees.
        val enableNotificationPermissionDesc = findViewById<AppCompatTextView>(R.id.enableNotificationPermissionDesc)
        enableNotificationPermissionDesc.text = getString(R.string.faq_notification_permission_desc, appName, appName)

        val enableBatteryPermissionDesc = findViewById<AppCompatTextView>(R.id.enableBatteryPermissionDesc)
        enableBatteryPermissionDesc.text = getString(R.string.faq_allow_to_ignore_battery_optimizations_permission_desc, appName)

        val enableAutoStartPermissionDesc = findViewById<AppCompatTextView>(R.id.enableAutoStartPermissionDesc)
        enableAutoStartPermissionDesc.text = getString(R.string.faq_allow_auto_start_main_service_desc, appName)
        // The remove-ads section and its button appear only while ads are enabled and the user is
        // not a member. Otherwise the group is hidden and the third title uses the text without
        // the premium offer.
        if(AdHelper.enabled && !IAPManager.isMember) {
            val faqTitle3TextView = findViewById<AppCompatTextView>(R.id.faqTitle3)
            faqTitle3TextView.text = getString(R.string.faq_3_title)
            findViewById<Group>(R.id.faq2Group).visibility = View.VISIBLE
            findViewById<AppCompatButton>(R.id.removeAds).setOnClickListener(
                PermissionGuideClickListener(6, this)
            )
        } else {
            findViewById<Group>(R.id.faq2Group).visibility = View.GONE
            val faqTitle3TextView = findViewById<AppCompatTextView>(R.id.faqTitle3)
            faqTitle3TextView.text = getString(R.string.faq_3_title_without_get_premium)
        }

        // The notification guide is shown on every device and version.
        findViewById<Group>(R.id.enableNotificationPermissionGroup).visibility = View.VISIBLE
        findViewById<AppCompatButton>(R.id.enableNotificationPermissionButton).setOnClickListener(
            PermissionGuideClickListener(7, this)
        )
        // PowerManager can only report the battery optimization exemption from Android 6.0 (API
        // 23), so on older systems this section keeps its layout visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<Group>(R.id.enableBatteryPermissionGroup).visibility = View.VISIBLE
            findViewById<AppCompatButton>(R.id.enableBatteryPermissionButton).setOnClickListener(
                PermissionGuideClickListener(8, this)
            )
        }
        // Auto-start guidance is offered for seven brands. onResume tests the same list, so a
        // brand added here must also be added there.
        if (
            HBDeviceUtil.isHuawei() ||
            HBDeviceUtil.isOPPO() ||
            HBDeviceUtil.isXiaomi() ||
            HBDeviceUtil.isVIVO() ||
            HBDeviceUtil.isMeizu() ||
            HBDeviceUtil.isLeTV() ||
            HBDeviceUtil.isSmartisan()
        ) {
            findViewById<Group>(R.id.enableAutoStartPermissionGroup).visibility = View.VISIBLE
        }
        // External start guidance is limited to three brands on Android 8.0 or later; onResume
        // repeats the same test.
        if (
            (
                    HBDeviceUtil.isOPPO() ||
                    HBDeviceUtil.isXiaomi() ||
                    HBDeviceUtil.isVIVO()
            ) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        ) {
            val enableExternalStartPermissionDesc = findViewById<AppCompatTextView>(R.id.enableExternalStartPermissionDesc)
            enableExternalStartPermissionDesc.text = getString(R.string.faq_allow_external_start_desc, appName, appName)
            findViewById<Group>(R.id.enableExternalStartPermissionGroup).visibility = View.VISIBLE
        }
        // The first matching brand wins and sets the auto-start text and code. The OPPO, VIVO and
        // Xiaomi branches also wire the external start button, even below Android 8.0, where its
        // group is not made visible.
        if ( HBDeviceUtil.isHuawei() ) {
            val settingAutoStartPermissionDesc = findViewById<AppCompatTextView>(R.id.settingAutoStartPermissionDesc)
            settingAutoStartPermissionDesc.text = getString(R.string.faq_auto_start_on_brand_a_desc, appName)
            findViewById<AppCompatButton>(R.id.enableAutoStartPermissionButton).setOnClickListener(
                PermissionGuideClickListener(9, this)
            )
        } else if ( HBDeviceUtil.isOPPO() ) {
            val settingAutoStartPermissionDesc = findViewById<AppCompatTextView>(R.id.settingAutoStartPermissionDesc)
            settingAutoStartPermissionDesc.text = getString(R.string.faq_auto_start_on_brand_b_desc, appName)
            findViewById<AppCompatButton>(R.id.enableAutoStartPermissionButton).setOnClickListener(
                PermissionGuideClickListener(10, this)
            )
            val settingExternalStartPermissionDesc = findViewById<AppCompatTextView>(R.id.settingExternalStartPermissionDesc)
            settingExternalStartPermissionDesc.text = getString(R.string.faq_external_auto_start_on_brand_b_desc, appName)
            findViewById<AppCompatButton>(R.id.enableExternalStartPermissionButton).setOnClickListener(
                PermissionGuideClickListener(11, this)
            )
        } else if ( HBDeviceUtil.isVIVO() ) {
            val settingAutoStartPermissionDesc = findViewById<AppCompatTextView>(R.id.settingAutoStartPermissionDesc)
            // These VIVO texts are formatted without the app name.
            settingAutoStartPermissionDesc.text = getString(R.string.faq_auto_start_on_brand_d_desc)
            findViewById<AppCompatButton>(R.id.enableAutoStartPermissionButton).setOnClickListener(
                PermissionGuideClickListener(12, this)
            )
            val settingExternalStartPermissionDesc = findViewById<AppCompatTextView>(R.id.settingExternalStartPermissionDesc)
            settingExternalStartPermissionDesc.text = getString(R.string.faq_external_auto_start_on_brand_d_desc)
            findViewById<AppCompatButton>(R.id.enableExternalStartPermissionButton).setOnClickListener(
                PermissionGuideClickListener(13, this)
            )
        } else if ( HBDeviceUtil.isXiaomi() ) {
            val settingAutoStartPermissionDesc = findViewById<AppCompatTextView>(R.id.settingAutoStartPermissionDesc)
            settingAutoStartPermissionDesc.text = getString(R.string.faq_auto_start_on_brand_c_desc, appName)
            findViewById<AppCompatButton>(R.id.enableAutoStartPermissionButton).setOnClickListener(
                PermissionGuideClickListener(0, this)
            )
            val settingExternalStartPermissionDesc = findViewById<AppCompatTextView>(R.id.settingExternalStartPermissionDesc)
            settingExternalStartPermissionDesc.text = getString(R.string.faq_external_auto_start_on_brand_c_desc, appName)
            findViewById<AppCompatButton>(R.id.enableExternalStartPermissionButton).setOnClickListener(
                PermissionGuideClickListener(1, this)
            )
        } else if ( HBDeviceUtil.isMeizu() ) {
            val settingAutoStartPermissionDesc = findViewById<AppCompatTextView>(R.id.settingAutoStartPermissionDesc)
            settingAutoStartPermissionDesc.text = getString(R.string.faq_auto_start_on_brand_e_desc, appName)
            findViewById<AppCompatButton>(R.id.enableAutoStartPermissionButton).setOnClickListener(
                PermissionGuideClickListener(2, this)
            )
        } else if ( HBDeviceUtil.isLeTV() ) {
            val settingAutoStartPermissionDesc = findViewById<AppCompatTextView>(R.id.settingAutoStartPermissionDesc)
            settingAutoStartPermissionDesc.text = getString(R.string.faq_auto_start_on_brand_f_desc, appName)
            findViewById<AppCompatButton>(R.id.enableAutoStartPermissionButton).setOnClickListener(
                PermissionGuideClickListener(3, this)
            )
        } else if ( HBDeviceUtil.isSmartisan() ) {
            val settingAutoStartPermissionDesc = findViewById<AppCompatTextView>(R.id.settingAutoStartPermissionDesc)
            settingAutoStartPermissionDesc.text = getString(R.string.faq_auto_start_on_brand_g_desc, appName)
            findViewById<AppCompatButton>(R.id.enableAutoStartPermissionButton).setOnClickListener(
                PermissionGuideClickListener(4, this)
            )
        }
        // The event is logged on each onCreate, so a recreated activity logs the view again.
        AnalyticsTracker.logEvent(this, "faq_page_viewed", "faq_page_viewed")
    }

    /**
     * An applied permission gets a non-clickable button with the disabled background, the
     * already-applied label and normal weight. Any other gets a clickable bold button inviting the
     * user to enable it. The text colour is the same either way. A click listener makes a button
     * clickable, but onResume calls this after onCreate has set the listeners, so the disabled
     * state set here is the one that holds.
     */
    fun setPermissionButtonState(button: Button, isApplied: Boolean, neverHandled: Boolean) {
        if (isApplied) {
            button.isClickable = false
            button.setBackgroundResource(R.drawable.faq_option_before_jump_button_disabled_bg)
            button.text = getString(R.string.already_applied_permission)
            button.typeface = Typeface.DEFAULT
            val textColor = resources.getColor(R.color.secondary_text_color)
            button.setTextColor(textColor)
        } else {
            button.isClickable = true
            button.setBackgroundResource(R.drawable.faq_option_before_jump_button_bg)
            val fontName = getString(R.string.go_to_enable_permission)
            button.text = fontName
            button.typeface = Typeface.DEFAULT_BOLD
            val textColor = resources.getColor(R.color.secondary_text_color)
            button.setTextColor(textColor)
        }
    }

    override fun onResume() {
        super.onResume()
        // Only Android 6.0 and later can ask PowerManager whether this package is exempt from
        // battery optimization, so the battery button is refreshed only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val isIgnoringBatteryOptimizationsPermissionGranted = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                true
            } else {
                // The system is asked for the current exemption on each resume, so a change made
                // in settings shows as soon as the user returns.
                val systemService =
                    AppContextHolder.get().getSystemService(Context.POWER_SERVICE) as PowerManager
                systemService.isIgnoringBatteryOptimizations(AppContextHolder.get().packageName)
            }
            // The result is stored only while KeyValueStore still reports the flag as false. The
            // write goes to the MMKV instance opened here by ID in multi-process mode.
            if (!KeyValueStore.getBoolean("MMKV_KEY_HAS_IGNORE_BATTERY_OPTIMIZATION_PERMISSION_GRANTED", false)) {
                val mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                mmkv.putBoolean("MMKV_KEY_HAS_IGNORE_BATTERY_OPTIMIZATION_PERMISSION_GRANTED", isIgnoringBatteryOptimizationsPermissionGranted)
            }
            val enableBatteryPermissionButton = findViewById<AppCompatButton>(R.id.enableBatteryPermissionButton)
            val neverHandled = !KeyValueStore.getBoolean("MMKV_KEY_HAS_IGNORE_BATTERY_OPTIMIZATION_PERMISSION_GRANTED", false)
            setPermissionButtonState(enableBatteryPermissionButton, isIgnoringBatteryOptimizationsPermissionGranted, neverHandled)
        }
        if (
            HBDeviceUtil.isHuawei() ||
            HBDeviceUtil.isOPPO() ||
            HBDeviceUtil.isXiaomi() ||
            HBDeviceUtil.isVIVO() ||
            HBDeviceUtil.isMeizu() ||
            HBDeviceUtil.isLeTV() ||
            HBDeviceUtil.isSmartisan()
        ) {
            val enableAutoStartPermissionButton = findViewById<AppCompatButton>(R.id.enableAutoStartPermissionButton)
            val neverHandled = !KeyValueStore.getBoolean("MMKV_KEY_HAS_AUTO_START_PERMISSION_GRANTED", false)
            // The auto-start state is not read from the system, so this button is always reset to
            // the clickable, not-applied look.
            setPermissionButtonState(enableAutoStartPermissionButton, false, neverHandled)
        }
        if (
            (
                    HBDeviceUtil.isOPPO() ||
                            HBDeviceUtil.isXiaomi() ||
                            HBDeviceUtil.isVIVO()
                    ) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        ) {
            val enableExternalStartPermissionButton = findViewById<AppCompatButton>(R.id.enableExternalStartPermissionButton)
            val neverHandled = !KeyValueStore.getBoolean(
                "MMKV_KEY_HAS_EXTERNAL_START_PERMISSION_GRANTED",
                false
            )
            // As with auto-start, the external start button is always shown as not yet applied.
            setPermissionButtonState(enableExternalStartPermissionButton, false, neverHandled)
        }
    }
}
