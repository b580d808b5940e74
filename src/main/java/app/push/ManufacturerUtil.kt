/*
 * Holds a shared PushCallback and returns the device manufacturer, trimmed, or an empty string
 * when Build.MANUFACTURER is null.
 */
package app.push

import android.os.Build

object ManufacturerUtil {

    var pushCallback: PushCallback? = null

    fun getManufacturer(): String {
        val manufacturer: String? = Build.MANUFACTURER
        if (manufacturer != null) {
            // The predicate strips every leading and trailing character at or below a space,
            // including control characters.
            return manufacturer.trim { it <= ' ' }
        }
        return ""
    }
}
