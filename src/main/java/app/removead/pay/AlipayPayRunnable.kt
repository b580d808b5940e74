/*
 * Worker-thread step that pays the order through PayTask.payV2 and posts the returned result map
 * to the activity's handler for AlipayResultRunnable.
 */
package app.removead.pay

import com.alipay.sdk.app.PayTask

class AlipayPayRunnable(val owner: AlipayOrderCallback, private val orderInfo: String?) : Runnable {
    override fun run() {
        val payTask = PayTask(owner.activity)
        val result = payTask.payV2(orderInfo, true)
        val resultLog = "result:$result"
        owner.activity.handler.post(AlipayResultRunnable(this, result))
    }
}
