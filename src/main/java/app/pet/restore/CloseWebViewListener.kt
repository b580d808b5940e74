/*
 * Click handler that closes the web view page by finishing its activity.
 */
package app.pet.restore

import android.view.View
import com.prinotec.waterpal.main.me.setting.CommonWebViewActivity

class CloseWebViewListener(private val activity: CommonWebViewActivity): View.OnClickListener {
    override fun onClick(p0: View?) {
        activity.finish()
    }
}
