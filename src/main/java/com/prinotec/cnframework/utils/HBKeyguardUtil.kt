/*
 * Wraps KeyguardManager for lock-screen state. inKeyGuardMode uses the application context and is
 * called by HBDeviceUtil.isUserPresented, while the other two methods take the caller's context.
 * Failures are reported through reportException and read as false.
 */
package com.prinotec.cnframework.utils

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import com.prinotec.cnframework.HBApplication.Companion.context
import com.prinotec.cnframework.analytics.reportException
import com.prinotec.waterpal.common.utils.DismissKeyguardActivity

object HBKeyguardUtil {
    fun tryToUnlock(context: Context) {
        val intent = Intent(context, DismissKeyguardActivity::class.java)
        // NEW_TASK lets this start from a non-Activity context such as a service or the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun hasKeyguardSecure(context: Context): Boolean {
        var result = false
        try {
            val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

            // isKeyguardSecure is found by name through reflection and made accessible; a failed
            // lookup or call, or a non-Boolean result, leaves result false.
            val checkKeyGuardSecurityConditionIsSatisfiedMethod = KeyguardManager::class.java.getDeclaredMethod(
                "isKeyguardSecure"
            )
            checkKeyGuardSecurityConditionIsSatisfiedMethod.isAccessible = true

            result = checkKeyGuardSecurityConditionIsSatisfiedMethod.invoke(keyguardManager) as Boolean

        } catch (e: Exception) {
            e.reportException()
        }

        return result
    }

    fun inKeyGuardMode(): Boolean {
        var result = false
        try {
            val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            result = keyguardManager.inKeyguardRestrictedInputMode()
        } catch (e: Exception) {
            e.reportException()
        }

        return result
    }
}
