/*
 * Vivo push action listener. On state code 0, it tells the PushListener that Vivo initialized,
 * then reports the client's regId as the Vivo token. Any other code only formats a message.
 */
package app.push

import android.content.Context
import app.core.user.PushListener
import com.vivo.push.IPushActionListener
import com.vivo.push.PushClient

class VivoPushListener(private val context: Context, private val callback: PushCallback) : IPushActionListener {

    override fun onStateChanged(code: Int) {
        if (code == 0) {
            "Vivo PushClient 初始化成功 regId:${PushClient.getInstance(context).regId}"
            (callback as PushListener).onVivoInitialized()
            (callback as PushListener).onVivoToken(PushClient.getInstance(context).regId)
        } else {
            "Vivo PushClient 初始化失败，state:$code"
        }
    }
}
