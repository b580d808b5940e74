/*
 * Closes the language settings screen when its view is clicked.
 */
package app.pet.restore

import android.view.View
import com.prinotec.waterpal.main.me.setting.LanguageSettingActivity

class LanguageBackClickListener(val activity: LanguageSettingActivity) : View.OnClickListener {
  override fun onClick(v: View?) {
    activity.finish()
  }
}
