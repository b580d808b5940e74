/*
 * WebViewClient for the common web view page. It shows the network error layer when a load fails.
 * URL navigations that reach it load in the same WebView.
 */
package app.pet.restore

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.me.setting.CommonWebViewActivity

class WebViewErrorClient(private val activity: CommonWebViewActivity): WebViewClient() {

    /**
     * This overload is only called on API 23 and later.
     */
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        val errorLayer = activity.findViewById<RelativeLayout>(R.id.networkErrorLayer)
        errorLayer.visibility = View.VISIBLE

    }

    /**
     * Returning true after loading the URL here keeps navigation inside this WebView.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        view.loadUrl(url)
        return true
    }
}
