/*
 * Returns the package name of the app store to use. A known flavor code maps straight to its
 * store. Otherwise, the stores are probed in a fixed order: Huawei, Vivo (com.bbk.appstore), Oppo,
 * Xiaomi, then Qihoo. The first store installed on the device wins, and null is returned when none
 * is found.
 */
package app.util

import android.content.Intent
import app.base.AppContextHolder

object MarketResolver {

    fun resolveMarket(flavor: String?) : String? {
        // A null or unlisted flavor falls through to detection; for example, "010" returns
        // com.xiaomi.market without probing.
        when (flavor) {
            "001" -> return "com.oppo.market"
            "002" -> return "com.bbk.appstore"
            "004" -> return "com.huawei.appmarket"
            "007" -> return "com.qihoo.appstore"
            "010" -> return "com.xiaomi.market"
        }
        // try detect market installed

        // try detect Huawei

        var intent = Intent().setPackage("com.huawei.appmarket")

        // An intent carrying only a package name matches that package's activities, so a non-empty
        // result means the store is installed.
        val resolveInfos = AppContextHolder.getContext().packageManager.queryIntentActivities(intent, 32)

        val count = resolveInfos.size

        if (count >= 1) {
            return "com.huawei.appmarket";
        }

        // try detect Vivo

        intent = Intent().setPackage("com.bbk.appstore")

        // Example: with flavor "999" on a device that has only the Oppo and Xiaomi stores, Huawei
        // and Vivo find nothing, so the Oppo check returns com.oppo.market.
        if (AppContextHolder.getContext().packageManager.queryIntentActivities(intent, 32).size >= 1) {
            return "com.bbk.appstore";
        }

        // try detect Oppo

        intent = Intent().setPackage("com.oppo.market")

        if (AppContextHolder.getContext().packageManager.queryIntentActivities(intent, 32).size >= 1) {
            return "com.oppo.market";
        }

        // try detect Xiaomi

        intent = Intent().setPackage("com.xiaomi.market")

        if (AppContextHolder.getContext().packageManager.queryIntentActivities(intent, 32).size >= 1) {
            return "com.xiaomi.market";
        }

        // try detect Qihoo

        intent = Intent().setPackage("com.qihoo.appstore")

        if (AppContextHolder.getContext().packageManager.queryIntentActivities(intent, 32).size >= 1) {
            return "com.qihoo.appstore";
        }

        // None of the five stores resolved, and the flavor was not a known code.
        return null
    }
}
