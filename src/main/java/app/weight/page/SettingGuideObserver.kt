/*
 * On a content change, reapplies the user's stored defaults to the setting guide view. It reads
 * the nullable view, so it returns quietly when the fragment has no view.
 */
package app.weight.page

import android.database.ContentObserver
import android.os.Handler
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.weight.view.WeightSettingGuideView

internal class SettingGuideObserver(private val page: WeightPageFragment, handler: Handler): ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        val settingGuideView = page.view?.findViewById<WeightSettingGuideView>(R.id.weightSettingGuideView) ?: return
        settingGuideView.applyUserDefaults()
    }
}
