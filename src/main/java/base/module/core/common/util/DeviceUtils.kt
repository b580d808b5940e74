package base.module.core.common.util

import android.app.KeyguardManager
import android.content.Context

object DeviceUtils {
    /**
     * True on a device whose keyguard is still locked when the dismissing activity first draws: it
     * needs time to finish dismissing before the activity goes away.
     */
    fun needsDelayedFinish(context: Context): Boolean =
        (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked
}
