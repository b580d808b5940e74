/*
 * Retry handler for the web view page: hides the error layer and loads the given URL again.
 */
package app.pet.restore

import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.me.setting.CommonWebViewActivity

class RetryLoadClickListener(private val activity: CommonWebViewActivity, private val url: String): View.OnClickListener {

    override fun onClick(p0: View?) {
        val errorLayer = activity.findViewById<RelativeLayout>(R.id.networkErrorLayer)
        // If the reload fails again, WebViewErrorClient makes the layer visible again.
        errorLayer.visibility = View.INVISIBLE
        activity.findViewById<WebView>(R.id.webView).loadUrl(url)
    }
}
