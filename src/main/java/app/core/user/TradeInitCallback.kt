/*
 * Init callback for the Alibaba trade SDK; success does nothing, and failure only formats the code
 * and message.
 */
package app.core.user

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback

class TradeInitCallback : AlibcTradeInitCallback {

    override fun onSuccess() {
    }

    override fun onFailure(code: Int, msg: String?) {
        "AlibcTradeSDK 初始化失败 code:$code, msg:$msg"
    }

}
