/*
 * Dialog cancel action that only finishes the callback's activity.
 */
package wechat.auth

class WxBindCancelAction(private val bindCallback: WxBindConflictCallback) :
    () -> Unit {
    override fun invoke() {
        bindCallback.activity.finish()
    }
}
