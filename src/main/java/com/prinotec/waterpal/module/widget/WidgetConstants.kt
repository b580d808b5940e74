/*
 * Holds constant values shared by widget code: a string key and a duration.
 */
package com.prinotec.waterpal.module.widget

object WidgetConstants {

    const val EXTRA_UPDATE_WITH_ANIMATION = "EXTRA_UPDATE_WITH_ANIMATION"

    const val DURATION_ADD_DRINK_ANIM = 800L

}
