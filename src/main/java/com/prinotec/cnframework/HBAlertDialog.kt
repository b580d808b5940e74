package com.prinotec.cnframework

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.app.Dialog
import com.prinotec.cnframework.analytics.reportException

/**
 * Alert dialog with a bitmap-drawable window background that ignores outside touches.
 */
open class HBAlertDialog constructor(context: Context) : AlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(BitmapDrawable())
        setCanceledOnTouchOutside(false)
    }

    /**
     * A lookup gives the view type the caller asks for, nullable or not, as the platform type did
     * (the platform marks Dialog.findViewById nullable).
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : android.view.View?> findViewById(id: Int): T = super.findViewById<T>(id) as T

    /**
     * After the listener runs, the stored cancel Message is dropped through reflection so the
     * dialog no longer references the listener; later cancels send no message.
     */
    fun setAntiLeakOnCancelListener(listener: ((DialogInterface) -> Unit)) {
        setOnCancelListener {
            listener.invoke(it)
            try {
                // Reflection on a framework field can fail on some platform builds; the failure is
                // reported rather than crashing, except in debug.
                val declaredField = Dialog::class.java.getDeclaredField("mCancelMessage")
                declaredField.isAccessible = true
                declaredField.set(it, null)
            } catch (e: java.lang.Exception) {
                e.reportException()
            }
        }
    }

    /**
     * After the listener runs, the stored dismiss Message is dropped through reflection so the
     * dialog no longer references the listener; later dismissals send no message.
     */
    fun setAntiLeakOnDismissListener(listener: ((DialogInterface) -> Unit)) {
        setOnDismissListener {
            listener.invoke(it)
            try {
                val declaredField = Dialog::class.java.getDeclaredField("mDismissMessage")
                declaredField.isAccessible = true
                declaredField.set(it, null)
            } catch (e: java.lang.Exception) {
                e.reportException()
            }
        }
    }

    /**
     * After the listener runs, the stored show Message is dropped through reflection so the
     * dialog no longer references the listener; later shows send no message.
     */
    fun setAntiLeakOnShowListener(listener: ((DialogInterface) -> Unit)) {
        setOnShowListener {
            listener.invoke(it)
            try {
                val declaredField = Dialog::class.java.getDeclaredField("mShowMessage")
                declaredField.isAccessible = true
                declaredField.set(it, null)
            } catch (e: java.lang.Exception) {
                e.reportException()
            }
        }
    }
}
