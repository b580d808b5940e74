/*
 * Holds app-wide keys, ad placement names, notification IDs and PendingIntent request codes, plus
 * two lookups that choose legal-document URLs by the app's display name. Both lookups read the
 * application context, so they need HBApplication to be initialized first.
 */
package com.prinotec.waterpal

import com.prinotec.cnframework.HBApplication

object Constants {
    /**
     * The value, not the name, is the stored key, so changing it loses agreements already saved.
     */
    const val MMKV_HAS_AGREE_POLICY = "MMKV_HAS_AGREED_POLICY"

    // Ad Placement
    const val AD_PLACEMENT_SPLASH = "splash"
    const val AD_PLACEMENT_EXPRESS_UNLOCK_ALERT = "unlock_alert"
    const val AD_PLACEMENT_EXPRESS_CONGRATS_ALERT = "congrats_alert"
    const val AD_PLACEMENT_NEW_INTERSTITIAL_ADD_DRINK = "add_drink_new_interstitial"
    const val AD_PLACEMENT_INTERSTITIAL_ADD_DRINK = "add_drink_interstitial"
    const val AD_PLACEMENT_INTERSTITIAL_RECORD_WEIGHT = "record_weight_interstitial"
    const val AD_PLACEMENT_REWARD_VIDEO_ADD_DRINK = "add_drink_reward_video"
    const val AD_PLACEMENT_REWARD_VIDEO_UNLOCK_DRINK_TYPE = "unlock_drink_type_reward_video"


    // 通知相关
    const val NOTIFICATION_ID_DRINK_REMINDER = 10000
    const val NOTIFICATION_ID_WEIGHT_RECORD_REMINDER = 10002
    const val NOTIFICATION_ID_TOGGLE = 10001

    /**
     * Each PendingIntent source gets its own code, so matching intents do not overwrite one
     * another.
     */
    const val REQUEST_CODE_DRINK_REMINDER = 0
    const val REQUEST_CODE_WEIGHT_RECORD_REMINDER = 1
    const val REQUEST_CODE_TOGGLE_DRINK = 4
    const val REQUEST_CODE_TOGGLE_ENTER_APP = 5
    const val REQUEST_CODE_TOGGLE_CLOSE = 6
    const val REQUEST_CODE_WIDGET_DRINK = 7
    const val REQUEST_CODE_SMALL_WIDGET_CLICKED = 8

    fun getPrivacyPolicyUrl(): String {
        // An exact string match: if app_name holds any other text, such as a localized value, the
        // second URL resource is used.
        return if (HBApplication.context.getString(R.string.app_name) == "喝水宝宝") {
            HBApplication.context.getString(R.string.privacy_policy_url_cn)
        } else {
            HBApplication.context.getString(R.string.privacy_policy_url_cn2)
        }
    }

    fun getTermsOfServiceUrl(): String {
        // This uses the same app_name test as the privacy URL, so both links switch together.
        return if (HBApplication.context.getString(R.string.app_name) == "喝水宝宝") {
            HBApplication.context.getString(R.string.term_of_service_url_cn)
        } else {
            HBApplication.context.getString(R.string.term_of_service_url_cn2)
        }
    }
}
